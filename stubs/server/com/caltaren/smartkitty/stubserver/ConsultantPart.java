// Stand-in for the app's backend: what the service advisor's tab calls (waiting cars, receiving and
// locking a car, owners on file, car models, the pre-check form, deliveries, added items, history).
// One car visit is one row of the "prechecks" table (status wait, pending, done or ignored); owners
// and their phones are rows of "owners", a plate's model is kept in "cars". Seed: seed-consultant.json.
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;
import static com.caltaren.smartkitty.stubserver.StubServer.pick;

class ConsultantPart {
    private static final String[] STAGES = {"enter", "precheck", "dispatch", "work", "finish", "deliver"};
    private static final String[] FORM = {"plateNumber", "ownerName", "ownerPhone", "carType", "shuttleTime", "facadeUrls",
            "trimUrls", "saRemark", "saSpeech", "ownerRemark", "ownerSpeech", "mileage", "projectTypes", "vipUrls",
            "hasVideo", "hasVip", "hasOld", "hasClear", "autographUrl"};
    private final StubServer s;

    ConsultantPart(StubServer s) {
        this.s = s;
        s.seed("seed-consultant.json", "id");
        for (JsonElement v : s.table("prechecks")) dated(v.getAsJsonObject());
        s.on("sa/getWaitCarList", this::waitCarList);
        s.on("sa/getPrecheckStatus", this::precheckStatus);
        s.on("sa/hasCarPrecheck", this::hasCarPrecheck);
        s.on("sa/handleCar", this::handleCar);
        s.on("sa/getWaitDeliverList", this::waitDeliverList);
        s.on("sa/delOwnerInfo", this::delOwnerInfo);
        s.on("sd/getCarType", this::carType);
        s.on("sa/addPreCheck", this::addPreCheck);
        s.on("sa/gainPreCheckList", this::gainPreCheck);
        s.on("sd/getExtraProjectList", this::extraProjects);
        s.on("sd/addExtraProject", this::addExtraProject);
        s.on("sa/historyRecord", this::historyRecord);
    }

    /** Seed times given as minutes before now ("<x>Ago") become "<x>", its added items' too; a visit's enter and deliver stages are also its times. */
    static void dated(JsonObject row) {
        for (String f : new ArrayList<>(row.keySet())) {
            if (!f.endsWith("Ago")) continue;
            long at = System.currentTimeMillis() - row.remove(f).getAsLong() * 60000;
            row.addProperty(f.substring(0, f.length() - 3), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
        }
        if (row.has("enter")) row.addProperty("enterTime", str(row, "enter"));
        if (row.has("deliver")) row.addProperty("deliverTime", str(row, "deliver"));
        if (row.has("extras")) for (JsonElement e : row.getAsJsonArray("extras")) dated(e.getAsJsonObject());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy/MM/dd HH:mm" or "yyyy-MM-dd HH:mm[:ss]" as "yyyy-MM-dd HH:mm:ss". */
    private static String time(String t) {
        String v = t.trim().replace('/', '-');
        if (v.length() == 16) v += ":00";
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v);
        } catch (ParseException e) {
            throw fail(400, "时间格式错误：" + t);
        }
        return v;
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** The visits of the request user's stores with the given status. */
    private List<JsonObject> visits(StubServer.Req r, String status) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray stores = r.user.getAsJsonArray("storeIds");
        for (JsonObject v : s.rows("prechecks", "status", status))
            for (JsonElement id : stores) if (id.getAsString().equals(str(v, "storeId"))) out.add(v);
        return out;
    }

    private JsonObject visit(String id) {
        JsonObject v = id.trim().isEmpty() ? null : s.row("prechecks", "id", id.trim());
        if (v == null) throw fail(500, "预检单不存在");
        return v;
    }

