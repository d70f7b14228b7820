// Stand-in for the app's backend: store appeals (storeAppeal/*, the dealer's side) and their review
// by the regional manager (managerReview/*), computed from the appealProjects and missItems tables
// (seed-complaints.json). An item's review steps ("reviews") carry both sides: a dealer's appeal
// opens a step, the manager's result closes it, a rejected first step re-appealed opens step 2.
// Miss items' files (from the inspection system) are answered as full URLs of the object store.
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;
import static com.caltaren.smartkitty.stubserver.StubServer.pick;

class ComplaintsPart {
    private static final long DAY = 24L * 3600 * 1000;
    private final StubServer s;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    ComplaintsPart(StubServer s) {
        this.s = s;
        s.seed("seed-complaints.json", "missStoreId");
        // periods are seeded as day offsets from now
        long today = System.currentTimeMillis() / DAY * DAY;
        for (JsonElement e : s.table("appealProjects")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("appealStartTime", format.format(new Date(today + p.get("appealFrom").getAsInt() * DAY)));
            p.addProperty("appealEndTime", format.format(new Date(today + p.get("appealTo").getAsInt() * DAY + DAY - 1000)));
            p.addProperty("reviewStartTime", format.format(new Date(today + p.get("reviewFrom").getAsInt() * DAY)));
            p.addProperty("reviewEndTime", format.format(new Date(today + p.get("reviewTo").getAsInt() * DAY + DAY - 1000)));
            p.addProperty("brandName", s.row("brands", "id", p.get("brandId").getAsString()).get("name").getAsString());
        }
        s.on("storeAppeal/getStoreProjectList", this::storeProjectList);
        s.on("storeAppeal/getStoreMissItemList", this::storeMissItemList);
        s.on("storeAppeal/getMissItemInfo", this::missItemInfo);
        s.on("storeAppeal/editAppealInfo", this::editAppealInfo);
        s.on("storeAppeal/getUnReadAppealNumber", this::unreadAppealNumber);
        s.on("storeAppeal/saveUserStoreMissItem", this::saveUserStoreMissItem);
        s.on("managerReview/getReviewProjectList", this::reviewProjectList);
        s.on("managerReview/getReviewStoreList", this::reviewStoreList);
        s.on("managerReview/getReviewMissItemList", this::reviewMissItemList);
        s.on("managerReview/getReviewHandleInfo", this::reviewHandleInfo);
        s.on("managerReview/editReviewHandle", this::editReviewHandle);
        s.on("managerReview/getUnReadReviewNumber", this::unreadReviewNumber);
        s.on("managerReview/saveUserReviewMiss", this::saveUserReviewMiss);
    }

    // ---- rows and rules ----

