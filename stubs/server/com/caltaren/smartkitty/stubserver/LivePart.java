// Stand-in for the app's backend: live rooms (lives/*), planned, started, watched and ended, and the
// signature the live SDK signs in with.
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;

class LivePart {
    private final StubServer s;

    LivePart(StubServer s) {
        this.s = s;
        s.seed("seed-live.json", "roomId");
        s.on("lives/liveList", this::liveList);
        s.on("lives/createLive", this::createLive);
        s.on("lives/getLivingInfo", this::livingInfo);
        s.on("lives/getViewerList", this::viewerList);
        s.on("lives/startLive", this::startLive);
        s.on("lives/updateViewerCount", this::updateViewerCount);
        s.on("lives/setRoomLiveInfo", this::setRoomLiveInfo);
        s.on("lives/getUserSig", this::userSig);
    }

    private JsonObject room(StubServer.Req r, String param) {
        JsonObject room = s.row("lives", "roomId", r.integer(param));
        if (room == null) throw fail(500, "直播间不存在");
        return room;
    }

    private static boolean has(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    private static JsonArray ids(String list) {
        JsonArray out = new JsonArray();
        for (String id : list.split(",")) {
            try {
                if (!id.trim().isEmpty()) out.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw fail(400, "参数错误：" + list);
            }
        }
        return out;
    }

    /** The room as the list shows it to user: isMine 0 for its creator. */
    private JsonObject live(JsonObject room, JsonObject user) {
        JsonObject creator = s.row("users", "id", room.get("createrId").getAsInt());
        List<String> stores = new ArrayList<>();
        for (JsonElement id : room.getAsJsonArray("storeIds")) stores.add(s.row("stores", "id", id.getAsInt()).get("sName").getAsString());
        return obj("roomId", room.get("roomId").getAsString(), "duration", room.get("duration").getAsString(),
                "status", room.get("status").getAsInt(),
                "isMine", room.get("createrId").getAsInt() == user.get("id").getAsInt() ? 0 : 1,
                "storeName", String.join(",", stores), "liveName", room.get("liveName").getAsString(),
                "userName", creator.get("nickname").getAsString(), "application", room.get("application").getAsString(),
                "startTime", room.get("startTime").getAsString(), "firstPic", room.get("firstPic").getAsString(),
                "filePath", room.get("filePath").getAsString(), "anchor", creator.get("loginName").getAsString(),
                "createPlatform", room.get("createPlatform").getAsString());
    }

    /** Rooms the user made, is invited to, or (trainers) that include training checks. */
    private boolean sees(JsonObject room, JsonObject user) {
        int id = user.get("id").getAsInt();
        return room.get("createrId").getAsInt() == id || has(room.getAsJsonArray("viewerIds"), id)
                || ("1".equals(room.get("isContainTrainer").getAsString()) && "13".equals(user.get("roleId").getAsString()));
    }

    private Object liveList(StubServer.Req r) {
        JsonObject user = s.user(r);
        String plate = r.str("plate"), key = r.str("keyWord");
        JsonArray list = new JsonArray();
        JsonArray rooms = s.table("lives");
        for (int i = rooms.size() - 1; i >= 0; i--) {
            JsonObject room = rooms.get(i).getAsJsonObject();
            if (!sees(room, user) || (!plate.isEmpty() && !plate.equals(room.get("createPlatform").getAsString()))) continue;
            JsonObject live = live(room, user);
            if (!key.isEmpty() && !(live.get("liveName").getAsString().contains(key)
                    || live.get("storeName").getAsString().contains(key) || live.get("userName").getAsString().contains(key))) continue;
            list.add(live);
        }
        return obj("uList", list);
    }

    private Object createLive(StubServer.Req r) {
        JsonObject creator = s.row("users", "id", r.integer("createrId"));
        if (creator == null) throw fail(500, "用户不存在");
        for (String f : new String[]{"liveName", "startTime", "duration", "application", "storeIds", "createPlatform"})
            if (r.str(f).trim().isEmpty()) throw fail(400, "参数错误：" + f);
        JsonArray viewers = ids(r.str("viewerIds"));
        if (viewers.size() == 0 && !"1".equals(r.str("isContainTrainer"))) throw fail(400, "请选择观看者");
        for (JsonElement v : viewers) if (s.row("users", "id", v.getAsInt()) == null) throw fail(500, "观看者不存在");
        JsonArray stores = ids(r.str("storeIds"));
        for (JsonElement v : stores) if (s.row("stores", "id", v.getAsInt()) == null) throw fail(500, "门店不存在");
        int roomId = 0;
        for (JsonElement e : s.table("lives")) roomId = Math.max(roomId, e.getAsJsonObject().get("roomId").getAsInt());
        s.table("lives").add(obj("roomId", roomId + 1, "liveName", r.str("liveName"), "createrId", creator.get("id").getAsInt(),
                "startTime", r.str("startTime"), "duration", r.str("duration"), "application", r.str("application"),
                "storeIds", stores, "viewerIds", viewers, "isContainTrainer", "1".equals(r.str("isContainTrainer")) ? "1" : "0",
                "firstPic", r.str("firstPic"), "createPlatform", r.str("createPlatform"), "status", 0, "filePath", "",
                "inRoom", new JsonArray()));
        return new JsonObject();
    }

    private Object livingInfo(StubServer.Req r) {
        return live(room(r, "roomId"), r.user);
    }

    private static JsonArray nicknames(StubServer s, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) out.add(obj("nickname", s.row("users", "id", id.getAsInt()).get("nickname").getAsString()));
        return out;
    }

