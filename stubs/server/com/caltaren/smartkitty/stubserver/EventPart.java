// Stand-in for the app's backend: event management (event list with its counts, event log, assign /
// apply for acceptance / accept / reject). An event is a row of the "actions" table that
// VideoPart's actions/addAction adds; its later steps are rows of "actionLogs"; its picture is a
// row of "files". Seed: seed-event.json (times given as hoursAgo).
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;

class EventPart {
    /** Event type names by sortId (the app sends 1–5). */
    private static final String[] SORTS = {"", "员工形象", "门店服务", "营业时间", "硬件设施", "门店5S"};
    /** States in which the executor may act (apply or reassign). */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("指派", "转指派", "验收不通过"));

    private final StubServer s;

    EventPart(StubServer s) {
        this.s = s;
        s.seed("seed-event.json", "fileId");
        for (String t : new String[]{"files", "actions", "actionLogs"})
            for (JsonElement e : s.table(t)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("hoursAgo"))
                    row.addProperty("createTime", format(new Date(System.currentTimeMillis() - row.remove("hoursAgo").getAsLong() * 3600000L)));
            }
        s.on("actions/actionList", this::actionList);
        s.on("actionlogs/actionLogsList", this::actionLogsList);
        s.on("actions/handleAction", this::handleAction);
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            throw fail(500, "时间格式错误：" + time);
        }
    }

    private String name(JsonElement userId) {
        JsonObject u = s.row("users", "id", userId.getAsString());
        return u == null ? "" : u.get("nickname").getAsString();
    }

    private List<JsonObject> logs(JsonObject action) {
        return s.rows("actionLogs", "actionId", action.get("actionId").getAsString());
    }

    /** The event's state: the status of its last step, 指派 before any. */
    private String status(JsonObject action) {
        List<JsonObject> logs = logs(action);
        return logs.isEmpty() ? "指派" : logs.get(logs.size() - 1).get("status").getAsString();
    }

    private JsonObject file(JsonObject action) {
        JsonObject f = s.row("files", "fileId", action.get("fileId").getAsString());
        return f == null ? new JsonObject() : f;
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static Set<String> csv(String ids) {
        Set<String> out = new HashSet<>(Arrays.asList(ids.split(",")));
        out.remove("");
        return out;
    }

    private Object actionList(StubServer.Req r) {
        JsonObject user = s.user(r);
        String me = user.get("id").getAsString();
        Set<String> myStores = new HashSet<>();
        for (JsonElement id : user.getAsJsonArray("storeIds")) myStores.add(id.getAsString());
        Set<String> stores = csv(r.str("storeIds")), sorts = csv(r.str("sortIds"));
        String from = r.str("startTime"), to = r.str("endTime"), key = r.str("keyWord"), type = r.str("type");
        List<JsonObject> list = new ArrayList<>();
        int pending = 0, mine = 0, all = 0;
        for (JsonElement e : s.table("actions")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject f = file(a);
            String day = str(a, "createTime").substring(0, 10), status = status(a);
            if (!stores.isEmpty() && !stores.contains(str(f, "storeId"))) continue;
            if (!sorts.isEmpty() && !sorts.contains(str(a, "sortId"))) continue;
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            if (!key.isEmpty() && !str(f, "storeName").contains(key) && !str(a, "remark").contains(key)) continue;
            boolean creator = str(a, "createrId").equals(me), executor = str(a, "executorId").equals(me);
            boolean isPending = executor && OPEN.contains(status) || creator && status.equals("申请验收");
            boolean isAll = creator || executor || myStores.contains(str(f, "storeId"));
            if (isPending) pending++;
            if (creator) mine++;
            if (isAll) all++;
            if (type.equals("0") ? isPending : type.equals("1") ? creator : isAll) {
                int sort = Integer.parseInt(str(a, "sortId"));
                int days = str(a, "limitTime").isEmpty() ? 3 : Integer.parseInt(str(a, "limitTime"));
                list.add(obj("id", a.get("actionId").getAsInt(), "fileId", a.get("fileId").getAsInt(),
                        "storeName", str(f, "storeName"), "fileUrl", str(f, "fileUrl"), "source", str(f, "deviceName"),
                        "sort", sort > 0 && sort < SORTS.length ? SORTS[sort] : "", "status", status,
                        "endTime", format(new Date(parse(str(a, "createTime")).getTime() + days * 86400000L)),
                        "createTime", str(a, "createTime")));
            }
        }
        list.sort((x, y) -> y.get("createTime").getAsString().compareTo(x.get("createTime").getAsString()));
        return obj("iList", list, "currentTime", format(new Date()), "pendTotal", pending, "myTotal", mine, "allTotal", all);
    }

    private JsonObject action(StubServer.Req r) {
        JsonObject a = s.row("actions", "actionId", r.str("actionId"));
        if (a == null || !str(a, "fileId").equals(r.str("fileId"))) throw fail(500, "事件不存在");
        return a;
    }

    private JsonObject step(String status, JsonElement createrId, JsonElement recevierId, String time,
                            String remark, String explanation, String picUrl) {
        return obj("status", status, "createrId", createrId.getAsString(), "createrName", name(createrId),
                "recevierId", recevierId.getAsString(), "recevierName", name(recevierId), "createTime", time,
                "remark", remark, "explanation", explanation, "picUrl", picUrl);
    }

    /** The event's log: its creation and first assignment, then each stored step. */
    private Object actionLogsList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        JsonObject a = s.row("actions", "actionId", r.str("actionId"));
        JsonObject f = new JsonObject();
        if (a != null && str(a, "fileId").equals(r.str("fileId"))) {
            f = file(a).deepCopy();
            f.addProperty("currentTime", str(f, "createTime"));
            JsonElement first = a.has("firstExecutorId") ? a.get("firstExecutorId") : a.get("executorId");
            list.add(step("创建", a.get("createrId"), first, str(a, "createTime"), str(a, "remark"), "", ""));
            list.add(step("指派", a.get("createrId"), first, str(a, "createTime"), "", "", ""));
            for (JsonObject l : logs(a))
                list.add(step(str(l, "status"), l.get("createrId"), l.get("recevierId"), str(l, "createTime"),
                        "", str(l, "explanation"), str(l, "picUrl")));
        }
        return obj("fille", f, "aList", list);
    }

    /** statusId 1 reassign, 2 apply for acceptance (both by the executor), 3 reject, 4 accept (by the creator). */
    private Object handleAction(StubServer.Req r) {
        JsonObject a = action(r);
        String me = String.valueOf(r.userId()), status = status(a), statusId = r.str("statusId");
        boolean executor = str(a, "executorId").equals(me), creator = str(a, "createrId").equals(me);
        JsonObject log = obj("actionId", a.get("actionId").getAsInt(), "createrId", r.userId(),
                "recevierId", a.get("executorId").getAsInt(), "createTime", format(new Date()),
                "explanation", r.str("explanation"), "picUrl", r.str("picUrl"));
        switch (statusId) {
            case "1":
                JsonObject to = s.row("users", "id", r.str("recevierId"));
                if (!executor || !OPEN.contains(status) || to == null || str(to, "id").equals(me))
                    throw fail(800, "转指派失败");
                if (!a.has("firstExecutorId")) a.add("firstExecutorId", a.get("executorId"));
                a.add("executorId", to.get("id"));
                log.add("recevierId", to.get("id"));
                log.addProperty("status", "转指派");
                break;
            case "2":
                if (!executor || !OPEN.contains(status)) throw fail(500, "当前状态不能申请验收");
                log.addProperty("status", "申请验收");
                break;
            case "3":
            case "4":
                if (!creator || !status.equals("申请验收")) throw fail(500, "当前状态不能验收");
                log.addProperty("status", statusId.equals("4") ? "验收通过" : "验收不通过");
                break;
            default:
                throw fail(400, "参数错误：statusId");
        }
        s.table("actionLogs").add(log);
        return new JsonObject();
    }
}
