// Stand-in for the training server (NetWorkApi.baseTrainingUrl, paths training/check/...): a
// student's certification tasks, entering one within its time, the point-to-point live status of
// its room and its recorded videos, computed from the trainingTasks table (seed-training.json).
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;
import static com.caltaren.smartkitty.stubserver.StubServer.pick;

class TrainingPart {
    private static final String ROOT = "training/check/task/";
    /** A student may enter up to 10 minutes early and no later than 5 minutes after the start. */
    private static final long EARLY = 10 * 60000L, LATE = 5 * 60000L;
    /** The answer code of a task entered outside its allowed time. */
    static final int OUT_OF_TIME = 2018;
    private final StubServer s;

    TrainingPart(StubServer s) {
        this.s = s;
        s.seed("seed-training.json", "taskId");
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (JsonElement e : s.table("trainingTasks")) {
            JsonObject t = e.getAsJsonObject();
            Date start = new Date(now + t.get("startOffset").getAsLong() * 60000);
            t.addProperty("startMillis", start.getTime());
            t.addProperty("taskStartDay", new SimpleDateFormat("yyyy-MM-dd").format(start));
            t.addProperty("taskStartTime", new SimpleDateFormat("HH:mm").format(start));
            t.addProperty("studentInRoom", false);
            // the paths carry the task id
            String id = t.get("taskId").getAsString();
            s.on(ROOT + "process/status/" + id, r -> enter(r, id));
            s.on(ROOT + "info/" + id + "/video", r -> videos(id));
        }
        s.on(ROOT + "list", this::list);
        s.on(ROOT + "live/pointToPointLiveStatus", this::liveStatus);
    }

    private JsonObject task(String id) {
        JsonObject t = s.row("trainingTasks", "taskId", id);
        if (t == null) throw fail(500, "任务不存在");
        return t;
    }

    private static int status(JsonObject t) {
        return t.get("taskStatus").getAsInt();
    }

    private static int roomId(JsonObject t) {
        return t.has("taskLiveRoomId") ? t.get("taskLiveRoomId").getAsInt() : t.get("taskId").getAsInt() * 10 + 3;
    }

    /** The student's current (status 0–2) or history (3–5) tasks, by name, all when pageSize is -1. */
    private Object list(StubServer.Req r) {
        boolean history = r.integer("isHistoryTask") == 1;
        JsonArray records = new JsonArray();
        for (JsonObject t : s.rows("trainingTasks", "studentUserName", r.str("studentUserName"))) {
            if ((status(t) >= 3) != history || !t.get("taskName").getAsString().contains(r.str("taskName"))) continue;
            records.add(pick(t, "taskId", "taskName", "taskStoreName", "taskStartDay", "taskStartTime",
                    "taskStudentRealName", "taskStatus"));
        }
        int size = r.integer("pageSize"), from = (r.integer("pageNumber") - 1) * Math.max(size, 0);
        JsonArray page = new JsonArray();
        for (int i = size < 0 ? 0 : from; i < records.size() && (size < 0 || i < from + size); i++) page.add(records.get(i));
        return obj("records", page, "total", records.size());
    }

    /** The student enters the task (taskStatus 2) within its time and gets the paper. */
    private Object enter(StubServer.Req r, String id) {
        JsonObject t = task(id);
        if (r.integer("taskStatus") != 2) throw fail(400, "参数错误：taskStatus");
        if (!t.get("studentUserName").getAsString().equals(r.user.get("loginName").getAsString())) throw fail(500, "不是您的认证任务");
        long start = t.get("startMillis").getAsLong(), now = System.currentTimeMillis();
        if (status(t) >= 3 || now < start - EARLY) throw fail(OUT_OF_TIME, "不在允许认证的时间范围内");
        if (status(t) != 2 && now > start + LATE) {
            t.addProperty("taskStatus", 3);
            throw fail(OUT_OF_TIME, "已超过允许认证的时间范围");
        }
        t.addProperty("taskStatus", 2);
        JsonArray papers = new JsonArray();
        papers.add(obj("moduleList", t.get("modules")));
        return obj("paperId", id, "taskId", id, "paperInvigilator", t.get("paperInvigilator").getAsString(), "paperList", papers);
    }

    /** Whether the teacher has opened the task's room; enterRoom=true records the student in it. */
    private Object liveStatus(StubServer.Req r) {
        for (JsonElement e : s.table("trainingTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (roomId(t) != r.integer("roomId")) continue;
            if ("true".equals(r.str("enterRoom"))) t.addProperty("studentInRoom", true);
            boolean open = t.get("teacherInRoom").getAsBoolean();
            return obj("openLive", open, "roomId", roomId(t), "liveInitiator", open,
                    "liveParticipant", t.get("studentInRoom").getAsBoolean());
        }
        throw fail(500, "直播间不存在");
    }

    private Object videos(String id) {
        JsonArray out = new JsonArray();
        for (JsonElement v : task(id).getAsJsonArray("videos")) {
            JsonObject video = v.getAsJsonObject().deepCopy();
            video.addProperty("taskId", Integer.parseInt(id));
            out.add(video);
        }
        return out;
    }
}
