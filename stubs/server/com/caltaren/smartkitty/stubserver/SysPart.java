// Stand-in for the app's backend: the sys/* endpoints of the start chain (app info, login, store
// list, push registration, usage report, forgotten password, logout) and the unread-message count.
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;
import static com.caltaren.smartkitty.stubserver.StubServer.pick;

class SysPart {
    private final StubServer s;
    private final Map<Integer, String> verCodes = new HashMap<>();
    private final Random random = new Random();

    SysPart(StubServer s) {
        this.s = s;
        s.open("sys/appInfo", this::appInfo);
        s.open("sys/login", this::login);
        s.open("sys/registJDevice", this::registJDevice);
        s.open("sys/getVerCode", this::getVerCode);
        s.open("sys/resetPwd", this::resetPwd);
        s.on("sys/loginInfo", this::loginInfo);
        s.on("sys/savAppStatus", this::savAppStatus);
        s.on("sys/logout", this::logout);
        s.on("messages/getMessageCount", this::messageCount);
        JsonArray messages = new JsonArray();   // a seed row with "copies": n stands for n messages
        for (JsonElement e : s.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            int n = m.has("copies") ? m.remove("copies").getAsInt() : 1;
            for (int i = 0; i < n; i++) {
                JsonObject c = m.deepCopy();
                c.addProperty("id", messages.size() + 1);
                if (n > 1) c.addProperty("title", m.get("title").getAsString() + "（" + (i + 1) + "）");
                messages.add(c);
            }
        }
        s.db.add("messages", messages);
    }

    private Object appInfo(StubServer.Req r) {
        JsonObject app = s.db.getAsJsonObject("app");
        return obj("aList", s.table("regions"), "bList", s.table("brands"), "rList", new JsonArray(),
                "version", app.get("version"), "showBox", app.get("showBox"));
    }

    private Object login(StubServer.Req r) {
        JsonObject user = s.row("users", "loginName", r.str("username"));
        if (user == null || !user.get("password").getAsString().equalsIgnoreCase(r.str("password")))
            throw fail(500, "用户名或密码错误");
        r.header("token", s.newToken(user.get("id").getAsInt()));
        return obj("userInfo", pick(user, "id", "nickname", "loginName", "roleName", "roleId", "level",
                "isTestRole", "mobile", "email"));
    }

    private Object loginInfo(StubServer.Req r) {
        JsonObject user = s.user(r);
        JsonArray stores = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("storeIds")) stores.add(s.row("stores", "id", id.getAsInt()));
        return obj("sList", stores, "iList", new JsonArray());
    }

    private Object registJDevice(StubServer.Req r) {
        String regId = r.str("registrationId");
        JsonObject d = s.row("devices", "registrationId", regId);
        if (r.user == null) {   // the token-error clean-up: the device loses its alias and tags
            if (d != null) {
                d.addProperty("alias", "");
                d.add("tags", new JsonArray());
            }
            return new JsonObject();
        }
        if (d == null) {
            d = obj("registrationId", regId, "tags", new JsonArray());
            s.table("devices").add(d);
        }
        d.addProperty("userId", r.userId());
        d.addProperty("alias", r.str("alias"));
        JsonArray tags = d.getAsJsonArray("tags");
        for (String t : r.str("tagsToAdd").split(",")) if (!t.isEmpty() && !tags.contains(new JsonPrimitive(t))) tags.add(t);
        for (String t : r.str("tagsToRemove").split(",")) tags.remove(new JsonPrimitive(t));
        return new JsonObject();
    }

    private Object savAppStatus(StubServer.Req r) {
        if (r.str("statusTime").isEmpty()) throw fail(400, "参数错误：statusTime");
        s.table("appStatus").add(obj("userId", r.userId(), "statusTime", r.str("statusTime")));
        return new JsonObject();
    }

    private Object getVerCode(StubServer.Req r) {
        JsonObject user = s.row("users", "loginName", r.str("username"));
        if (user == null) throw fail(500, "账号不存在");
        if (!user.get("mobile").getAsString().equals(r.str("mobile").trim())) throw fail(500, "手机号与账号不匹配");
        String code = String.format("%06d", random.nextInt(1000000));
        int id = user.get("id").getAsInt();
        verCodes.put(id, code);
        s.table("sms").add(obj("mobile", r.str("mobile").trim(), "code", code));
        return obj("verCode", code, "userId", String.valueOf(id));
    }

    private Object resetPwd(StubServer.Req r) {
        int id = r.integer("userId");
        JsonObject user = s.row("users", "id", id);
        if (user == null) throw fail(500, "用户不存在");
        if (r.str("password").isEmpty()) throw fail(400, "新密码不能为空");
        if (verCodes.remove(id) == null) throw fail(500, "请先获取验证码");
        user.addProperty("password", r.str("password").toLowerCase());
        return new JsonObject();
    }

    private Object logout(StubServer.Req r) {
        s.dropToken(r.userId());
        return new JsonObject();
    }

    private Object messageCount(StubServer.Req r) {
        int count = 0;
        for (JsonObject m : s.rows("messages", "userId", r.integer("userId")))
            if ("1".equals(m.get("status").getAsString())) count++;
        return obj("count", count);
    }
}
