// Part of the backend stand-in: Qiniu-style upload tokens, the form upload the real Qiniu
// Android SDK posts (multipart fields token, key, file) to the zone host, and the stored files
// served back under /media/.
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class UploadHandlers {
    /** Secret the upload tokens are signed with (made per run). */
    private static final byte[] SECRET = Store.randomHex(20).getBytes(StandardCharsets.UTF_8);

    private UploadHandlers() {
    }

    static void register(StubServer server) {
        server.route("GET", "/common/qiniu_token/", c -> {
            c.me();
            String bucket = Store.s(c.store.settings, "qiniu_bucket");
            String key = c.str("key");
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", key == null || key.isEmpty() ? bucket : bucket + ":" + key);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = urlSafe(policy.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject o = new JsonObject();
            o.addProperty("token", Store.s(c.store.settings, "qiniu_access_key") + ":" + sign(encoded) + ":" + encoded);
            o.addProperty("show_order_count", Store.b(c.store.settings, "show_order_count"));
            return o;
        });
        server.route("POST", "/", c -> {
            c.reqId = true;
            JsonObject policy = checkToken(c.store, c.str("token"));
            byte[] file = c.files.get("file");
            if (file == null) {
                throw new ApiError(400, "file is missing");
            }
            String scope = Store.s(policy, "scope");
            String key = c.str("key");
            int colon = scope.indexOf(':');
            if (colon >= 0 && !scope.substring(colon + 1).equals(key)) {
                throw new ApiError(403, "key doesn't match with scope");
            }
            // The returned hash is the plain URL-safe SHA-1 of the bytes, which differs from the
            // etag Qiniu returns.
            String hash = hash(file);
            if (key == null || key.isEmpty()) {
                key = hash;
            }
            c.store.media.put(key, file);
            System.out.println("[server] stored upload " + key + " (" + file.length + " bytes)");
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("hash", hash);
            return o;
        });
        server.route("GET", "/media/{key}", c -> {
            byte[] file = c.store.media.get(c.path(0));
            if (file == null) {
                throw new ApiError(404, "文件不存在");
            }
            String name = c.path(0).toLowerCase();
            c.rawType = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
            c.rawBody = file;
            return null;
        });
    }

    private static JsonObject checkToken(Store store, String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(Store.s(store.settings, "qiniu_access_key")) || !parts[1].equals(sign(parts[2]))) {
            throw new ApiError(401, "bad token");
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8))
                .getAsJsonObject();
        if (Store.d(policy, "deadline") < System.currentTimeMillis() / 1000) {
            throw new ApiError(401, "token out of date");
        }
        return policy;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return urlSafe(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(byte[] data) {
        try {
            return urlSafe(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlSafe(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
