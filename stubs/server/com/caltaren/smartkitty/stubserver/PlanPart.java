// Stand-in for the app's backend: store patrol plans (timed inspection "overlookplans", anti-theft
// "antitheifplans", off-post "outworkingplans") with the photos their cameras took, and deleting
// files (files/deleteFile). Plans are rows of the "plans" table (kind + planId); their photos are
// rows of the shared "files" table (type 4, planKind, planId, deviceId), answered as full URLs of
// the object store (the cameras' photos are not the app's uploads).
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;

class PlanPart {
    private final StubServer s;

    PlanPart(StubServer s) {
        this.s = s;
        s.seed("seed-plan.json", "fileId");
        for (String kind : new String[]{"overlook", "antitheif", "outworking"}) {
            String k = kind;
            String base = kind.equals("overlook") ? "overlookplans/" : kind + "plans/";
            String name = kind.equals("overlook") ? "OverlookPlan" : kind.equals("antitheif") ? "AntitheifPlan" : "Outworkingplan";
            String idParam = kind.equals("overlook") ? "planId" : "id";
            s.on(base + (kind.equals("overlook") ? "overlookPlansList" : kind.equals("antitheif") ? "antitheifPlanList" : "outworkingplanList"),
                    r -> list(r, k));
            s.on(base + (kind.equals("outworking") ? "outworkingplanInfo" : kind + "PlanInfo"), r -> info(r, k));
            s.on(base + "switch" + name, r -> switchPlan(r, k, idParam));
            s.on(base + "delete" + name, r -> {
                JsonObject plan = plan(k, r.str(idParam));
                for (JsonObject f : photos(plan)) s.table("files").remove(f);
                s.table("plans").remove(plan);
                return new JsonObject();
            });
            s.on(base + "add" + name, r -> add(r, k));
        }
        s.on("files/deleteFile", this::deleteFile);
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static Set<String> csv(String ids) {
        Set<String> out = new HashSet<>(Arrays.asList(ids.split(",")));
        out.remove("");
        return out;
    }

    /** A plan is seen by the users of any of its stores. */
    private boolean visible(JsonObject plan, JsonObject user) {
        for (JsonElement u : user.getAsJsonArray("storeIds"))
            for (JsonElement p : plan.getAsJsonArray("storeIds")) if (u.getAsString().equals(p.getAsString())) return true;
        return false;
    }

    private JsonObject plan(String kind, String planId) {
        for (JsonObject p : s.rows("plans", "planId", planId)) if (text(p, "kind").equals(kind)) return p;
        throw fail(500, "该计划不存在");
    }

    /** The plan's photos, newest first. */
    private List<JsonObject> photos(JsonObject plan) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.rows("files", "planId", text(plan, "planId")))
            if (text(f, "planKind").equals(text(plan, "kind"))) out.add(f);
        out.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
        return out;
    }

    private String joined(String table, String idField, String nameField, String ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids.split(",")) {
            JsonObject row = s.row(table, idField, id);
            if (row != null) b.append(b.length() == 0 ? "" : ",").append(text(row, nameField));
        }
        return b.toString();
    }

    private String areaIds(JsonObject plan) {
        StringBuilder b = new StringBuilder();
        for (String area : text(plan, "patrolAreas").split(",")) b.append(b.length() == 0 ? "" : ",").append(area.split("-")[1]);
        return b.toString();
    }

    private Object list(StubServer.Req r, String kind) {
        JsonObject user = s.user(r);
        JsonArray out = new JsonArray();
        for (JsonObject p : s.rows("plans", "kind", kind)) {
            if (!visible(p, user) || !(r.str("planId").isEmpty() || r.str("planId").equals(text(p, "planId")))) continue;
            String stores = p.get("storeIds").toString().replaceAll("[\\[\\]\"]", "");
            JsonObject creater = s.row("users", "id", text(p, "createrId"));
            List<JsonObject> photos = photos(p);
            JsonObject row = obj("planId", p.get("planId").getAsInt(), "storeName", joined("stores", "id", "sName", stores),
                    "createrName", text(creater, "nickname"), "createRoleName", text(creater, "roleName"));
            String first = photos.isEmpty() ? "" : s.oss.urls(text(photos.get(0), "fileUrl"));
            if (kind.equals("overlook")) {
                row.addProperty("planName", text(p, "planName"));
                row.addProperty("storeCount", p.getAsJsonArray("storeIds").size());
                row.addProperty("patrolTime", text(p, "planTimes"));
                row.addProperty("fstatus", p.get("fstatus").getAsInt());
                row.addProperty("firstPic", first);
            } else {
                JsonObject receiver = s.row("users", "id", text(p, "receiverId"));
                row.addProperty("patrolTime", text(p, "startTime") + "-" + text(p, "endTime"));
                row.addProperty("patrolArea", joined("cameras", "deviceId", "dName", areaIds(p)));
                row.addProperty("receiverName", text(receiver, "nickname"));
                row.addProperty("receiverRoleName", text(receiver, "roleName"));
                row.addProperty("fisrtPic", first);
            }
            out.add(row);
        }
        return obj("pList", out);
    }

    /** One page of the plan's photos, grouped by the minute they were taken. */
    private Object info(StubServer.Req r, String kind) {
        JsonObject plan = plan(kind, r.str("planId"));
        int size = r.integer("pageTotal"), from = r.integer("pageNumber") * size;
        List<JsonObject> photos = photos(plan);
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonObject f : photos.subList(Math.min(from, photos.size()), Math.min(from + size, photos.size()))) {
            String time = text(f, "createTime").substring(0, 16);
            if (group == null || !text(group, "time").equals(time)) {
                group = obj("time", time, "fList", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("fList").add(file(f));
        }
        return obj("fileSort", groups, "fstatus", plan.get("fstatus").getAsInt());
    }

    /** A photo as the app reads it, with its camera's store and playback fields. */
    private JsonObject file(JsonObject f) {
        JsonObject out = obj("fileId", f.get("fileId").getAsInt(), "fileUrl", s.oss.urls(text(f, "fileUrl")),
                "createTime", text(f, "createTime"), "deviceId", text(f, "deviceId"));
        JsonObject c = s.row("cameras", "deviceId", text(f, "deviceId"));
        if (c != null) {
            out.addProperty("deviceName", text(c, "dName"));
            out.addProperty("chennelNo", text(c, "channelNo"));
            out.addProperty("videoSn", text(c, "videoSn"));
            out.addProperty("defalutStream", text(c, "defaultStream"));
            out.addProperty("nvrSn", text(c, "nvrSn"));
            out.addProperty("nvrChannelId", text(c, "nvrChannelId"));
            out.addProperty("storeId", text(c, "storeId"));
            out.addProperty("storeName", text(s.row("stores", "id", text(c, "storeId")), "sName"));
        }
        return out;
    }

    private Object switchPlan(StubServer.Req r, String kind, String idParam) {
        if (!Arrays.asList("0", "1").contains(r.str("flag"))) throw fail(400, "参数错误：flag");
        plan(kind, r.str(idParam)).addProperty("fstatus", r.integer("flag"));
        return new JsonObject();
    }

    private Object add(StubServer.Req r, String kind) {
        boolean overlook = kind.equals("overlook");
        String creater = overlook ? r.str("userId") : r.str("createrId");
        if (s.row("users", "id", creater) == null) throw fail(500, "用户不存在");
        Set<String> stores = csv(r.str("storeIds"));
        if (stores.isEmpty() || r.str("patrolAreas").isEmpty()) throw fail(400, "参数错误");
        JsonArray storeIds = new JsonArray();
        for (String id : stores) {
            if (s.row("stores", "id", id) == null) throw fail(500, "门店不存在");
            storeIds.add(Integer.parseInt(id));
        }
        for (String area : r.str("patrolAreas").split(",")) {
            String[] a = area.split("-");
            JsonObject c = a.length == 3 ? s.row("cameras", "deviceId", a[1]) : null;
            if (c == null || !text(c, "storeId").equals(a[0]) || !stores.contains(a[0])) throw fail(500, "巡查区域不存在：" + area);
        }
        JsonObject plan = obj("kind", kind, "storeIds", storeIds, "patrolAreas", r.str("patrolAreas"),
                "createrId", Integer.parseInt(creater), "fstatus", 0);
        if (overlook) {
            if (r.str("planName").isEmpty() || !r.str("planTimes").matches("\\d\\d:\\d\\d(,\\d\\d:\\d\\d)*")) throw fail(400, "参数错误");
            plan.addProperty("planName", r.str("planName"));
            plan.addProperty("planTimes", r.str("planTimes"));
        } else {
            if (!r.str("startTime").matches("\\d\\d:\\d\\d") || !r.str("endTime").matches("\\d\\d:\\d\\d")) throw fail(400, "参数错误：时间");
            if (s.row("users", "id", r.str("receiverId")) == null) throw fail(500, "接收人不存在");
            if (kind.equals("antitheif"))
                for (JsonObject p : s.rows("plans", "kind", kind))
                    for (JsonElement id : p.getAsJsonArray("storeIds"))
                        if (stores.contains(id.getAsString())) throw fail(500, "该门店已有防盗计划");
            plan.addProperty("startTime", r.str("startTime"));
            plan.addProperty("endTime", r.str("endTime"));
            plan.addProperty("receiverId", r.integer("receiverId"));
        }
        int id = 0;
        for (JsonObject p : s.rows("plans", "kind", kind)) id = Math.max(id, p.get("planId").getAsInt());
        plan.addProperty("planId", id + 1);
        s.table("plans").add(plan);
        return new JsonObject();
    }

    /** Files of the type by id, or all of them the user sees (own uploads and photos of plans of the user's stores). */
    private Object deleteFile(StubServer.Req r) {
        JsonObject user = r.user;
        boolean all = "1".equals(r.str("isDeleteAll"));
        Set<String> ids = csv(r.str("fileIds"));
        if (!all && ids.isEmpty()) throw fail(400, "参数错误：fileIds");
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement e : s.table("files")) {
            JsonObject f = e.getAsJsonObject();
            if (!text(f, "type").equals(r.str("type")) || !(all || ids.remove(text(f, "fileId")))) continue;
            boolean mine = text(f, "userId").equals(text(user, "id"))
                    || (f.has("planKind") && visible(plan(text(f, "planKind"), text(f, "planId")), user));
            if (mine) gone.add(f);
            else if (!all) throw fail(500, "无权删除该文件");
        }
        if (!ids.isEmpty()) throw fail(500, "文件不存在");
        for (Iterator<JsonElement> it = s.table("files").iterator(); it.hasNext(); )
            if (gone.contains(it.next().getAsJsonObject())) it.remove();
        return new JsonObject();
    }
}