    private boolean before(String time) {
        try {
            return System.currentTimeMillis() <= format.parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject project(Object id) {
        JsonObject p = s.row("appealProjects", "projectId", id);
        if (p == null) throw fail(500, "项目不存在");
        return p;
    }

    /** The miss item, if it is in one of the user's stores. */
    private JsonObject item(StubServer.Req r, String id) {
        JsonObject item = s.row("missItems", "missStoreId", id);
        if (item == null) throw fail(500, "失分项不存在");
        if (!ownStore(r.user, item.get("storeId").getAsInt())) throw fail(500, "无权操作该门店");
        return item;
    }

    private static boolean ownStore(JsonObject user, int storeId) {
        for (JsonElement id : user.getAsJsonArray("storeIds")) if (id.getAsInt() == storeId) return true;
        return false;
    }

    private List<JsonObject> items(Object projectId, Object storeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : s.rows("missItems", "projectId", projectId))
            if (storeId == null || i.get("storeId").getAsString().equals(String.valueOf(storeId))) out.add(i);
        return out;
    }

    private static JsonArray reviews(JsonObject item) {
        return item.getAsJsonArray("reviews");
    }

    /** The step under review, or null before any appeal. */
    private static JsonObject current(JsonObject item) {
        JsonArray r = reviews(item);
        return r.size() == 0 ? null : r.get(r.size() - 1).getAsJsonObject();
    }

    private static boolean handled(JsonObject step) {
        return !step.get("compositeResult").getAsString().isEmpty();
    }

    private static boolean appealed(JsonObject item) {
        return "已申诉".equals(item.get("appealStatus").getAsString());
    }

    private String storeName(Object storeId) {
        return s.row("stores", "id", storeId).get("sName").getAsString();
    }

    /** Groups rows by quota in their order: [{quotasContent, <listName>: [...]}]. */
    private static JsonArray byQuota(List<JsonObject> items, List<JsonObject> rows, String listName) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            String quota = items.get(i).get("quotasContent").getAsString();
            if (!groups.containsKey(quota)) groups.put(quota, new JsonArray());
            groups.get(quota).add(rows.get(i));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) out.add(obj("quotasContent", g.getKey(), listName, g.getValue()));
        return out;
    }

    // ---- dealer ----

    private String projectStatus(JsonObject p) {
        if (!before(p.get("appealEndTime").getAsString())) return "申诉已结束";
        return before(p.get("appealStartTime").getAsString()) ? "未开始" : "申诉申请中";
    }

    /** The projects of the given stores, one row per project and store that has miss items. */
    private Object storeProjectList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("appealProjects")) {
            JsonObject p = e.getAsJsonObject();
            for (String storeId : r.str("storeIds").split(",")) {
                if (storeId.trim().isEmpty() || !ownStore(r.user, Integer.parseInt(storeId.trim()))
                        || items(p.get("projectId"), storeId.trim()).isEmpty()) continue;
                JsonObject row = pick(p, "projectId", "projectName", "numberName", "appealStartTime", "appealEndTime", "brandName");
                row.addProperty("projectStatus", projectStatus(p));
                row.addProperty("storeId", storeId.trim());
                row.addProperty("storeName", storeName(storeId.trim()));
                list.add(row);
            }
        }
        return obj("projectList", list);
    }

    /** The dealer's label of an item: what to do while pending, the review state once appealed. */
    private String dealerStatus(JsonObject item, JsonObject project) {
        if (!appealed(item)) return before(project.get("appealEndTime").getAsString()) ? "去申诉" : "已超期";
        JsonObject step = current(item);
        if (!handled(step)) return "审核中";
        return "通过".equals(step.get("compositeResult").getAsString()) ? "申诉通过" : "申诉驳回";
    }

    private Object storeMissItemList(StubServer.Req r) {
        JsonObject p = project(r.str("projectId"));
        if (!ownStore(r.user, r.integer("storeId"))) throw fail(500, "无权操作该门店");
        List<JsonObject> all = items(p.get("projectId"), r.str("storeId"));
        List<JsonObject> shown = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        int complete = 0, success = 0, failed = 0;
        for (JsonObject item : all) {
            String status = dealerStatus(item, p);
            if (appealed(item)) complete++;
            if ("申诉通过".equals(status)) success++;
            if ("申诉驳回".equals(status)) failed++;
            if (!item.get("appealStatus").getAsString().equals(r.str("status"))) continue;
            if (!r.str("filter").isEmpty() && !r.str("filter").equals(status)) continue;
            JsonObject row = pick(item, "missStoreId", "missName", "missRemark", "hasRead");
            row.addProperty("missFiles", s.oss.urls(item.get("missFiles").getAsString()));
            row.addProperty("missStatus", status);
            row.add("missAppealStatus", item.get("appealStatus"));
            JsonArray results = new JsonArray();
            for (JsonElement step : reviews(item))
                if (handled(step.getAsJsonObject()))
                    results.add(obj("sort", step.getAsJsonObject().get("sort").getAsInt(),
                            "directions", step.getAsJsonObject().get("compositeContent").getAsString()));
            row.add("appealResult", results);
            shown.add(item);
            rows.add(row);
        }
        return obj("reAppeal", obj("totalCount", all.size(), "completeCount", complete,
                "appealSuccess", String.valueOf(success), "appealFail", String.valueOf(failed),
                "quotaList", byQuota(shown, rows, "missList")));
    }

    private Object missItemInfo(StubServer.Req r) {
        JsonObject item = item(r, r.str("storeMissId"));
        return obj("missRemark", item.get("missRemark").getAsString(), "missFilePaths", s.oss.urls(item.get("missFiles").getAsString()),
                "appealReason", item.get("appealReason").getAsString(), "appealFilePaths", item.get("appealFilePaths").getAsString());
    }

    /** Submits ("已申诉") or withdraws ("待申诉") an appeal, within the project's appeal period. */
    private Object editAppealInfo(StubServer.Req r) {
        JsonObject item = item(r, r.str("storeMissId"));
        JsonObject p = project(item.get("projectId"));
        if (!before(p.get("appealEndTime").getAsString())) throw fail(500, "申诉期已结束");
        String status = r.str("appealStatus");
        JsonObject step = current(item);
        if ("待申诉".equals(status)) {
            for (JsonElement e : reviews(item))
                if (handled(e.getAsJsonObject())) throw fail(500, "申诉已审核，无法撤销");
            item.add("reviews", new JsonArray());
            item.addProperty("appealReason", "");
            item.addProperty("appealFilePaths", "");
        } else if ("已申诉".equals(status)) {
            if (r.str("appealReason").isEmpty() && r.str("appealFilePaths").isEmpty()) throw fail(500, "请输入申诉理由或上传文件");
            if (r.str("appealFilePaths").split(",").length > 2) throw fail(500, "最多上传2个文件");
            if (step != null && handled(step)) {
                if ("通过".equals(step.get("compositeResult").getAsString()) || step.get("sort").getAsInt() >= 2)
                    throw fail(500, "申诉已审核完成");
            }
            if (step == null || handled(step)) {
                JsonArray reviews = reviews(item);
                reviews.add(obj("handleId", nextHandleId(), "sort", reviews.size() + 1, "compositeContent", "", "compositeResult", ""));
            }
            item.addProperty("appealReason", r.str("appealReason"));
            item.addProperty("appealFilePaths", r.str("appealFilePaths"));
            item.addProperty("reviewRead", "否");
        } else {
            throw fail(400, "参数错误：appealStatus");
        }
        item.addProperty("appealStatus", status);
        return new JsonObject();
    }

    private int nextHandleId() {
        int max = 0;
        for (JsonElement e : s.table("missItems"))
            for (JsonElement step : reviews(e.getAsJsonObject()))
                max = Math.max(max, step.getAsJsonObject().get("handleId").getAsInt());
        return max + 1;
    }

    private Object unreadAppealNumber(StubServer.Req r) {
        List<String> stores = Arrays.asList(r.str("storeIds").split(","));
        int n = 0;
        for (JsonElement e : s.table("missItems")) {
            JsonObject item = e.getAsJsonObject();
            if (stores.contains(item.get("storeId").getAsString()) && ownStore(r.user, item.get("storeId").getAsInt())
                    && !"是".equals(item.get("hasRead").getAsString())) n++;
        }
        return obj("appealNumber", n);
    }

    private Object saveUserStoreMissItem(StubServer.Req r) {
        item(r, r.str("storeMissId")).addProperty("hasRead", "是");
        return new JsonObject();
    }

    // ---- regional manager: appealed items of the user's stores ----

    private List<JsonObject> appealedItems(StubServer.Req r, Object projectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("missItems")) {
            JsonObject item = e.getAsJsonObject();
            if (appealed(item) && ownStore(r.user, item.get("storeId").getAsInt())
                    && (projectId == null || item.get("projectId").getAsString().equals(String.valueOf(projectId)))) out.add(item);
        }
        return out;
    }

    private Object reviewProjectList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("appealProjects")) {
            JsonObject p = e.getAsJsonObject();
            if (!appealedItems(r, p.get("projectId").getAsInt()).isEmpty())
                list.add(pick(p, "projectId", "projectName", "numberName", "brandName", "reviewStartTime", "reviewEndTime", "reviewDefault"));
        }
        return obj("projectList", list);
    }

    /** Stores with items waiting for review (status "") or with items reviewed ("已处理"). */
    private Object reviewStoreList(StubServer.Req r) {
        boolean processed = "已处理".equals(r.str("status"));
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        for (JsonObject item : appealedItems(r, project(r.str("projectId")).get("projectId").getAsInt())) {
            int[] c = counts.computeIfAbsent(item.get("storeId").getAsInt(), k -> new int[2]);
            c[1]++;
            if (!handled(current(item))) c[0]++;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, int[]> c : counts.entrySet())
            if (processed ? c.getValue()[0] < c.getValue()[1] : c.getValue()[0] > 0)
                list.add(obj("storeId", c.getKey(), "storeName", storeName(c.getKey()),
                        "unFinishCount", c.getValue()[0], "totalCount", c.getValue()[1]));
        return obj("missStoreList", list);
    }

    private Object reviewMissItemList(StubServer.Req r) {
        boolean processed = "已处理".equals(r.str("status"));
        List<JsonObject> shown = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : appealedItems(r, project(r.str("projectId")).get("projectId").getAsInt())) {
            JsonObject step = current(item);
            if (!item.get("storeId").getAsString().equals(r.str("storeId")) || handled(step) != processed) continue;
            JsonObject row = pick(item, "missName", "missRemark");
            row.addProperty("missFiles", s.oss.urls(item.get("missFiles").getAsString()));
            row.addProperty("reviewMissId", item.get("missStoreId").getAsString());
            row.addProperty("sort", step.get("sort").getAsString());
            row.addProperty("missStatus", handled(step) ? step.get("compositeResult").getAsString() : "待处理");
            row.add("hasRead", item.get("reviewRead"));
            shown.add(item);
            rows.add(row);
        }
        return obj("missStoreList", byQuota(shown, rows, "missList"));
    }

    /** The appeal and its review steps up to the asked one (the app names the item storeMissId). */
    private Object reviewHandleInfo(StubServer.Req r) {
        JsonObject item = item(r, r.str("storeMissId"));
        if (!appealed(item)) throw fail(500, "该失分项未申诉");
        JsonArray steps = new JsonArray();
        for (JsonElement step : reviews(item))
            if (step.getAsJsonObject().get("sort").getAsInt() <= r.integer("sort")) steps.add(step);
        if (steps.size() == 0) throw fail(500, "审核不存在");
        return obj("handleInfo", obj("storeMissId", item.get("missStoreId").getAsString(),
                "appealReason", item.get("appealReason").getAsString(), "appealFiles", item.get("appealFilePaths").getAsString(),
                "compositeList", steps));
    }

    private Object editReviewHandle(StubServer.Req r) {
        if (!Arrays.asList("通过", "驳回").contains(r.str("reviewResult"))) throw fail(400, "参数错误：reviewResult");
        for (JsonElement e : s.table("missItems")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject step = current(item);
            if (step == null || !step.get("handleId").getAsString().equals(r.str("handleId"))) continue;
            if (!ownStore(r.user, item.get("storeId").getAsInt())) throw fail(500, "无权操作该门店");
            if (!appealed(item) || handled(step)) throw fail(500, "该申诉已处理");
            if (!before(project(item.get("projectId")).get("reviewEndTime").getAsString())) throw fail(500, "审核期已结束");
            step.addProperty("compositeContent", r.str("reviewRemark"));
            step.addProperty("compositeResult", r.str("reviewResult"));
            item.addProperty("hasRead", "否");
            return new JsonObject();
        }
        throw fail(500, "审核不存在");
    }

    private Object unreadReviewNumber(StubServer.Req r) {
        int n = 0;
        for (JsonObject item : appealedItems(r, null))
            if (!handled(current(item)) && !"是".equals(item.get("reviewRead").getAsString())) n++;
        return obj("reviewNumber", n);
    }

    private Object saveUserReviewMiss(StubServer.Req r) {
        item(r, r.str("reviewMissId")).addProperty("reviewRead", "是");
        return new JsonObject();
    }
}
