// Stand-in for the app's backend: the manager's statistics (car and customer flow from the flow
// counters' records, event statistics from the events that the event screens share: "actions",
// their steps in "actionLogs", their pictures' stores in "files").
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;

class ManagerPart {
    /** Event types by sortId, as the event screens send them, under the names the statistics use. */
    static final String[] SORTS = {"", "员工形象", "门店服务", "营业时间", "硬件设施", "门店5S"};
    /** Event states after which an event is no longer pending. */
    static final List<String> DONE = Arrays.asList("验收通过", "已完成");

    private final StubServer s;

    ManagerPart(StubServer s) {
        this.s = s;
        s.seed("seed-manager.json", "id");
        for (String table : new String[]{"carFlows", "customerFlows"})
            for (JsonElement e : s.table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("daysAgo")) row.addProperty("date", daysAgo(row.remove("daysAgo").getAsInt()));
            }
        s.on("carflows/carFlowInfo", r -> flow(r, "carFlows", "totalCarFlow", "hourCarFlow"));
        s.on("customerflows/customerflowInfo", r -> flow(r, "customerFlows", "totalCustomerFlow", "hourCustomerFlow"));
        s.on("actions/actionReport", this::actionReport);
    }

    static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The stores the comma-separated ids name; a store that doesn't exist is a failure. */
    private List<String> stores(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (s.row("stores", "id", id.trim()) == null) throw fail(500, "门店不存在：" + id);
            out.add(id.trim());
        }
        return out;
    }

    /** Every day from startTime to endTime ("yyyy-MM-dd"), in order. */
    private static List<String> days(StubServer.Req r) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        List<String> out = new ArrayList<>();
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(r.str("startTime")));
            long end = f.parse(r.str("endTime")).getTime();
            while (c.getTimeInMillis() <= end) {
                out.add(f.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            throw fail(400, "参数错误：时间");
        }
        if (out.isEmpty()) throw fail(400, "开始时间不能晚于结束时间");
        return out;
    }

    /** Per-day and per-hour sums of the stores' flow records in the range, their total and daily average. */
    private Object flow(StubServer.Req r, String table, String dayKey, String hourKey) {
        List<String> stores = stores(r.str("stores"));
        Map<String, Integer> perDay = new LinkedHashMap<>();
        for (String day : days(r)) perDay.put(day, 0);
        int[] perHour = new int[24];
        int total = 0;
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            String day = row.get("date").getAsString();
            if (!stores.contains(row.get("storeId").getAsString()) || !perDay.containsKey(day)) continue;
            JsonArray hours = row.getAsJsonArray("hours");
            for (int h = 0; h < 24; h++) {
                int n = hours.get(h).getAsInt();
                perHour[h] += n;
                perDay.merge(day, n, Integer::sum);
                total += n;
            }
        }
        JsonArray dayList = new JsonArray();
        for (Map.Entry<String, Integer> d : perDay.entrySet())
            dayList.add(obj("date", d.getKey().substring(5), "count", String.valueOf(d.getValue())));
        JsonArray hourList = new JsonArray();
        for (int h = 0; h < 24; h++) hourList.add(obj("date", String.valueOf(h), "count", String.valueOf(perHour[h])));
        return obj("total", total, "average", total / perDay.size(), dayKey, dayList, hourKey, hourList);
    }

    /** The store an event's file belongs to ("" when unknown). */
    private String storeOf(JsonObject action) {
        JsonObject file = s.row("files", "fileId", action.get("fileId").getAsString());
        return file == null || !file.has("storeId") ? "" : file.get("storeId").getAsString();
    }

    /** An event's state: the status of its last step in actionLogs, 指派 before any. */
    private String status(JsonObject action) {
        List<JsonObject> logs = s.rows("actionLogs", "actionId", action.get("actionId").getAsString());
        return logs.isEmpty() ? "指派" : logs.get(logs.size() - 1).get("status").getAsString();
    }

    /** The stores' events created in the range: the count of each type, and those still pending. */
    private Object actionReport(StubServer.Req r) {
        s.user(r);
        List<String> stores = stores(r.str("storeIds"));
        List<String> days = days(r);
        int[] perSort = new int[SORTS.length];
        int all = 0;
        JsonArray pending = new JsonArray();
        for (JsonElement e : s.table("actions")) {
            JsonObject a = e.getAsJsonObject();
            String created = a.get("createTime").getAsString();
            if (!stores.contains(storeOf(a)) || !days.contains(created.substring(0, 10))) continue;
            all++;
            int sort = a.get("sortId").getAsInt();
            if (sort > 0 && sort < SORTS.length) perSort[sort]++;
            if (!DONE.contains(status(a)))
                pending.add(obj("remark", a.get("remark").getAsString(), "createTime", created,
                        "actionId", a.get("actionId").getAsString(), "fileId", a.get("fileId").getAsString()));
        }
        JsonArray types = new JsonArray();
        for (int i = 1; i < SORTS.length; i++) types.add(obj("name", SORTS[i], "count", perSort[i]));
        return obj("iCount", all, "iList", types, "pCount", pending.size(), "pList", pending);
    }
}
