// Stand-in for the app's backend: the trainer's visit plans and their tasks (plan list with task
// counts, read marks, task list with pending/done state, task contents, live task start, task
// submissions), computed from the visitPlans, visitTasks and taskFiles tables (seed-trainer.json).
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;
import static com.caltaren.smartkitty.stubserver.StubServer.pick;

class TrainerPart {
    private final StubServer s;

    TrainerPart(StubServer s) {
        this.s = s;
        s.seed("seed-trainer.json", "id");
        s.on("visitplans/getVisitPlanList", this::planList);
        s.on("visitplans/changePlanRead", this::changePlanRead);
        s.on("visitplans/unreadCount", this::unreadCount);
        s.on("visittasks/getVisitTaskList", this::taskList);
        s.on("visittasks/getVisitTaskConetentList", this::taskContent);
        s.on("visittasks/startVideoTask", this::startVideoTask);
        s.on("taskfiles/uploadTaskFile", this::uploadTaskFile);
    }

    /** A task is done at a store once a file set was submitted for it there. */
    private boolean done(JsonObject task, String storeId) {
        for (JsonObject f : s.rows("taskFiles", "taskId", task.get("id").getAsString()))
            if (f.get("storeId").getAsString().equals(storeId)) return true;
        return false;
    }

    private JsonObject plan(String id) {
        JsonObject plan = s.row("visitPlans", "id", id);
        if (plan == null) throw fail(500, "计划不存在");
        return plan;
    }

    private Object planList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : s.rows("visitPlans", "userId", s.user(r).get("id").getAsInt())) {
            JsonObject o = pick(p, "id", "planName", "planContent", "storeId", "endTime");
            String storeId = p.get("storeId").getAsString();
            o.add("storeName", s.row("stores", "id", storeId).get("sName"));
            int count = 0, done = 0;
            for (JsonObject t : s.rows("visitTasks", "planId", p.get("id").getAsString())) {
                count++;
                if (done(t, storeId)) done++;
            }
            o.addProperty("count", count);
            o.addProperty("iCount", done);
            list.add(o);
        }
        return obj("pList", list);
    }

    private Object changePlanRead(StubServer.Req r) {
        for (String id : r.str("ids").split(",")) {
            if (id.isEmpty()) continue;
            JsonObject plan = plan(id);
            if (plan.get("userId").getAsInt() != r.userId()) throw fail(500, "无权操作该计划");
            plan.addProperty("read", "1");
        }
        return new JsonObject();
    }

    private Object unreadCount(StubServer.Req r) {
        int n = 0;
        for (JsonObject p : s.rows("visitPlans", "userId", r.userId())) if ("0".equals(p.get("read").getAsString())) n++;
        return obj("count", n);
    }

    /** The plan's tasks; type 1 = still to do at the plan's store, 0 = done. */
    private Object taskList(StubServer.Req r) {
        JsonObject plan = plan(r.str("planId"));
        if (!plan.get("storeId").getAsString().equals(r.str("storeId"))) throw fail(500, "门店与计划不符");
        JsonArray list = new JsonArray();
        for (JsonObject t : s.rows("visitTasks", "planId", r.str("planId"))) {
            JsonObject o = pick(t, "id", "name", "evidence", "taskType", "taskTime", "taskFileCount", "taskStoreId");
            o.addProperty("id", t.get("id").getAsString());
            o.addProperty("type", done(t, r.str("storeId")) ? 0 : 1);
            list.add(o);
        }
        return obj("currentTime", now(), "tList", list);
    }

    private JsonObject task(String id) {
        JsonObject task = s.row("visitTasks", "id", id);
        if (task == null) throw fail(500, "任务不存在");
        return task;
    }

    private Object taskContent(StubServer.Req r) {
        JsonObject task = task(r.str("taskId"));
        JsonArray items = new JsonArray();
        for (JsonElement e : task.getAsJsonArray("items")) items.add(pick(e.getAsJsonObject(), "name", "content"));
        return obj("taskContent", task.get("taskContent").getAsString(), "tList", items);
    }

    /** The app sends the task's id as roomId; the task's live start time is kept. */
    private Object startVideoTask(StubServer.Req r) {
        task(r.str("roomId")).addProperty("videoStartTime", now());
        return new JsonObject();
    }

    /** Submits a task's files (urls repeated once per file) at a store; a task is submitted once. */
    private Object uploadTaskFile(StubServer.Req r) {
        JsonObject task = task(r.str("taskId"));
        String storeId = r.str("storeId");
        if (!plan(task.get("planId").getAsString()).get("storeId").getAsString().equals(storeId))
            throw fail(500, "门店与任务不符");
        if (done(task, storeId)) throw fail(500, "该任务已提交");
        if (r.str("finishTime").isEmpty()) throw fail(400, "参数错误：finishTime");
        JsonArray urls = new JsonArray();
        String query = r.exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
            if (pair.startsWith("urls=")) urls.add(decode(pair.substring(5)));
        if (urls.size() == 0) throw fail(400, "参数错误：urls");
        JsonArray files = s.table("taskFiles");
        files.add(obj("id", files.size() + 1, "taskId", task.get("id").getAsInt(), "storeId", storeId,
                "userId", r.userId(), "hasOver", r.str("hasOver"), "finishTime", r.str("finishTime"), "urls", urls));
        return new JsonObject();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
