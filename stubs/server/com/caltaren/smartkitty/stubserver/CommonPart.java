// Stand-in for the app's backend: what the common pickers and the account screens call (store list,
// store devices, colleagues, technicians/advisors, account open/list/info/edit/delete, password
// change). Its seed (seed-common.json) is merged into the shared tables at construction.
package com.caltaren.smartkitty.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static com.caltaren.smartkitty.stubserver.StubServer.fail;
import static com.caltaren.smartkitty.stubserver.StubServer.obj;
import static com.caltaren.smartkitty.stubserver.StubServer.pick;

class CommonPart {
    /** roleId → role name and level (a smaller level ranks higher). */
    private static final Map<String, Object[]> ROLES = new LinkedHashMap<>();

    static {
        ROLES.put("5", new Object[]{"服务顾问", 4});
        ROLES.put("6", new Object[]{"车间主任", 4});
        ROLES.put("8", new Object[]{"员工", 5});
        ROLES.put("9", new Object[]{"店长", 3});
        ROLES.put("10", new Object[]{"区域经理", 2});
        ROLES.put("12", new Object[]{"技师", 5});
        ROLES.put("13", new Object[]{"培训师", 3});
        ROLES.put("15", new Object[]{"销售顾问", 5});
    }

    private final StubServer s;

    CommonPart(StubServer s) {
        this.s = s;
        s.seed("seed-common.json", "id");
        s.on("stores/getStoreList", this::storeList);
        s.on("devices/devicesList", this::devicesList);
        s.on("sys/getMember", this::member);
        s.on("sd/getArtificerAndSaList", this::artificerAndSa);
        s.on("sys/addUser", this::addUser);
        s.on("sys/getUserList", this::userList);
        s.on("sys/getUserInfo", this::userInfo);
        s.on("sys/editUser", this::editUser);
        s.on("sys/deleteUser", this::deleteUser);
    }

    private static Set<String> csv(String ids) {
        Set<String> out = new HashSet<>(Arrays.asList(ids.split(",")));
        out.remove("");
        return out;
    }

    private static Set<String> storesOf(JsonObject user) {
        Set<String> out = new HashSet<>();
        for (JsonElement id : user.getAsJsonArray("storeIds")) out.add(id.getAsString());
        return out;
    }

    private static boolean sharesStore(JsonObject user, Set<String> storeIds) {
        for (String id : storesOf(user)) if (storeIds.contains(id)) return true;
        return false;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** True when the filter parameter is absent/empty or equals the row's field. */
    private static boolean filter(StubServer.Req r, String param, JsonObject row, String field) {
        return r.str(param).isEmpty() || r.str(param).equals(text(row, field));
    }

    private Object storeList(StubServer.Req r) {
        Set<String> mine = storesOf(r.user), regions = new HashSet<>();
        JsonArray stores = new JsonArray(), brands = new JsonArray(), provinces = new JsonArray(), cities = new JsonArray();
        for (JsonElement e : s.table("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (mine.contains(text(st, "id")) && text(st, "sName").contains(r.str("keyWord")) && filter(r, "brandId", st, "brandId")
                    && filter(r, "siteId", st, "siteId") && filter(r, "pId", st, "privinceId") && filter(r, "cId", st, "cityId")) {
                stores.add(pick(st, "id", "sName", "brandId", "siteId", "privinceId", "cityId"));
                regions.add(text(st, "privinceId"));
                regions.add(text(st, "cityId"));
            }
        }
        for (JsonObject b : s.rows("brands", "isBrand", "1")) {
            JsonArray sites = new JsonArray();
            for (JsonObject site : s.rows("brands", "parentId", text(b, "id"))) sites.add(pick(site, "id", "name", "parentId"));
            brands.add(obj("brandId", text(b, "id"), "brandName", text(b, "name"), "siteList", sites));
        }
        for (JsonElement e : s.table("regions")) {
            JsonObject g = e.getAsJsonObject();
            if (regions.contains(text(g, "id"))) (g.get("level").getAsInt() == 1 ? provinces : cities).add(pick(g, "id", "regName"));
        }
        return obj("brandList", brands, "privinceList", provinces, "cityList", cities, "storeList", stores);
    }

    /** Stores (the given storeIds, else the user's) with their cameras; filters as the video list sends them. */
    private Object devicesList(StubServer.Req r) {
        Set<String> ids = r.str("storeIds").isEmpty() ? storesOf(r.user) : csv(r.str("storeIds"));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("stores")) {
            JsonObject st = e.getAsJsonObject();
            String id = text(st, "id"), key = r.str("keyWord");
            if (!ids.contains(id) || !filter(r, "brandId", st, "brandId") || !filter(r, "siteId", st, "siteId")
                    || !filter(r, "privinceId", st, "privinceId") || !filter(r, "cityId", st, "cityId")
                    || !(text(st, "sName").contains(key) || text(st, "storeCode").contains(key))) continue;
            JsonArray devices = new JsonArray();
            for (JsonObject d : s.rows("cameras", "storeId", id)) if (text(d, "dName").contains(r.str("dName"))) devices.add(d);
            if (devices.size() == 0 && !r.str("dName").isEmpty()) continue;
            JsonObject store = pick(st, "sName", "storeCode", "salesTel", "marketTel", "haseeTel");
            store.addProperty("storeId", id);
            store.add("dList", devices);
            out.add(store);
        }
        return out;
    }

