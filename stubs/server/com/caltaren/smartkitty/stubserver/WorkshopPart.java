// Stand-in for the app's backend: what the workshop dispatcher's tab calls (the lists waiting for
// dispatch, for added-item dispatch and for finish; dispatch info; dispatch, re-dispatch, rework,
// added dispatch and a new job; cancel; finish with the quality-check video). It works on the
// advisor's "prechecks" rows (ConsultantPart): a pending visit without a dispatch waits for one,
// a dispatched one waits for its finish, added items ("extras") not yet dispatched wait for theirs.
// Seed: seed-workshop.json (stations of the stores, more cars at each stage).
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;

class WorkshopPart {
    private static final String PLATE = "^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$";
    private final StubServer s;

    WorkshopPart(StubServer s) {
        this.s = s;
        s.seed("seed-workshop.json", "id");
        for (JsonElement v : s.table("prechecks")) ConsultantPart.dated(v.getAsJsonObject());
        s.on("sd/getDispatchingList", this::dispatchingList);
        s.on("sd/getWaitFinishList", this::waitFinishList);
        s.on("sd/getDispatchInfo", this::dispatchInfo);
        s.on("sd/changeDispatch", this::changeDispatch);
        s.on("sd/endDispatch", this::endDispatch);
        s.on("sd/finishWork", this::finishWork);
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A time the app sends ("yyyy-MM-dd HH:mm:ss"), now when absent. */
    private static String time(String t) {
        if (t.trim().isEmpty()) return now();
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.trim());
        } catch (ParseException e) {
            throw fail(400, "时间格式错误：" + t);
        }
        return t.trim();
    }

    /** "yyyy-MM-dd HH:mm:ss" cut to "yyyy-MM-dd HH:mm" (cut = 0) or "MM-dd HH:mm" (cut = 5). */
    private static String shown(String at, int cut) {
        return at.length() >= 16 ? at.substring(cut, 16) : "";
    }

    private boolean mine(StubServer.Req r, JsonObject v) {
        for (JsonElement id : r.user.getAsJsonArray("storeIds")) if (id.getAsString().equals(str(v, "storeId"))) return true;
        return false;
    }

    private static boolean waitsDispatch(JsonObject v) {
        return str(v, "dispatch").isEmpty() && str(v, "finish").isEmpty() && str(v, "endDispatch").isEmpty();
    }

    private static boolean waitsFinish(JsonObject v) {
        return !str(v, "dispatch").isEmpty() && str(v, "finish").isEmpty() && str(v, "endDispatch").isEmpty();
    }

    /** Added items neither dispatched nor cancelled. */
    private static List<JsonObject> openExtras(JsonObject v) {
        List<JsonObject> out = new ArrayList<>();
        if (v.has("extras"))
            for (JsonElement e : v.getAsJsonArray("extras")) {
                JsonObject x = e.getAsJsonObject();
                if (!"1".equals(str(x, "isFinish")) && str(x, "endDispatch").isEmpty()) out.add(x);
            }
        return out;
    }

    /** The cars of the user's stores not yet delivered, in one of the three lists: 0 dispatch, 1 added items, 2 finish. */
    private List<JsonObject> cars(StubServer.Req r, int list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.rows("prechecks", "status", "pending")) {
            if (!mine(r, v)) continue;
            if (list == 0 ? waitsDispatch(v) : list == 1 ? !openExtras(v).isEmpty() : waitsFinish(v)) out.add(v);
        }
        return out;
    }

    private JsonObject counted(StubServer.Req r, JsonArray list) {
        return obj("wList", list, "waitDispatchCount", String.valueOf(cars(r, 0).size()),
                "waitExtraCount", String.valueOf(cars(r, 1).size()), "waitFinishCount", String.valueOf(cars(r, 2).size()));
    }

    /**
     * type 0 waiting for dispatch, 1 with added items. sort 0 by waiting, 1 by delivery time, 2 by arrival;
     * sortBy 1 puts the newest time first, otherwise the oldest.
     */
    private Object dispatchingList(StubServer.Req r) {
        String type = r.str("type");
        if (!"0".equals(type) && !"1".equals(type)) throw fail(400, "参数错误：type");
        List<JsonObject> cars = cars(r, Integer.parseInt(type));
        String field = "1".equals(r.str("sort")) ? "predictTime" : "enterTime";
        Comparator<JsonObject> order = Comparator.comparing(v -> str(v, field));
        cars.sort("1".equals(r.str("sortBy")) ? order.reversed() : order);
        JsonArray list = new JsonArray();
        for (JsonObject v : cars) {
            if (!str(v, "plateNumber").contains(r.str("keyWord").toUpperCase())) continue;
            list.add(obj("preCheckId", str(v, "id"), "plateNumber", str(v, "plateNumber"), "saName", str(v, "saName"),
                    "enterTime", shown(str(v, "enterTime"), 0), "predictTime", shown(str(v, "predictTime"), 0),
                    "projectName", str(v, "projectTypes")));
        }
        return counted(r, list);
    }

    /** Dispatched cars not yet finished, the nearest delivery first. */
    private Object waitFinishList(StubServer.Req r) {
        List<JsonObject> cars = cars(r, 2);
        cars.sort(Comparator.comparing(v -> str(v, "predictTime")));
        JsonArray list = new JsonArray();
        long nowMs = System.currentTimeMillis();
        for (JsonObject v : cars) {
            if (!str(v, "plateNumber").contains(r.str("keyWord").toUpperCase())) continue;
            long waited;
            try {
                waited = (nowMs - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(v, "dispatch")).getTime()) / 60000;
            } catch (ParseException e) {
                waited = 0;
            }
            list.add(obj("preCheckId", str(v, "id"), "plateNumber", str(v, "plateNumber"), "saName", str(v, "saName"),
                    "predictTime", shown(str(v, "predictTime"), 0), "jobType", str(v, "jobType"), "waitTime", String.valueOf(waited),
                    "enterTime", shown(str(v, "enter"), 5), "preCheckTime", shown(str(v, "precheck"), 5),
                    "dispatchTime", shown(str(v, "dispatch"), 5), "workingTime", shown(str(v, "work"), 5),
                    "finishTime", shown(str(v, "finish"), 5)));
        }
        return counted(r, list);
    }

    private JsonObject visit(StubServer.Req r) {
        JsonObject v = r.str("preCheckId").trim().isEmpty() ? null : s.row("prechecks", "id", r.str("preCheckId").trim());
        if (v == null || !mine(r, v)) throw fail(500, "预检单不存在");
        if (!"pending".equals(str(v, "status"))) throw fail(500, "该车已交车");
        return v;
    }

    private String stationCount(Object storeId) {
        JsonObject store = s.row("stores", "id", storeId);
        return store == null ? "0" : str(store, "stationCount");
    }

    /** type 1 (a new job): the stations of the user's first store; type 0: the car's dispatch as stored. */
    private Object dispatchInfo(StubServer.Req r) {
        if (r.integer("type") == 1) return obj("stationCount", stationCount(r.user.getAsJsonArray("storeIds").get(0).getAsString()),
                "tList", new JsonArray());
        JsonObject v = visit(r);
        JsonArray techs = new JsonArray();
        for (String id : str(v, "technicianIds").split(",")) {
            JsonObject t = id.isEmpty() ? null : s.row("users", "id", id);
            if (t != null) techs.add(obj("techId", id, "techName", str(t, "nickname")));
        }
        return obj("plateNumber", str(v, "plateNumber"), "projectTypes", str(v, "projectTypes"), "tList", techs,
                "stationName", str(v, "station"), "stationCount", stationCount(str(v, "storeId")),
                "predictTime", str(v, "workMinutes"));
    }

    /** The dispatch fields the request carries: technicians (each a technician of the store), station, minutes, repair type. */
    private void assign(StubServer.Req r, JsonObject v) {
        for (String id : r.str("technicianIds").split(",")) {
            JsonObject t = id.isEmpty() ? null : s.row("users", "id", id);
            if (!id.isEmpty() && (t == null || !"12".equals(str(t, "roleId")))) throw fail(500, "技师不存在");
        }
        if (r.params.containsKey("technicianIds")) v.addProperty("technicianIds", r.str("technicianIds"));
        if (r.params.containsKey("station")) v.addProperty("station", r.str("station"));
        if (!r.str("projectTypes").isEmpty()) v.addProperty("projectTypes", r.str("projectTypes"));
        int minutes = r.integer("predictTime");
        if (minutes < 0) throw fail(400, "参数错误：predictTime");
        v.addProperty("workMinutes", String.valueOf(minutes));
    }

    /** type 0 a new job for a typed plate, 1 dispatch, 2 re-dispatch, 3 rework, 4 dispatch of the added items. */
    private Object changeDispatch(StubServer.Req r) {
        String type = r.str("type"), at = time(r.str("confirmTime"));
        if ("0".equals(type)) {
            newJob(r, at);
            return new JsonObject();
        }
        JsonObject v = visit(r);
        switch (type) {
            case "1":
                if (!waitsDispatch(v)) throw fail(500, "该车已派工");
                assign(r, v);
                v.addProperty("dispatch", at);
                break;
            case "2":
            case "3":
                if (!waitsFinish(v)) throw fail(500, "该车不在待完工中");
                assign(r, v);
                String mark = "2".equals(type) ? "重派" : "返工";
                if (!str(v, "jobType").contains(mark)) v.addProperty("jobType", str(v, "jobType") + mark);
                break;
            case "4":
                List<JsonObject> extras = openExtras(v);
                if (extras.isEmpty()) throw fail(500, "该车没有待派工的增项");
                assign(r, v);
                for (JsonObject x : extras) {
                    x.addProperty("isFinish", "1");
                    x.addProperty("dispatch", at);
                }
                if (str(v, "dispatch").isEmpty()) v.addProperty("dispatch", at);
                break;
            default:
                throw fail(400, "参数错误：type");
        }
        return new JsonObject();
    }

    /** A car that came without the advisor's pre-check: a new visit in the advisor's store, dispatched at once. */
    private void newJob(StubServer.Req r, String at) {
        String plate = r.str("plateNumber").trim().toUpperCase();
        if (!plate.matches(PLATE)) throw fail(400, "车牌号输入有误");
        for (JsonObject v : s.rows("prechecks", "plateNumber", plate))
            if ("pending".equals(str(v, "status"))) throw fail(500, "该车辆还未交车,请先交车后再次派工");
        JsonObject sa = r.str("saId").isEmpty() ? null : s.row("users", "id", r.str("saId"));
        if (sa == null || !"5".equals(str(sa, "roleId"))) throw fail(500, "SA不存在");
        String storeId = null;
        for (JsonElement id : sa.getAsJsonArray("storeIds"))
            for (JsonElement own : r.user.getAsJsonArray("storeIds"))
                if (storeId == null && id.getAsString().equals(own.getAsString())) storeId = id.getAsString();
        if (storeId == null) throw fail(500, "SA不在您的门店");
        JsonArray all = s.table("prechecks");
        int id = 0;
        for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject v = obj("id", id + 1, "storeId", Integer.parseInt(storeId), "status", "pending", "plateNumber", plate,
                "saId", sa.get("id").getAsInt(), "saName", str(sa, "nickname"), "enter", time(r.str("clickTime")),
                "enterTime", time(r.str("clickTime")), "dispatch", at, "jobType", "");
        assign(r, v);
        try {
            long ready = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(at).getTime() + r.integer("predictTime") * 60000L;
            v.addProperty("predictTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ready)));
        } catch (ParseException e) {
            throw fail(400, "时间格式错误：" + at);
        }
        all.add(v);
    }

    /** type 0 drops a car from the dispatch list, 1 its open added items, 2 drops it from the finish list. */
    private Object endDispatch(StubServer.Req r) {
        JsonObject v = visit(r);
        String at = time(r.str("confirmTime"));
        switch (r.str("type")) {
            case "0":
                if (!waitsDispatch(v)) throw fail(500, "该车已派工");
                v.addProperty("endDispatch", at);
                break;
            case "1":
                List<JsonObject> extras = openExtras(v);
                if (extras.isEmpty()) throw fail(500, "该车没有待派工的增项");
                for (JsonObject x : extras) x.addProperty("endDispatch", at);
                break;
            case "2":
                if (!waitsFinish(v)) throw fail(500, "该车不在待完工中");
                v.addProperty("endDispatch", at);
                break;
            default:
                throw fail(400, "参数错误：type");
        }
        return new JsonObject();
    }

    /** The work is done: the finish stage, and the video becomes the car's quality-check video. */
    private Object finishWork(StubServer.Req r) {
        JsonObject v = visit(r);
        if (str(v, "finish").isEmpty()) v.addProperty("finish", time(r.str("confirmTime")));
        if (!r.str("fileUrl").isEmpty()) v.addProperty("checkUrl", r.str("fileUrl"));
        return new JsonObject();
    }
}
