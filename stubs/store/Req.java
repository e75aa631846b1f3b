// Stand-in for the app's store backend (not available): one request, its parameters from every place the app puts them.
package store;

import com.ab.util.DES;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters are merged into {@link #p}: the query string, a form or JSON body, multipart text parts,
 * and the DES-encrypted JSON of a "request" parameter (legacy protocol). Legacy values keep their
 * JSON types; everything is read through the null-safe helpers.
 */
public final class Req {
    public final Store store;
    public final String method;
    public final String path;
    public final JsonObject p = new JsonObject();
    public final List<byte[]> files = new ArrayList<>();
    public final String auth;
    /** The request headers (the search service reads its credentials from them). */
    public final Headers headers;
    /** The part of the path after a prefix route ("app/category/*" → "12"). */
    public String tail = "";

    Req(Store store, HttpExchange ex, String path) throws IOException {
        this.store = store;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = path;
        this.auth = ex.getRequestHeaders().getFirst("Authorization");
        this.headers = ex.getRequestHeaders();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            form(q.replace('?', '&'));
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    merge(J.parse(text).getAsJsonObject());
                } else if (text.contains("=")) {
                    form(text);
                }
            }
        }
    }

    private void form(String q) {
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            field(k, v);
        }
    }

    private void field(String k, String v) {
        if (k.equals("request")) {
            if (!v.isEmpty()) {
                JsonObject json;
                try {
                    json = J.parse(DES.getInstance().decryptDES(v)).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw Store.fail("Invalid request");
                }
                merge(json);
            }
        } else if (!p.has(k)) {
            p.addProperty(k, v);
        }
    }

    private void merge(JsonObject o) {
        for (String k : o.keySet()) {
            p.add(k, o.get(k));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2;
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(head, "name");
            if (head.contains("filename=")) {
                if (data.length > 0) {
                    files.add(data);
                }
            } else if (name != null) {
                field(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- parameters ----

    public boolean has(String k) {
        return p.has(k) && !p.get(k).isJsonNull() && !s(k).isEmpty();
    }

    public String s(String k) {
        return J.s(p, k).trim();
    }

    public String s(String k, String def) {
        return has(k) ? s(k) : def;
    }

    public int i(String k, int def) {
        return J.i(p, k, def);
    }

    public boolean b(String k) {
        return J.b(p, k);
    }

    /** A JSON array parameter; legacy callers sometimes send it as JSON text. */
    public JsonArray arr(String k) {
        JsonElement e = p.get(k);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = J.parse(e.getAsString());
            } catch (RuntimeException ignored) {
                e = null;
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** One page of a list by the "page" and "itemPerPage" parameters. */
    public <T> List<T> page(List<T> all, int size) {
        int page = Math.max(1, i("page", 1));
        long per = i("itemPerPage", size) <= 0 ? size : i("itemPerPage", size);
        long from = (page - 1) * per;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + per)));
    }

    /** A required non-empty parameter, refused with the given text. */
    public String need(String k, String info) {
        if (!has(k)) {
            throw Store.fail(info);
        }
        return s(k);
    }

    // ---- identity ----

    /** The logged-in user: by "userId" (legacy) or by session "uuid" (REST); null for guests. */
    public JsonObject user() {
        return AccountApi.user(store, s("userId"), s("uuid"));
    }

    /** The logged-in user, or the "Please login" refusal the app keeps silent about. */
    public JsonObject needUser() {
        JsonObject u = user();
        if (u == null) {
            throw Store.login();
        }
        return u;
    }

    public String deviceToken() {
        return s("deviceToken");
    }

    /** The "Authorization: Bearer" token of REST calls, refused with 401 when the store did not issue it. */
    public void needToken() {
        String t = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "").trim();
        if (t.isEmpty() || !store.map("tokens").has(t)) {
            throw new Store.Fail(Store.Reply.json(401, J.o("result", -1, "info", "Unauthenticated.", "message", "Unauthenticated.")));
        }
    }
}
