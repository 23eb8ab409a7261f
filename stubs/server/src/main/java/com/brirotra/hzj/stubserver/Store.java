// Part of the backend stand-in: the generic in-memory JSON store (tables of JSON objects with
// numeric ids, seeded from seed.json) and the small helpers every handler shares.
package com.brirotra.hzj.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    final JsonObject settings;
    /** token -> user id */
    final Map<String, Integer> tokens = new HashMap<>();
    /** issued captcha text (upper case) -> expiry; the app sends back only the text, no session */
    final Map<String, Long> captchas = new HashMap<>();
    /** phone + ":" + action -> {sms code, expiry} */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** uploaded files by key */
    final Map<String, byte[]> media = new HashMap<>();

    Store(JsonObject seed) {
        JsonObject s = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    JsonObject o = row.getAsJsonObject();
                    table(entry.getKey()).add(o);
                    lastIds.merge(entry.getKey(), i(o, "id"), Math::max);
                }
            } else if (entry.getValue().isJsonObject()) {
                s = entry.getValue().getAsJsonObject();
            }
        }
        settings = s;
        for (JsonObject user : all("users")) {
            if (user.has("password")) {
                user.addProperty("password", hashPassword(s(user, "password")));
            }
        }
    }

    // ---- tables ----

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<JsonObject> all(String name) {
        return new ArrayList<>(table(name));
    }

    JsonObject get(String name, int id) {
        for (JsonObject o : table(name)) {
            if (i(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject find(String name, int id, String what) {
        JsonObject o = get(name, id);
        if (o == null) {
            throw new ApiError(404, what + "不存在");
        }
        return o;
    }

    JsonObject add(String name, JsonObject row) {
        int id = lastIds.merge(name, 1, Integer::sum);
        row.addProperty("id", id);
        table(name).add(row);
        return row;
    }

    /** A fresh id from a named counter (for rows kept inside other rows, e.g. day plans). */
    int nextId(String counter) {
        return lastIds.merge(counter, 1, Integer::sum);
    }

    void seenId(String counter, int id) {
        lastIds.merge(counter, id, Math::max);
    }

    boolean remove(String name, int id) {
        return table(name).removeIf(o -> i(o, "id") == id);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table(name)) {
            if (test.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    List<JsonObject> where(String name, String field, int value) {
        return where(name, o -> i(o, field) == value);
    }

    // ---- field access ----

    static int i(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        return e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : (int) Double.parseDouble(e.getAsString());
    }

    static double d(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String field, String fallback) {
        String value = s(o, field);
        return value == null ? fallback : value;
    }

    static boolean b(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) {
                o.add(field, a);
            }
            return a;
        }
        return e.getAsJsonArray();
    }

    static List<Integer> ints(JsonObject o, String field) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : arr(o, field)) {
            list.add(e.getAsInt());
        }
        return list;
    }

    static boolean containsInt(JsonArray array, int value) {
        return array.contains(new JsonPrimitive(value));
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    /** Copies the named fields (those present) from one object to another. */
    static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String f : fields) {
            if (from.has(f)) {
                to.add(f, from.get(f).deepCopy());
            }
        }
    }

    // ---- values ----

    static String money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < count; k++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String hashPassword(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(("hzj-stand-in:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : hash) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static boolean contains(String haystack, String needle) {
        return haystack != null && needle != null && haystack.toLowerCase().contains(needle.toLowerCase());
    }

    // ---- shared actions ----

    /** Stores a notification for a user; args is sent to the app as a string holding JSON. */
    void notify(int userId, int code, String tag, String title, JsonObject extra) {
        JsonObject args = extra == null ? new JsonObject() : extra.deepCopy();
        args.addProperty("code", code);
        JsonObject n = new JsonObject();
        n.addProperty("app_user", userId);
        n.addProperty("title", title);
        n.addProperty("tag", tag);
        n.addProperty("readed", false);
        n.addProperty("create_time", now());
        n.addProperty("args", args.toString());
        add("notifications", n);
        System.out.println("[server] notification to user " + userId + ": " + title + " " + args);
    }

    static JsonObject args(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /**
     * One page of a list as {count, next, previous, results}; pages are 1-based and a page past
     * the end answers 404 (the app stops asking for more then). An empty first page is 200.
     */
    static JsonObject page(Call call, List<JsonElement> rows) {
        int page = call.integer("page", 1);
        int size = call.integer("page_size", 20);
        if (page < 1 || size < 1) {
            throw new ApiError(404, "无效页面");
        }
        int from = (page - 1) * size;
        if (from >= rows.size() && page > 1) {
            throw new ApiError(404, "无效页面");
        }
        JsonArray results = new JsonArray();
        for (int k = from; k < Math.min(rows.size(), from + size); k++) {
            results.add(rows.get(k));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.addProperty("next", from + size < rows.size() ? "?page=" + (page + 1) + "&page_size=" + size : null);
        o.addProperty("previous", page > 1 ? "?page=" + (page - 1) + "&page_size=" + size : null);
        o.add("results", results);
        return o;
    }

    static JsonObject ok() {
        return new JsonObject();
    }
}
