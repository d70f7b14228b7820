// Stand-in for the app's backend: the video area (brand store counts, sites and provinces, store
// phones, pan/tilt control), file registration and event creation. The store and camera list
// (devices/devicesList) is CommonPart's.
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;
import static com.caltaren.smartkitty.stubserver.StubServer.pick;

class VideoPart {
    private final StubServer s;

    VideoPart(StubServer s) {
        this.s = s;
        s.seed("seed-video.json", "deviceId");     // merged into seed-common.json's cameras
        s.on("organizations/organizationList", this::organizationList);
        s.on("devices/getSiteCountryList", this::siteCountryList);
        s.on("stores/getStorePhone", this::storePhone);
        s.on("ptzControl/ptzStart", this::ptzStart);
        s.on("files/uploadFile", this::uploadFile);
        s.on("actions/addAction", this::addAction);
    }

    /** The stores a user belongs to. */
    private List<JsonObject> storesOf(JsonObject user) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("storeIds")) out.add(s.row("stores", "id", id.getAsInt()));
        return out;
    }

    private Object organizationList(StubServer.Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject b : s.rows("brands", "isBrand", "1")) counts.put(b.get("id").getAsString(), 0);
        for (JsonObject store : storesOf(s.user(r))) counts.merge(store.get("brandId").getAsString(), 1, Integer::sum);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet())
            list.add(obj("name", s.row("brands", "id", c.getKey()).get("name").getAsString(), "storeCount", c.getValue()));
        return obj("oList", list);
    }

    /** The brand's sites, and the provinces holding the user's stores (of the site, when one is given). */
    private Object siteCountryList(StubServer.Req r) {
        String brandId = r.str("brandId"), siteId = r.str("siteId");
        JsonArray sites = new JsonArray();
        for (JsonObject b : s.rows("brands", "parentId", brandId)) sites.add(pick(b, "id", "name"));
        JsonArray provinces = new JsonArray();
        List<JsonObject> mine = storesOf(r.user);
        for (JsonObject p : s.rows("regions", "level", 1))
            for (JsonObject store : s.rows("stores", "privinceId", p.get("id").getAsInt()))
                if (mine.contains(store) && store.get("brandId").getAsString().equals(brandId)
                        && (siteId.isEmpty() || store.get("siteId").getAsString().equals(siteId))) {
                    provinces.add(pick(p, "id", "regName"));
                    break;
                }
        return obj("oList", sites, "rList", provinces);
    }

    private JsonObject camera(String field, Object value) {
        JsonObject c = s.row("cameras", field, value);
        if (c == null) throw fail(500, "设备不存在");
        return c;
    }

    private Object storePhone(StubServer.Req r) {
        JsonObject store = s.row("stores", "id", camera("deviceId", r.integer("deviceId")).get("storeId").getAsString());
        return obj("phoneInfo", pick(store, "salesTel", "marketTel", "haseeTel"));
    }

    private Object ptzStart(StubServer.Req r) {
        JsonObject c = camera("videoSn", r.str("deviceSn"));
        if (!c.get("channelNo").getAsString().equals(r.str("channelId"))) throw fail(500, "通道不存在");
        if (c.has("ptz") && !c.get("ptz").getAsBoolean()) throw fail(500, "该设备不支持云台控制");
        if (!Arrays.asList("5", "6").contains(r.str("type"))) throw fail(400, "参数错误：type");
        return new JsonObject();
    }

    /** Registers an uploaded object for the user (source 4 picture, 5 video, 8 live screenshot). */
    private Object uploadFile(StubServer.Req r) {
        String key = OssPart.keyOf(r.str("urls"));
        if (key.isEmpty()) throw fail(400, "参数错误：urls");
        JsonArray files = s.table("files");
        int id = 1;
        for (JsonElement e : files) id = Math.max(id, e.getAsJsonObject().get("fileId").getAsInt() + 1);
        JsonObject f = obj("fileId", id, "userId", r.integer("userId"), "type", r.str("source"),
                "sourceId", r.str("sourceId"), "fileUrl", key,
                "createTime", r.str("fileTime").isEmpty() ? now() : r.str("fileTime"));
        JsonObject c = s.row("cameras", "deviceId", r.str("deviceId"));
        if (c != null) {
            JsonObject store = s.row("stores", "id", c.get("storeId").getAsString());
            f.addProperty("deviceId", r.str("deviceId"));
            f.add("deviceName", c.get("dName"));
            f.add("videoSn", c.get("videoSn"));
            f.add("chennelNo", c.get("channelNo"));
            f.add("defalutStream", c.get("defaultStream"));
            if (c.has("nvrSn") && !c.get("nvrSn").getAsString().isEmpty()) {
                f.add("nvrSn", c.get("nvrSn"));
                f.add("nvrChannelId", c.get("nvrChannelId"));
            }
            f.add("storeId", c.get("storeId"));
            f.add("storeName", store.get("sName"));
        }
        files.add(f);
        JsonArray info = new JsonArray();
        info.add(obj("fileId", String.valueOf(id), "url", key));
        return obj("fileInfo", info);
    }

    private Object addAction(StubServer.Req r) {
        if (s.row("users", "id", r.integer("executorId")) == null) throw fail(500, "接收人不存在");
        if (s.row("files", "fileId", r.integer("fileId")) == null) throw fail(500, "文件不存在");
        if (r.str("remark").isEmpty() || r.str("sortId").isEmpty()) throw fail(400, "参数错误");
        JsonArray actions = s.table("actions");
        actions.add(obj("actionId", actions.size() + 1, "createrId", r.integer("createrId"),
                "executorId", r.integer("executorId"), "remark", r.str("remark"), "sortId", r.str("sortId"),
                "limitTime", r.str("limitTime"), "fileId", r.integer("fileId"), "createTime", now()));
        return new JsonObject();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
