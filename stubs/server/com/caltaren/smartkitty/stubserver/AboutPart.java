// Stand-in for the app's backend: the "me" tab (feedback, message centre lists and read marks, the
// user's album of pictures and videos; deleting files is PlanPart's). Messages and files are the
// shared tables; its seed (seed-about.json) adds messages of every kind and album files.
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

class AboutPart {
    private final StubServer s;

    AboutPart(StubServer s) {
        this.s = s;
        s.seed("seed-about.json", "id");
        JsonArray messages = s.table("messages");
        for (int i = 0; i < messages.size(); i++) {
            JsonObject m = messages.get(i).getAsJsonObject();
            if (!m.has("id")) m.addProperty("id", i + 1);
        }
        int fileId = 0;
        for (JsonElement f : s.table("files"))
            if (f.getAsJsonObject().has("fileId")) fileId = Math.max(fileId, f.getAsJsonObject().get("fileId").getAsInt());
        for (JsonElement f : s.table("files"))
            if (!f.getAsJsonObject().has("fileId")) f.getAsJsonObject().addProperty("fileId", ++fileId);
        s.on("feedbacks/addFeedbacks", this::addFeedback);
        s.on("messages/infoCenterList", this::infoCenterList);
        s.on("messages/updateMessageStatus", this::updateMessageStatus);
        s.on("sys/myAlbum", this::myAlbum);
    }

    private Object addFeedback(StubServer.Req r) {
        if (r.str("content").trim().isEmpty()) throw fail(400, "反馈内容不能为空");
        JsonArray feedbacks = s.table("feedbacks");
        feedbacks.add(obj("id", feedbacks.size() + 1, "userId", s.user(r).get("id").getAsInt(),
                "content", r.str("content"), "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return new JsonObject();
    }

    /** The user's messages of one kind (0 warnings, 1 events, 2 system), as stored. */
    private Object infoCenterList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject m : s.rows("messages", "userId", s.user(r).get("id").getAsInt()))
            if (m.get("type").getAsString().equals(r.str("type")))
                list.add(pick(m, "id", "title", "content", "status", "createTime", "source", "sourceId", "fileId"));
        return obj("mList", list);
    }

    /** Marks one of the caller's messages (status 1 unread, 0 read). */
    private Object updateMessageStatus(StubServer.Req r) {
        JsonObject m = s.row("messages", "id", r.str("mId"));
        if (m == null || m.get("userId").getAsInt() != r.userId()) throw fail(500, "消息不存在");
        if (!Arrays.asList("0", "1").contains(r.str("status"))) throw fail(400, "参数错误：status");
        m.addProperty("status", r.str("status"));
        return new JsonObject();
    }

    /** The user's files of a type (4 pictures, 5 videos) in album order. */
    private List<JsonObject> album(int userId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.rows("files", "userId", userId))
            if (f.get("type").getAsString().equals(type)) out.add(f);
        out.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return out;
    }

    /** One page (0-based) of the album, grouped by day, newest first. */
    private Object myAlbum(StubServer.Req r) {
        List<JsonObject> files = album(s.user(r).get("id").getAsInt(), r.str("type"));
        int size = r.integer("pageTotal"), from = r.integer("pageNumber") * size;
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject f : files.subList(Math.min(from, files.size()), Math.min(from + size, files.size()))) {
            String day = f.get("createTime").getAsString().substring(0, 10);
            if (!days.containsKey(day)) days.put(day, new JsonArray());
            JsonObject file = f.deepCopy();
            file.remove("userId");
            days.get(day).add(file);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) groups.add(obj("time", d.getKey(), "fList", d.getValue()));
        return obj("fileList", groups);
    }
}