    private Object viewerList(StubServer.Req r) {
        JsonObject room = room(r, "roomId");
        return obj("vList", nicknames(s, room.getAsJsonArray("viewerIds")), "iList", nicknames(s, room.getAsJsonArray("inRoom")));
    }

    private JsonObject ownRoom(StubServer.Req r) {
        JsonObject room = room(r, "roomId");
        if (room.get("createrId").getAsInt() != r.userId()) throw fail(403, "不是您创建的直播");
        int status = room.get("status").getAsInt();
        if (status == 1 || status == 3) throw fail(500, "直播已结束");
        return room;
    }

    private Object startLive(StubServer.Req r) {
        ownRoom(r).addProperty("status", 2);
        return new JsonObject();
    }

    /** type 0 a viewer came in, 1 went out, -1 the host ended the live (with its recording's name). */
    private Object updateViewerCount(StubServer.Req r) {
        String type = r.str("type");
        if ("-1".equals(type)) {
            JsonObject room = ownRoom(r);
            String file = r.str("fileName");
            room.addProperty("status", file.isEmpty() ? 3 : 1);
            room.addProperty("filePath", file.isEmpty() ? "" : "smartcat-app/live/record/" + file + ".mp4");
            if (!file.isEmpty()) s.oss.store(room.get("filePath").getAsString());   // as the live cloud records it
            room.add("inRoom", new JsonArray());
            return new JsonObject();
        }
        JsonObject room = room(r, "roomId");
        int user = s.user(r).get("id").getAsInt();
        JsonArray in = room.getAsJsonArray("inRoom");
        if ("0".equals(type)) {
            if (room.get("status").getAsInt() != 2) throw fail(500, "直播未开始或已结束");
            if (!has(in, user)) in.add(user);
        } else if ("1".equals(type)) {
            for (int i = in.size() - 1; i >= 0; i--) if (in.get(i).getAsInt() == user) in.remove(i);
        } else {
            throw fail(400, "参数错误：type");
        }
        return new JsonObject();
    }

    private Object setRoomLiveInfo(StubServer.Req r) {
        JsonObject room = room(r, "liveId");
        room.addProperty("groupId", r.str("groupId"));
        room.addProperty("groupType", r.str("groupType"));
        return new JsonObject();
    }

    /** The signature is made for the signed-in user only, from its login name and the app id. */
    private Object userSig(StubServer.Req r) {
        String name = r.str("username");
        if (!name.equalsIgnoreCase(r.user.get("loginName").getAsString())) throw fail(403, "无权获取该用户签名");
        return obj("sig", StubServer.md5("sig:" + r.str("appid") + ":" + name.toLowerCase()));
    }
}
