// Part of the stand-in for the app's API server, which can't be had here (see README, "Stand-ins").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in's data: the lists of stubserver/seed.json as Gson trees, kept in memory and changed
 * by the handlers, plus uploaded files and issued SMS codes. A string "@-N" anywhere in the seed
 * becomes the date-time N days before the start ("@0" is now), so "this week" data stays recent.
 * Also the JSON helpers the handlers share (import static stubserver.Store.*).
 */
public class Store {
    final JsonObject mData;
    final Map<String, byte[]> mUploads = new HashMap<>();
    public final Map<String, String> mCodes = new HashMap<>();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json not on the class path", e);
        }
        resolveDates(mData);
        // a system message for everyone (UserID 0) becomes each user's own copy, so that a delete is one user's
        for (JsonObject m : all("sysMessages", m -> i(m, "UserID") == 0)) {
            remove("sysMessages", x -> x == m);
            for (JsonElement u : array("users")) {
                JsonObject own = m.deepCopy();
                own.remove("ID");
                own.addProperty("UserID", i(u.getAsJsonObject(), "ID"));
                add("sysMessages", own);
            }
        }
    }

    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveDates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("@-?\\d+")) {
            long days = Long.parseLong(e.getAsString().substring(1));
            return new JsonPrimitive(fmt(new Date(System.currentTimeMillis() + days * 86400000L)));
        }
        return e;
    }

    // ---- lists ----

    public JsonArray array(String list) {
        JsonArray a = mData.getAsJsonArray(list);
        if (a == null) mData.add(list, a = new JsonArray());
        return a;
    }

    public List<JsonObject> all(String list, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : array(list)) if (p == null || p.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
        return r;
    }

    public JsonObject first(String list, Predicate<JsonObject> p) {
        for (JsonElement e : array(list)) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    public JsonObject byId(String list, int id) {
        return first(list, o -> i(o, "ID") == id);
    }

    public int count(String list, Predicate<JsonObject> p) {
        return all(list, p).size();
    }

    public void remove(String list, Predicate<JsonObject> p) {
        JsonArray a = array(list);
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) a.remove(i);
    }

    /** Adds o to the list with the next free ID (unless it has one) and returns it. */
    public JsonObject add(String list, JsonObject o) {
        if (!o.has("ID")) {
            int max = 0;
            for (JsonElement e : array(list)) max = Math.max(max, i(e.getAsJsonObject(), "ID"));
            o.addProperty("ID", max + 1);
        }
        array(list).add(o);
        return o;
    }

    // ---- users and points ----

    public JsonObject user(int id) {
        return byId("users", id);
    }

    /** Level 1..12 from the points earned so far. */
    public static int grade(JsonObject u) {
        return Math.min(12, 1 + i(u, "HisScore") / 100);
    }

    /** Copies who someone is (name, head, role, level) into o, as the lists show it. */
    public JsonObject who(JsonObject o, int uid) {
        JsonObject u = user(uid);
        o.addProperty("UserID", uid);
        o.addProperty("UserName", u == null ? "" : s(u, "UserName"));
        o.addProperty("UserImg", u == null ? "" : s(u, "UserImg"));
        o.addProperty("UserType", u == null ? 0 : i(u, "UserType"));
        o.addProperty("Grade", u == null ? 1 : grade(u));
        return o;
    }

    /** Changes a user's points and writes a line of the points detail (Type as ScoreDetailAdapter reads it). */
    public void points(JsonObject u, int type, int score) {
        if (u == null || score == 0) return;
        boolean spend = type == 6 || type == 8 || type == 9;
        u.addProperty("CurScore", i(u, "CurScore") + (spend ? -score : score));
        if (!spend) u.addProperty("HisScore", i(u, "HisScore") + score);
        add("ledger", o("UserID", i(u, "ID"), "Date", now(), "Type", type, "Score", score));
    }

    // ---- JSON helpers ----

    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) o.add((String) kv[k], j(kv[k + 1]));
        return o;
    }

    public static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    public static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("ret_code", 0);
        if (!o.has("message")) o.addProperty("message", "成功");
        return o;
    }

    public static JsonObject err(int code, String message) {
        return o("ret_code", code, "message", message);
    }

    public static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsInt();
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        if (o != null) for (String k : keys) if (o.has(k)) c.add(k, o.get(k).deepCopy());
        return c;
    }

    /** Page r.page() of r.size() items (1-based). */
    public static <T> List<T> page(List<T> all, ApiServer.Req r) {
        int from = (r.page() - 1) * r.size();
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + r.size())));
    }

    /** Newest first: by CreateTime, then by ID. */
    public static final Comparator<JsonObject> NEWEST =
            Comparator.comparing((JsonObject o) -> s(o, "CreateTime")).thenComparing(o -> i(o, "ID")).reversed();

    static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    public static String now() {
        return fmt(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }

    public static String day(int offset) {
        return fmt(new Date(System.currentTimeMillis() + offset * 86400000L)).substring(0, 10);
    }
}
