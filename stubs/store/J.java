// Stand-in for the app's store backend (not available): small JSON toolkit over Gson trees.
package store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** Builders and null-safe readers for Gson trees; every value of the store's state is one. */
public final class J {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private J() {
    }

    /** An object from alternating keys and values; null values are left out. */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add(kv[i].toString(), el(kv[i + 1]));
            }
        }
        return o;
    }

    public static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object it : items) {
            a.add(el(it));
        }
        return a;
    }

    public static JsonArray list(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object it : items) {
            a.add(el(it));
        }
        return a;
    }

    public static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Iterable) {
            return list((Iterable<?>) v);
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(e.getKey().toString(), el(e.getValue()));
            }
            return o;
        }
        return GSON.toJsonTree(v);
    }

    public static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }

    public static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** Copies the given keys of src into dst (present ones only). */
    public static JsonObject put(JsonObject dst, JsonObject src, String... keys) {
        for (String k : keys) {
            if (src.has(k)) {
                dst.add(k, src.get(k));
            }
        }
        return dst;
    }

    public static String s(JsonObject o, String k) {
        return s(o, k, "");
    }

    public static String s(JsonObject o, String k, String def) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return def;
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) {
        return i(o, k, 0);
    }

    public static int i(JsonObject o, String k, int def) {
        try {
            String v = s(o, k, null);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean b(JsonObject o, String k) {
        String v = s(o, k, "false");
        return v.equals("true") || v.equals("1");
    }

    public static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    /** The array under k, created empty when absent. */
    public static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    /** The object under k, created empty when absent. */
    public static JsonObject sub(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    public static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    l.add(e.getAsJsonObject());
                }
            }
        }
        return l;
    }

    public static List<String> strs(JsonArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                l.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        }
        return l;
    }

    public static List<JsonObject> where(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : objs(a)) {
            if (p.test(o)) {
                l.add(o);
            }
        }
        return l;
    }

    public static JsonObject find(JsonArray a, String k, String v) {
        for (JsonObject o : objs(a)) {
            if (s(o, k).equals(v)) {
                return o;
            }
        }
        return null;
    }

    public static boolean remove(JsonArray a, Predicate<JsonObject> p) {
        boolean any = false;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).isJsonObject() && p.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                any = true;
            }
        }
        return any;
    }

    public static boolean contains(JsonArray a, String v) {
        return strs(a).contains(v);
    }

    public static final long DAY = 24L * 3600 * 1000;

    public static String date(long millis, String pattern) {
        return java.time.format.DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)
                .format(java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()));
    }

    /** Millis of a date "yyyy-MM-dd" (or "dd/MM/yyyy", "MM/dd/yyyy" when told), start of day; -1 when unreadable. */
    public static long parseDate(String text, String pattern) {
        try {
            return java.time.LocalDate.parse(text.trim(), java.time.format.DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH))
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Cents as the app's price text, "$12.50". */
    public static String money(long cents) {
        return (cents < 0 ? "-$" : "$") + String.format(Locale.US, "%.2f", Math.abs(cents) / 100.0);
    }
}
