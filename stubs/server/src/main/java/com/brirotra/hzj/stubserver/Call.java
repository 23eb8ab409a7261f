// Part of the backend stand-in: one request as the handlers see it (path values, query, form,
// JSON or multipart body, the signed-in user) and how the answer is sent.
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

class Call {
    final StubServer server;
    final Store store;
    final String method;
    private final List<String> pathValues = new ArrayList<>();
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final Map<String, List<String>> form = new LinkedHashMap<>();
    /** Files of a multipart body by field name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    JsonObject json;
    private final String authorization;
    JsonObject user;

    int status = 200;
    byte[] rawBody;
    String rawType;
    boolean reqId;

    Call(StubServer server, HttpExchange exchange, Matcher matcher) throws IOException {
        this.server = server;
        this.store = server.store;
        this.method = exchange.getRequestMethod();
        for (int i = 1; i <= matcher.groupCount(); i++) {
            pathValues.add(decode(matcher.group(i)));
        }
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), query);
        authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 && type != null) {
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            } else if (lower.startsWith("application/json")) {
                JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (!parsed.isJsonObject()) {
                    throw new ApiError(400, "请求体必须是JSON对象");
                }
                json = parsed.getAsJsonObject();
            } else if (lower.startsWith("multipart/form-data")) {
                int at = lower.indexOf("boundary=");
                if (at < 0) {
                    throw new ApiError(400, "缺少multipart边界");
                }
                String boundary = type.substring(at + 9).replace("\"", "");
                int end = boundary.indexOf(';');
                parseMultipart(body, end < 0 ? boundary : boundary.substring(0, end));
            }
        }
    }

    /** Reads the user behind "Authorization: jwt <token>"; an empty token means anonymous. */
    void readUser() {
        if (authorization == null) {
            return;
        }
        String token = authorization.trim();
        if (token.regionMatches(true, 0, "jwt", 0, 3)) {
            token = token.substring(3).trim();
        }
        if (token.isEmpty()) {
            return;
        }
        Integer userId = store.tokens.get(token);
        // A token this run did not issue (e.g. kept by the app across a restart of the stand-in)
        // counts as anonymous: public screens keep working and private ones answer 401.
        user = userId == null ? null : store.get("users", userId);
        if (user != null) {
            user.addProperty("last_seen", System.currentTimeMillis());
        }
    }

    JsonObject me() {
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }

    int myId() {
        return Store.i(me(), "id");
    }

    String path(int index) {
        return pathValues.get(index);
    }

    int pathInt(int index) {
        try {
            return Integer.parseInt(pathValues.get(index));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "未找到");
        }
    }

    /** A value from the form, the JSON body or the query, in that order; null when absent. */
    String str(String key) {
        List<String> values = form.get(key);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
            JsonElement e = json.get(key);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        values = query.get(key);
        return values != null && !values.isEmpty() ? values.get(0) : null;
    }

    boolean has(String key) {
        return str(key) != null;
    }

    String required(String key, String label) {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, label + "不能为空");
        }
        return value.trim();
    }

    int integer(String key, int fallback) {
        String value = str(key);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, key + "必须是数字");
        }
    }

    double decimal(String key, double fallback) {
        String value = str(key);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, key + "必须是数字");
        }
    }

    boolean bool(String key) {
        String value = str(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** Every value sent under a key: repeated form fields or a JSON array. */
    List<String> all(String key) {
        List<String> values = form.get(key);
        if (values != null) {
            return values;
        }
        if (json != null && json.has(key) && json.get(key).isJsonArray()) {
            List<String> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray(key)) {
                list.add(e.getAsString());
            }
            return list;
        }
        values = query.get(key);
        return values != null ? values : Collections.<String>emptyList();
    }

    JsonArray jsonArray(String key) {
        if (json != null && json.has(key) && json.get(key).isJsonArray()) {
            return json.getAsJsonArray(key);
        }
        return new JsonArray();
    }

    /** Keys that were sent in the form or JSON body (for PATCH). */
    List<String> bodyKeys() {
        List<String> keys = new ArrayList<>(form.keySet());
        if (json != null) {
            keys.addAll(json.keySet());
        }
        return keys;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseUrlEncoded(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(headers, "name");
            if (name != null) {
                if (headerParam(headers, "filename") != null) {
                    files.put(name, data);
                } else {
                    form.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(param + "=")) {
                    return p.substring(param.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