    /** Colleagues in the given stores (else the user's) at the given level or below, without the user. */
    private Object member(StubServer.Req r) {
        Set<String> ids = r.str("storeId").isEmpty() ? storesOf(r.user) : csv(r.str("storeId"));
        int level = r.integer("level");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("id").getAsInt() != r.userId() && u.get("level").getAsInt() >= level && sharesStore(u, ids))
                out.add(obj("id", u.get("id"), "nickName", text(u, "nickname"), "roleName", text(u, "roleName"), "level", u.get("level")));
        }
        return obj("uList", out);
    }

    /** Technicians (type 0) or service advisors (type 1) of the user's stores, grouped by groupName. */
    private Object artificerAndSa(StubServer.Req r) {
        String roleId = "0".equals(r.str("type")) ? "12" : "1".equals(r.str("type")) ? "5" : null;
        if (roleId == null) throw fail(400, "参数错误：type");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject u : s.rows("users", "roleId", roleId)) {
            if (!sharesStore(u, storesOf(r.user))) continue;
            String group = text(u, "groupName").isEmpty() ? "未分组" : text(u, "groupName");
            if (!groups.containsKey(group)) groups.put(group, new JsonArray());
            groups.get(group).add(obj("userId", text(u, "id"), "nickname", text(u, "nickname"), "groupName", group));
        }
        JsonArray members = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) members.add(obj("groupName", g.getKey(), "groupList", g.getValue()));
        return obj("memberList", members);
    }

    private static void setRole(JsonObject u, String roleId) {
        Object[] role = ROLES.get(roleId);
        if (role == null) throw fail(400, "职位不存在");
        u.addProperty("roleId", roleId);
        u.addProperty("roleName", (String) role[0]);
        u.addProperty("level", (Integer) role[1]);
    }

    private void setStores(JsonObject u, String storeIds) {
        JsonArray ids = new JsonArray();
        for (String id : csv(storeIds)) {
            if (s.row("stores", "id", id) == null) throw fail(500, "门店不存在");
            ids.add(Integer.parseInt(id));
        }
        if (ids.size() == 0) throw fail(400, "门店不能为空");
        u.add("storeIds", ids);
    }

    private void checkMobile(String mobile, JsonObject self) {
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u != self && (mobile.equals(text(u, "mobile")) || mobile.equals(text(u, "loginName")))) throw fail(500, "该手机号已开通账号");
        }
    }

    /** A new account logs in with its mobile number. */
    private Object addUser(StubServer.Req r) {
        String mobile = r.str("mobile").trim();
        if (mobile.isEmpty() || r.str("nickName").trim().isEmpty() || r.str("password").isEmpty()) throw fail(400, "参数错误");
        checkMobile(mobile, null);
        int id = 0;
        for (JsonElement e : s.table("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject u = obj("id", id + 1, "loginName", mobile, "password", r.str("password").toLowerCase(),
                "nickname", r.str("nickName").trim(), "isTestRole", "0", "mobile", mobile, "email", "",
                "sysType", r.str("type").isEmpty() ? "1" : r.str("type"), "creatorId", r.userId());
        setRole(u, r.str("roleId"));
        setStores(u, r.str("storeIds"));
        s.table("users").add(u);
        return new JsonObject();
    }

    /** The accounts the given user manages: same stores, same level or below, not the user. */
    private Object userList(StubServer.Req r) {
        JsonObject me = s.user(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u != me && u.get("level").getAsInt() >= me.get("level").getAsInt() && sharesStore(u, storesOf(me)))
                out.add(obj("id", u.get("id"), "nickName", text(u, "nickname"), "mobile", text(u, "mobile"), "roleName", text(u, "roleName")));
        }
        return obj("userList", out);
    }

    private Object userInfo(StubServer.Req r) {
        JsonObject u = s.user(r);
        JsonArray stores = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("storeIds"))
            stores.add(obj("storeName", text(s.row("stores", "id", id.getAsString()), "sName"), "stroeId", id.getAsInt()));
        return obj("roleId", text(u, "roleId"), "mobile", text(u, "mobile"), "nickname", text(u, "nickname"),
                "password", text(u, "password"), "storeList", stores, "sysType", text(u, "sysType").isEmpty() ? "1" : text(u, "sysType"));
    }

    /** Password change (oldPassword/newPassword/userId) or account edit (the same path). */
    private Object editUser(StubServer.Req r) {
        JsonObject u = s.user(r);
        if (r.params.containsKey("oldPassword")) {
            if (!text(u, "password").equalsIgnoreCase(r.str("oldPassword"))) throw fail(500, "原密码错误");
            if (r.str("newPassword").isEmpty()) throw fail(400, "新密码不能为空");
            u.addProperty("password", r.str("newPassword").toLowerCase());
            return new JsonObject();
        }
        String mobile = r.str("mobile").trim();
        if (mobile.isEmpty() || r.str("nickName").trim().isEmpty()) throw fail(400, "参数错误");
        checkMobile(mobile, u);
        setRole(u, r.str("roleId"));
        if (!r.str("storeIds").isEmpty()) setStores(u, r.str("storeIds"));
        if (text(u, "loginName").equals(text(u, "mobile"))) u.addProperty("loginName", mobile);
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", r.str("nickName").trim());
        if (!r.str("password").isEmpty()) u.addProperty("password", r.str("password").toLowerCase());
        if (!r.str("type").isEmpty()) u.addProperty("sysType", r.str("type"));
        return new JsonObject();
    }

    private Object deleteUser(StubServer.Req r) {
        JsonObject u = s.user(r);
        if (u.get("id").getAsInt() == r.userId()) throw fail(500, "不能删除当前登录的账号");
        s.table("users").remove(u);
        s.dropToken(u.get("id").getAsInt());
        return new JsonObject();
    }
}
