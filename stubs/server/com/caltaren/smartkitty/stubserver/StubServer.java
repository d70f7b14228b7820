// Stand-in for the app's three servers: its backend (NetWorkApi.baseUrl "/smartcat-app/..."), the
// training server (TrainingPart, "training/...") and the OSS object store (OssPart), with in-memory
// tables seeded from seed.json and each part's seed-<part>.json.
package com.caltaren.smartkitty.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend. Parts register endpoints by path (relative to "/smartcat-app/",
 * or the full path for other roots such as "training/..."); every answer is
 * {"code":200,"message":..,"data":..} computed from the request and the tables.
 */
public class StubServer {
    public static final String APP = "/smartcat-app/";
    public static final int TOKEN_ERROR = 401;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: returns the answer's data (never null) or throws {@link #fail}. */
    public interface Handler {
        Object handle(Req r);
    }

    /** A request served outside the {code,message,data} answers (the object store); true when served. */
    public interface RawHandler {
        boolean serve(HttpExchange ex) throws IOException;
    }

    /** A failure answer: another code than 200 and a message. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query and form parameters, the user its token names (or null), the raw body. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final JsonObject user;
        public final byte[] body;
        public final HttpExchange exchange;

        Req(String path, JsonObject user, byte[] body, HttpExchange exchange) {
            this.path = path;
            this.user = user;
            this.body = body;
            this.exchange = exchange;
        }

        /** The parameter, or "" when absent. */
        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int integer(String name) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                throw fail(400, "参数错误：" + name);
            }
        }

        public int userId() {
            return user.get("id").getAsInt();
        }

        /** Sets a response header. */
        public void header(String name, String value) {
            exchange.getResponseHeaders().set(name, value);
        }
    }

    public final JsonObject db;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    final List<RawHandler> raw = new ArrayList<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    OssPart oss;

    private StubServer(int port) throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed.json");
        db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        for (JsonElement u : table("users")) {
            JsonObject user = u.getAsJsonObject();
            user.addProperty("password", md5(user.get("password").getAsString()));
        }
        new SysPart(this);
        new CommonPart(this);
        new VideoPart(this);
        new EventPart(this);
        new ReportPart(this);
        new PlanPart(this);
        new ManagerPart(this);
        new TrainerPart(this);
        new ConsultantPart(this);
        new ComplaintsPart(this);
        new TrainingPart(this);
        new LivePart(this);
        new WorkshopPart(this);
        new AboutPart(this);
        oss = new OssPart(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The object store's bytes under the key, or null. */
    public byte[] object(String key) {
        return oss.get(key);
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint that needs a valid token. */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers an endpoint that may be called without a token. */
    public void open(String path, Handler h) {
        on(path, h);
        open.add(path);
    }

    // ---- tokens: one per user ----

    public synchronized String newToken(int userId) {
        dropToken(userId);
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    public synchronized void dropToken(int userId) {
        tokens.values().remove(userId);
    }

    // ---- tables ----

    /** The named table; an empty one is created when missing. */
    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** Rows whose field equals value (compared as text); read under the lock requests are served with. */
    public synchronized List<JsonObject> rows(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull()
                    && o.get(field).getAsString().equals(String.valueOf(value))) out.add(o);
        }
        return out;
    }

    /** The first row whose field equals value, or null. */
    public JsonObject row(String table, String field, Object value) {
        List<JsonObject> r = rows(table, field, value);
        return r.isEmpty() ? null : r.get(0);
    }

    /**
     * Merges a part's seed file into the tables: a row whose key field matches an existing row
     * gives it its fields, other rows are added (plain passwords hashed like seed.json's).
     */
    void seed(String resource, String key) {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            if (!t.getValue().isJsonArray()) continue;
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                JsonObject old = row.has(key) ? row(t.getKey(), key, row.get(key).getAsString()) : null;
                if (old != null) {
                    for (Map.Entry<String, JsonElement> f : row.entrySet()) old.add(f.getKey(), f.getValue());
                } else {
                    if (row.has("password")) row.addProperty("password", md5(row.get("password").getAsString()));
                    table(t.getKey()).add(row);
                }
            }
        }
    }

    /** The user the request's userId parameter names, or a failure. */
    public JsonObject user(Req r) {
        JsonObject user = row("users", "id", r.integer("userId"));
        if (user == null) throw fail(500, "用户不存在");
        return user;
    }

    /** Builds an object from name/value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A copy of the named fields of a row. */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (row.has(f)) o.add(f, row.get(f));
        return o;
    }

    public static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- transport ----

    private synchronized void serve(HttpExchange ex) throws IOException {
        for (RawHandler h : raw) if (h.serve(ex)) return;
        String path = ex.getRequestURI().getPath();
        path = (path.startsWith(APP) ? path.substring(APP.length()) : path.replaceFirst("^/+", "")).trim();
        byte[] body = readAll(ex.getRequestBody());
        Integer uid = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        Req r = new Req(path, uid == null ? null : row("users", "id", uid), body, ex);
        parse(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded"))
            parse(new String(body, StandardCharsets.UTF_8), r.params);
        Handler h = routes.get(path);
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            if (h == null) {
                status = 404;
                throw fail(404, "接口不存在：" + path);
            }
            if (r.user == null && !open.contains(path)) throw fail(TOKEN_ERROR, "登录已过期，请重新登录");
            JsonElement data = GSON.toJsonTree(h.handle(r));
            answer.addProperty("code", 200);
            answer.addProperty("message", "成功");
            answer.add("data", data);
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("code", 500);
            answer.addProperty("message", "服务器错误：" + e);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