    private Object waitCarList(StubServer.Req r) {
        List<JsonObject> cars = visits(r, "wait");
        String key = r.str("keyWord").toUpperCase();
        // sortBy 1: the longest wait first; 0: the latest arrival first
        boolean longest = !"0".equals(r.str("sortBy"));
        cars.sort((a, b) -> longest ? str(a, "enterTime").compareTo(str(b, "enterTime")) : str(b, "enterTime").compareTo(str(a, "enterTime")));
        JsonArray list = new JsonArray();
        long nowMs = System.currentTimeMillis();
        for (JsonObject c : cars) {
            if (!str(c, "plateNumber").contains(key)) continue;
            long minutes;
            try {
                minutes = (nowMs - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(c, "enterTime")).getTime()) / 60000;
            } catch (ParseException e) {
                minutes = 0;
            }
            list.add(obj("preCheckId", str(c, "id"), "plateNumber", str(c, "plateNumber"), "carOwner", str(c, "ownerName"),
                    "enterTime", str(c, "enterTime"), "storeId", str(c, "storeId"), "waitTime", String.valueOf(minutes)));
        }
        return obj("receiveCarCount", String.valueOf(cars.size()), "waitDeliveryCount",
                String.valueOf(visits(r, "pending").size()), "cList", list);
    }

    /** isLock 0 takes the car for the request user (refused while another user holds it), 1 lets it go. */
    private Object precheckStatus(StubServer.Req r) {
        JsonObject v = visit(r.str("preCheckId"));
        String holder = str(v, "lockedBy");
        if ("0".equals(r.str("isLock"))) {
            if (!"wait".equals(str(v, "status")) || (!holder.isEmpty() && !holder.equals(String.valueOf(r.userId()))))
                throw fail(500, "该车已接待");
            v.addProperty("lockedBy", r.userId());
        } else if (holder.equals(String.valueOf(r.userId()))) {
            v.remove("lockedBy");
        }
        return new JsonObject();
    }

    /** The plate's open (not delivered) pre-check, or its model and owners on file. */
    private Object hasCarPrecheck(StubServer.Req r) {
        String plate = r.str("plateNumber").trim().toUpperCase();
        if (!plate.isEmpty()) {
            for (JsonObject v : s.rows("prechecks", "plateNumber", plate))
                if ("pending".equals(str(v, "status"))) return obj("hasFinish", "0", "preCheckId", str(v, "id"));
        }
        Map<String, JsonArray> owners = new LinkedHashMap<>();
        for (JsonObject o : plate.isEmpty() ? new ArrayList<JsonObject>() : s.rows("owners", "plateNumber", plate))
            owners.computeIfAbsent(str(o, "ownerName"), k -> new JsonArray()).add(pick(o, "ownerName", "ownerPhone"));
        JsonArray info = new JsonArray();
        for (Map.Entry<String, JsonArray> o : owners.entrySet()) info.add(obj("ownerName", o.getKey(), "phoneList", o.getValue()));
        JsonObject car = plate.isEmpty() ? null : s.row("cars", "plateNumber", plate);
        return obj("hasFinish", "1", "carType", car == null ? "" : str(car, "carType"), "ownerCarInfo", info);
    }

    /** type 0 ignores a waiting car; 1 delivers a car; 2 hands over an open pre-check before a new visit. */
    private Object handleCar(StubServer.Req r) {
        JsonObject v = visit(r.str("precheckId"));
        String type = r.str("type");
        if ("0".equals(type)) {
            if (!"wait".equals(str(v, "status"))) throw fail(500, "该车已接待");
            v.addProperty("status", "ignored");
        } else if ("1".equals(type) || "2".equals(type)) {
            if (!"pending".equals(str(v, "status"))) throw fail(500, "该车已交车");
            String at = r.str("confirmTime").isEmpty() ? now() : time(r.str("confirmTime"));
            v.addProperty("status", "done");
            v.addProperty("deliver", at);
            v.addProperty("deliverTime", at);
        } else {
            throw fail(400, "参数错误：type");
        }
        return new JsonObject();
    }

    private static boolean overdue(JsonObject v) {
        return str(v, "finish").isEmpty() && str(v, "predictTime").compareTo(now()) < 0;
    }

    /** screen 0 all, 1 finished work, 2 overdue, 3 the user's own. */
    private Object waitDeliverList(StubServer.Req r) {
        List<JsonObject> cars = visits(r, "pending");
        int screen = r.integer("screen");
        String key = r.str("keyWord").toUpperCase();
        JsonArray list = new JsonArray();
        for (JsonObject v : cars) {
            if (!str(v, "plateNumber").contains(key)
                    || screen == 1 && str(v, "finish").isEmpty()
                    || screen == 2 && !overdue(v)
                    || screen == 3 && !str(v, "saId").equals(String.valueOf(r.integer("userId")))) continue;
            JsonObject c = obj("id", str(v, "id"), "plateNumber", str(v, "plateNumber"), "predictTime", str(v, "predictTime"),
                    "lastOwner", str(v, "ownerName"), "isOverdue", overdue(v) ? "1" : "0", "saName", str(v, "saName"),
                    "checkUrl", str(v, "checkUrl"), "storeId", str(v, "storeId"));
            String[] names = {"enter", "preCheck", "dispatch", "work", "finish"};
            for (int i = 0; i < names.length; i++) {
                String at = str(v, STAGES[i]);
                // the list's stage flags: "1" while the stage is still ahead, "0" once reached
                c.addProperty(names[i] + "Time", at.isEmpty() ? "1" : "0");
                c.addProperty(names[i] + "Date", at.length() >= 16 ? at.substring(5, 16) : "");
            }
            list.add(c);
        }
        return obj("receiveCarCount", visits(r, "wait").size(), "waitDeliveryCount", cars.size(), "cList", list);
    }

    private Object delOwnerInfo(StubServer.Req r) {
        String plate = r.str("plateNumber").trim().toUpperCase(), name = r.str("ownerName"), phone = r.str("ownerPhone");
        boolean removed = false;
        JsonArray owners = s.table("owners");
        for (int i = owners.size() - 1; i >= 0; i--) {
            JsonObject o = owners.get(i).getAsJsonObject();
            if (str(o, "plateNumber").equals(plate) && str(o, "ownerName").equals(name)
                    && (phone.isEmpty() || str(o, "ownerPhone").equals(phone))) {
                owners.remove(i);
                removed = true;
            }
        }
        if (!removed) throw fail(500, "车主信息不存在");
        return new JsonObject();
    }

    private Object carType(StubServer.Req r) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : s.table("carTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "typeName").contains(r.str("keyWord")) || str(t, "brand").contains(r.str("keyWord")))
                groups.computeIfAbsent(str(t, "brand"), k -> new JsonArray()).add(pick(t, "id", "brand", "typeName"));
        }
        JsonArray members = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) members.add(obj("groupName", g.getKey(), "groupList", g.getValue()));
        return obj("memberList", members);
    }

    /** Files the form: the waiting car it names (or a new visit) becomes a car waiting for delivery. */
    private Object addPreCheck(StubServer.Req r) {
        String plate = r.str("plateNumber").trim().toUpperCase();
        if (plate.isEmpty()) throw fail(400, "车牌号不能为空");
        JsonObject v;
        if (r.str("id").trim().isEmpty()) {
            if (s.row("stores", "id", r.integer("storeId")) == null) throw fail(500, "门店不存在");
            JsonArray all = s.table("prechecks");
            int id = 0;
            for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            v = obj("id", id + 1, "storeId", r.integer("storeId"), "enter", time(r.str("clickTime")),
                    "enterTime", time(r.str("clickTime")));
            all.add(v);
        } else {
            v = visit(r.str("id"));
            if (!"wait".equals(str(v, "status"))) throw fail(500, "该车已接待");
            String holder = str(v, "lockedBy");
            if (!holder.isEmpty() && !holder.equals(String.valueOf(r.userId()))) throw fail(500, "该车已接待");
        }
        for (String f : FORM) v.addProperty(f, r.str(f));
        v.addProperty("plateNumber", plate);
        v.addProperty("predictTime", time(r.str("predictTime")));
        v.addProperty("status", "pending");
        v.addProperty("precheck", r.str("confirmTime").isEmpty() ? now() : time(r.str("confirmTime")));
        v.addProperty("saId", r.userId());
        v.addProperty("saName", str(r.user, "nickname"));
        v.remove("lockedBy");
        if (!r.str("carType").isEmpty()) {
            JsonObject car = s.row("cars", "plateNumber", plate);
            if (car == null) s.table("cars").add(car = obj("plateNumber", plate));
            car.addProperty("carType", r.str("carType"));
        }
        if (!r.str("ownerName").isEmpty() && !r.str("ownerPhone").isEmpty()) {
            boolean known = false;
            for (JsonObject o : s.rows("owners", "plateNumber", plate))
                known |= str(o, "ownerName").equals(r.str("ownerName")) && str(o, "ownerPhone").equals(r.str("ownerPhone"));
            if (!known) s.table("owners").add(obj("plateNumber", plate, "ownerName", r.str("ownerName"), "ownerPhone", r.str("ownerPhone")));
        }
        return new JsonObject();
    }

    private Object gainPreCheck(StubServer.Req r) {
        JsonObject v = visit(r.str("preCheckId"));
        JsonObject out = new JsonObject();
        for (String f : FORM) out.addProperty(f, str(v, f));
        out.addProperty("precheckId", str(v, "id"));
        out.addProperty("storeId", str(v, "storeId"));
        out.addProperty("saId", str(v, "saId"));
        out.addProperty("predictTime", str(v, "predictTime"));
        out.addProperty("shuttleTime", str(v, "shuttleTime").isEmpty() ? str(v, "enterTime") : str(v, "shuttleTime"));
        out.addProperty("lastOwner", str(v, "ownerName"));
        out.addProperty("checkUrl", str(v, "checkUrl"));
        out.addProperty("deliverTime", str(v, "deliverTime"));
        out.addProperty("isFinish", "done".equals(str(v, "status")) ? "1" : "0");
        out.addProperty("status", str(v, "status"));
        return out;
    }

    private Object extraProjects(StubServer.Req r) {
        JsonObject v = visit(r.str("preCheckId"));
        JsonArray extras = v.has("extras") ? v.getAsJsonArray("extras") : new JsonArray();
        boolean unfinished = false;
        for (JsonElement e : extras)       // a cancelled item (endDispatch) is not open
            unfinished |= !"1".equals(str(e.getAsJsonObject(), "isFinish")) && str(e.getAsJsonObject(), "endDispatch").isEmpty();
        return obj("eList", extras, "latestTime", str(v, "predictTime"), "hasUnfinish", unfinished ? "1" : "0");
    }

    /** A new added item: it is named by its number, and its time becomes the car's delivery time. */
    private Object addExtraProject(StubServer.Req r) {
        JsonObject v = visit(r.str("preCheckId"));
        if (!"pending".equals(str(v, "status"))) throw fail(500, "该车已交车");
        if (r.str("picUrls").isEmpty()) throw fail(400, "照片不能为空");
        String predict = time(r.str("predictTime"));
        if (predict.compareTo(str(v, "predictTime")) <= 0) throw fail(500, "预交时间必须大于原计划交车时间");
        if (!v.has("extras")) v.add("extras", new JsonArray());
        JsonArray extras = v.getAsJsonArray("extras");
        extras.add(obj("extraName", "增项" + (extras.size() + 1), "originalTime", str(v, "predictTime"),
                "predictTime", predict, "picUrls", r.str("picUrls"), "isFinish", "0"));
        v.addProperty("predictTime", predict);
        return new JsonObject();
    }

    /** Every visit of the user's stores that went past the waiting list, the newest first. */
    private Object historyRecord(StubServer.Req r) {
        List<JsonObject> cars = visits(r, "pending");
        cars.addAll(visits(r, "done"));
        cars.sort((a, b) -> str(b, "enterTime").compareTo(str(a, "enterTime")));
        String key = r.str("plateNumber").toUpperCase();
        JsonArray list = new JsonArray();
        for (JsonObject v : cars) {
            if (!str(v, "plateNumber").contains(key)) continue;
            JsonObject c = obj("precheckId", v.get("id").getAsInt(), "plateNumber", str(v, "plateNumber"),
                    "ownerName", str(v, "ownerName"), "ownerPhone", str(v, "ownerPhone"),
                    "enterTime", str(v, "enterTime"), "deliverTime", str(v, "deliverTime"));
            for (String st : STAGES) c.addProperty(st, str(v, st));
            list.add(c);
        }
        return obj("plist", list);
    }
}
