// Part of the backend stand-in: image captcha (AES-encrypted for utils/AESUtils), SMS codes
// (printed on this log instead of sent), register, login tokens, password reset and change, and
// the app version check.
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AuthHandlers {
    /** The key and cipher utils/AESUtils decrypts the captcha with. */
    private static final String CAPTCHA_KEY = "CoreCaptchaKey16";
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final long CAPTCHA_LIFE = 10 * 60 * 1000L;
    private static final long SMS_LIFE = 10 * 60 * 1000L;
    static final String ACTION_REGISTER = "10";
    static final String ACTION_RESET = "20";

    private AuthHandlers() {
    }

    static void register(StubServer server) {
        server.route("GET", "/auth/validation_code/", c -> {
            StringBuilder code = new StringBuilder();
            for (int k = 0; k < 4; k++) {
                code.append(CAPTCHA_LETTERS.charAt(Store.RANDOM.nextInt(CAPTCHA_LETTERS.length())));
            }
            c.store.captchas.put(code.toString(), System.currentTimeMillis() + CAPTCHA_LIFE);
            JsonObject o = new JsonObject();
            o.addProperty("code", encrypt(code.toString()));
            return o;
        });
        server.route("GET", "/auth/send_sms/", AuthHandlers::sendSms);
        server.route("POST", "/auth/app/register/", AuthHandlers::register);
        server.route("POST", "/auth/token/app_user/get/", c -> {
            String phone = c.required("username", "账号");
            String password = c.required("password", "密码");
            JsonObject user = userByPhone(c.store, phone);
            if (user == null || !Store.hashPassword(password).equals(Store.s(user, "password"))) {
                throw new ApiError(400, "账号或密码错误");
            }
            String token = Store.randomHex(20);
            c.store.tokens.put(token, Store.i(user, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            o.addProperty("show_order_count", Store.b(c.store.settings, "show_order_count"));
            return o;
        });
        server.route("POST", "/auth/app/password/", c -> {
            String phone = c.required("phone", "手机号");
            String password = checkPassword(c.str("password"));
            JsonObject user = userByPhone(c.store, phone);
            if (user == null) {
                throw new ApiError(400, "该手机号未注册");
            }
            checkSms(c.store, phone, ACTION_RESET, c.str("sms_code"));
            user.addProperty("password", Store.hashPassword(password));
            return Store.ok();
        });
        server.route("POST", "/auth/password/", c -> {
            JsonObject user = c.me();
            if (!Store.hashPassword(c.required("old_password", "原密码")).equals(Store.s(user, "password"))) {
                throw new ApiError(400, "原密码错误");
            }
            user.addProperty("password", Store.hashPassword(checkPassword(c.str("new_password"))));
            return Store.ok();
        });
        server.route("GET", "/common/version/", c -> {
            String latest = Store.s(c.store.settings, "latest_version_name");
            JsonObject o = new JsonObject();
            boolean newer = latest != null && compareVersions(latest, c.str("version")) > 0;
            o.addProperty("status", newer ? 1 : 0);
            if (newer) {
                Store.copy(c.store.settings, o, "version_code", "need_force_update", "download_url", "content");
            }
            return o;
        });
    }

    private static JsonElement sendSms(Call c) {
        String phone = c.required("phone", "手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        String action = c.required("action", "action");
        String captcha = c.required("code", "图形验证码").toUpperCase();
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = c.store.captchas.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() < now) {
                it.remove();
            }
        }
        if (!c.store.captchas.containsKey(captcha)) {
            throw new ApiError(400, "图形验证码错误");
        }
        boolean registered = userByPhone(c.store, phone) != null;
        if (ACTION_REGISTER.equals(action) && registered) {
            throw new ApiError(400, "该手机号已注册");
        }
        if (ACTION_RESET.equals(action) && !registered) {
            throw new ApiError(400, "该手机号未注册");
        }
        if (!ACTION_REGISTER.equals(action) && !ACTION_RESET.equals(action)) {
            throw new ApiError(400, "无效的action");
        }
        c.store.captchas.remove(captcha);
        String code = Store.randomDigits(6);
        c.store.smsCodes.put(phone + ":" + action, new String[]{code, String.valueOf(now + SMS_LIFE)});
        System.out.println("[server] SMS to " + phone + " (action " + action + "): verification code " + code);
        return Store.ok();
    }

    private static JsonElement register(Call c) {
        String phone = c.required("phone", "手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        if (userByPhone(c.store, phone) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        String password = checkPassword(c.str("password"));
        checkSms(c.store, phone, ACTION_REGISTER, c.str("sms_code"));
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", Store.hashPassword(password));
        user.addProperty("nickname", "");
        user.addProperty("is_company", false);
        user.addProperty("monitor_on", true);
        user.addProperty("hx_password", Store.randomHex(8));
        user.addProperty("coupon_limit", Store.i(c.store.settings, "coupon_limit"));
        user.addProperty("date_joined", Store.now());
        String invite = c.str("invite_code");
        if (invite != null && !invite.trim().isEmpty()) {
            JsonObject inviter = userByPhone(c.store, invite.trim());
            if (inviter == null) {
                throw new ApiError(400, "邀请码无效");
            }
            user.addProperty("invited_by", Store.i(inviter, "id"));
        }
        c.store.add("users", user);
        c.status = 201;
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(user, "id"));
        o.addProperty("phone", phone);
        return o;
    }

    static JsonObject userByPhone(Store store, String phone) {
        for (JsonObject user : store.table("users")) {
            if (phone.equals(Store.s(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 6) {
            throw new ApiError(400, "密码至少6位");
        }
        return password;
    }

    private static void checkSms(Store store, String phone, String action, String code) {
        String[] sent = store.smsCodes.get(phone + ":" + action);
        if (code == null || code.isEmpty()) {
            throw new ApiError(400, "请输入短信验证码");
        }
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new ApiError(400, "短信验证码已过期，请重新获取");
        }
        if (!sent[0].equals(code.trim())) {
            throw new ApiError(400, "短信验证码错误");
        }
        store.smsCodes.remove(phone + ":" + action);
    }

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CAPTCHA_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parse(x[k]) : 0;
            int q = k < y.length ? parse(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
