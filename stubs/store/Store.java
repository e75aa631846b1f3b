// Stand-in for the app's store backend (not available): in-memory HTTP server on 127.0.0.1 answering every endpoint the app calls.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The store: one base URL ({@link #baseUrl()}, ending in "api/v6/") serves the legacy ".php" paths, the
 * REST "app/..." paths and "oauth/token"; the same paths are also answered at the site root. Images
 * are served under "img/", uploads are kept and served back the same way. Each area of the API
 * registers its routes in {@link #ROUTES}; every request runs under the store's lock.
 */
public class Store {

    /** A route handler: answers a JsonElement (sent as JSON) or a {@link Reply}. */
    public interface H {
        Object on(Req r) throws Exception;
    }

    /** A raw reply with its own status and content type. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", J.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown by handlers to answer a refusal. */
    public static final class Fail extends RuntimeException {
        final Object reply;

        public Fail(Object reply) {
            super(String.valueOf(reply));
            this.reply = reply;
        }
    }

    /** Routes by "METHOD path", "path", or a prefix "path/*" (longest first). */
    static final Map<String, H> ROUTES = new LinkedHashMap<>();

    static void on(String route, H h) {
        ROUTES.put(route, h);
    }

    static {
        StartApi.register();
        AccountApi.register();
        AddressApi.register();
        ShopApi.register();
        ProductApi.register();
        CartApi.register();
        OrderApi.register();
        PetApi.register();
        DeviceApi.register();
        AutoApi.register();
        MemberApi.register();
        CampaignApi.register();
        VideoApi.register();
    }

    private final HttpServer server;
    private final JsonObject db;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final String root;

    private Store(HttpServer server) throws IOException {
        this.server = server;
        this.root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.db = J.parse(read(Store.class.getResourceAsStream("seed.json"))).getAsJsonObject();
        dated(db, System.currentTimeMillis());
    }

    /** Seed keys "x@days": n become "x": now + n days in millis, "x@date": n the date "yyyy-MM-dd". */
    private static void dated(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                dated(c, now);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (k.endsWith("@days") || k.endsWith("@date")) {
                    long t = now + (long) (o.get(k).getAsDouble() * J.DAY);
                    String base = k.substring(0, k.length() - 5);
                    o.remove(k);
                    if (k.endsWith("@days")) {
                        o.addProperty(base, t);
                    } else {
                        o.addProperty(base, J.date(t, "yyyy-MM-dd"));
                    }
                } else {
                    dated(o.get(k), now);
                }
            }
        }
    }

    /** Starts a store with fresh seed state on a free loopback port. */
    public static Store start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            Store store = new Store(server);
            server.createContext("/", store::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "store");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("store could not start", e);
        }
    }

    /** The API base the app is pointed at, e.g. "http://127.0.0.1:PORT/api/v6/". */
    public String baseUrl() {
        return root + "api/v6/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The live in-memory state (users, carts, orders, pets, ...); lock on the store to read it while the app runs. */
    public JsonObject state() {
        return db;
    }

    /** A snapshot of one part of the state as JSON text, e.g. json("orders"). */
    public synchronized String json(String what) {
        return J.GSON.toJson(db.get(what));
    }

    /** "METHOD path" of every request served so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            int k = path.indexOf("api/v6/");
            if (k >= 0) {
                path = path.substring(k + 7);
            }
            requests.add(ex.getRequestMethod() + " " + path);
            if (path.startsWith("img/")) {
                reply = image(path.substring(4));
            } else if (path.startsWith("page/")) {
                reply = page(path.substring(5));
            } else {
                Req req = new Req(this, ex, path);
                reply = dispatch(req);
            }
        } catch (Fail f) {
            reply = toReply(f.reply);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, J.o("result", 0, "info", "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Req req) throws Exception {
        H h = ROUTES.get(req.method + " " + req.path);
        if (h == null) {
            h = ROUTES.get(req.path);
        }
        if (h == null) {
            String best = "";
            for (String key : ROUTES.keySet()) {
                String route = key.contains(" ") ? key.substring(key.indexOf(' ') + 1) : key;
                boolean methodOk = !key.contains(" ") || key.startsWith(req.method + " ");
                String prefix = route.substring(0, route.length() - 1);
                if (methodOk && route.endsWith("/*") && req.path.startsWith(prefix) && prefix.length() > best.length()) {
                    best = prefix;
                    h = ROUTES.get(key);
                }
            }
            req.tail = req.path.substring(best.length());
        }
        if (h == null) {
            return Reply.json(404, J.o("result", 0, "info", "Unknown endpoint " + req.method + " " + req.path));
        }
        synchronized (this) {
            Object out;
            try {
                out = h.on(req);
            } catch (Fail f) {
                out = f.reply;
            }
            return toReply(out);
        }
    }

    private Reply toReply(Object out) {
        if (out instanceof Reply) {
            return (Reply) out;
        }
        String text = J.GSON.toJson(out instanceof JsonElement ? (JsonElement) out : J.el(out));
        return new Reply(200, "application/json; charset=utf-8", urls(text).getBytes(StandardCharsets.UTF_8));
    }

    /** Seed values "img:NAME" and "page:NAME" become this store's URLs. */
    String urls(String text) {
        return text.replaceAll("\"img:([\\w-]+)\"", "\"" + root + "img/$1.png\"")
                .replaceAll("\"page:([\\w-]+)\"", "\"" + root + "page/$1\"");
    }

    /** The URL of a seed image name, or the value itself when it is already a URL. */
    String img(String name) {
        return name.startsWith("img:") ? root + "img/" + name.substring(4) + ".png" : name;
    }

    // ---- refusals ----

    public static Fail fail(String info) {
        return new Fail(J.o("result", 0, "info", info));
    }

    public static Fail login() {
        return fail("Please login");
    }

    public static JsonObject ok(Object... kv) {
        JsonObject o = J.o("result", 1, "info", "Successfully");
        JsonObject more = J.o(kv);
        for (String k : more.keySet()) {
            o.add(k, more.get(k));
        }
        return o;
    }

    // ---- state helpers ----

    public JsonArray list(String name) {
        return J.arr(db, name);
    }

    public JsonObject map(String name) {
        return J.sub(db, name);
    }

    /** The next id of a kind, counting on from the seed's largest. */
    public String nextId(String kind) {
        JsonObject seq = map("seq");
        int n = J.i(seq, kind, 1000) + 1;
        seq.addProperty(kind, n);
        return String.valueOf(n);
    }

    public static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- uploads and images ----

    /** Keeps an uploaded file and answers the URL it is served at. */
    String upload(byte[] data) {
        String name = "u" + nextId("upload");
        uploads.put(name, data);
        return root + "img/" + name + ".png";
    }

    private synchronized Reply image(String file) {
        String name = file.replaceAll("\\.[a-z]+$", "");
        byte[] up = uploads.get(name);
        if (up != null) {
            return new Reply(200, up.length > 3 && (up[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", up);
        }
        return new Reply(200, "image/png", png(name));
    }

    /** A 96x96 PNG in one colour derived from the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int r = 96 + ((h >> 16) & 0x7f), g = 96 + ((h >> 8) & 0x7f), b = 96 + (h & 0x7f);
        int size = 96;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) r;
                raw[p++] = (byte) g;
                raw[p++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length];
        int len = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr, ihdr.length);
        chunk(out, "IDAT", buf, len);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        out.writeBytes(t);
        out.write(data, 0, len);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** Web pages named by the settings (terms, privacy, blogs ...), from the seed's "pages". */
    private synchronized Reply page(String name) {
        JsonObject pages = J.sub(map("config"), "pages");
        String html = J.s(pages, name, null);
        if (html == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String doc = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>" + html + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buf = new char[8192];
            int n;
            while ((n = r.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString();
    }
}
