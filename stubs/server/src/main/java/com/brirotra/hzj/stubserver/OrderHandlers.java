// Part of the backend stand-in: orders priced from the seed prices and the counts, coupons and
// resources sent; listing per product_type, cancelling, refunds, vouchers checked by merchants,
// payment confirmations sent by the app after a wallet success, and event sign-ups.
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers the order, voucher, travel-note and sign-up routes, and keeps their state as JSON rows
 * in the shared store. Orders hold the totals and pay_status, and order_products hold the counts
 * for each line; canUse gives what is left of a line as amount minus used_amount minus
 * refund_amount. A new order starts as unpay, and pay moves it to paid and its lines to unused.
 * After that, merchant validation and refunds take from those counts, and once nothing is left the
 * order becomes used or refund. The cancel routes call cancel only on unpay orders, and cancel
 * gives any coupons back to the user's coupon_limit. A sign-up is accepted while limit_persons
 * still has room for the new people, and it then gets its own unpaid order, with the sign-up and
 * the order each holding the other's id. orderView and itemView rebuild the client shape on every
 * read, and the payment strings are signed with HMAC-SHA256 under a key made once per run.
 */
final class OrderHandlers {
    /** Key the stand-in signs its payment order strings with (made per run). */
    private static final byte[] SIGN_KEY = Store.randomHex(16).getBytes(StandardCharsets.UTF_8);

    private OrderHandlers() {
    }

    static void register(StubServer server) {
        server.route("POST", "/mobile/order/order/", OrderHandlers::create);
        server.route("GET", "/mobile/order/order/", c -> {
            JsonObject me = c.me();
            String types = c.str("product_type");
            List<String> wanted = types == null || types.isEmpty() ? null : Arrays.asList(types.split(","));
            String search = c.str("search");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject order : MallHandlers.newestFirst(c.store.where("orders", "app_user", Store.i(me, "id")))) {
                if (wanted != null && !wanted.contains(Store.s(order, "product_type"))) {
                    continue;
                }
                if (search != null && !search.isEmpty() && !Store.contains(Store.s(order, "order_id"), search)
                        && !Store.contains(MallHandlers.titleOf(c.store, c.store.get("products", Store.i(order, "product"))), search)) {
                    continue;
                }
                rows.add(orderView(c, order, false));
            }
            return Store.page(c, rows);
        });
        server.route("GET", "/mobile/order/order/{pk}/", c -> orderView(c, ownOrder(c, c.pathInt(0)), false));
        server.route("PUT", "/mobile/order/cancel/{pk}/", c -> {
            JsonObject order = ownOrder(c, c.pathInt(0));
            if (!"unpay".equals(Store.s(order, "pay_status"))) {
                throw new ApiError(400, "只能取消未支付的订单");
            }
            cancel(c.store, order);
            return Store.ok();
        });
        server.route("PUT", "/mobile/order/refund/{order_id}/", OrderHandlers::refund);
        server.route("GET", "/mobile/order/product/refund/{pk}/", c -> orderView(c, ownOrder(c, c.pathInt(0)), true));
        server.route("POST", "/mobile/order/alipay_success/{order_id}/", c -> confirmPayment(c, "alipay"));
        server.route("POST", "/mobile/order/weixin_pay_success/{order_id}/", c -> confirmPayment(c, "weixin"));

        // vouchers
        server.route("GET", "/mobile/order/validation/", c -> {
            String keyword = c.str("keyword");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject order : MallHandlers.newestFirst(c.store.where("orders", "app_user", c.myId()))) {
                String status = Store.s(order, "pay_status");
                if ("unpay".equals(status) || "canceled".equals(status)) {
                    continue;
                }
                for (JsonObject item : c.store.where("order_products", "order", Store.i(order, "id"))) {
                    JsonObject view = consumptionView(c, order, item, false);
                    if (keyword == null || keyword.isEmpty() || Store.contains(Store.s(view, "name"), keyword)
                            || Store.contains(Store.s(order, "order_id"), keyword) || Store.contains(Store.s(item, "valid_code"), keyword)) {
                        rows.add(view);
                    }
                }
            }
            return Store.page(c, rows);
        });
        server.route("GET", "/mobile/order/valid_order_product/", c -> {
            JsonObject item = voucher(c, c.required("valid_code", "验证码"));
            return consumptionView(c, c.store.get("orders", Store.i(item, "order")), item, true);
        });
        server.route("POST", "/mobile/order/valid_order_product/", c -> {
            JsonObject item = voucher(c, c.required("valid_code", "验证码"));
            JsonObject order = c.store.get("orders", Store.i(item, "order"));
            item.addProperty("used_amount", Store.i(item, "used_amount") + canUse(item));
            item.addProperty("use_status", "used");
            item.addProperty("update_at", Store.now());
            item.addProperty("validated_by", c.myId());
            boolean allDone = true;
            for (JsonObject other : c.store.where("order_products", "order", Store.i(order, "id"))) {
                allDone &= canUse(other) == 0;
            }
            if (allDone) {
                order.addProperty("pay_status", "used");
            }
            c.store.notify(Store.i(order, "app_user"), 19, "消费", "您的订单" + Store.s(order, "order_id") + "已消费",
                    Store.args("id", Store.i(order, "id")));
            return Store.ok();
        });

        // travel note helpers
        server.route("GET", "/mobile/order/order_for_note/", c -> {
            int preselected = c.integer("id", 0);
            List<JsonObject> orders = MallHandlers.newestFirst(c.store.where("orders", o -> Store.i(o, "app_user") == c.myId()
                    && ("paid".equals(Store.s(o, "pay_status")) || "used".equals(Store.s(o, "pay_status")))
                    && Store.i(o, "travel_note_id") == 0));
            orders.sort((a, b) -> Boolean.compare(Store.i(b, "id") == preselected, Store.i(a, "id") == preselected));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject order : orders) {
                rows.add(orderView(c, order, false));
            }
            return Store.page(c, rows);
        });
        server.route("GET", "/mobile/product/product_for_note/", c -> {
            c.me();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject product : c.store.where("products", p -> ("journey".equals(Store.s(p, "product_type"))
                    || "activity".equals(Store.s(p, "product_type"))))) {
                rows.add(MallHandlers.productRef(c, product));
            }
            return Store.page(c, rows);
        });

        // event sign-ups
        server.route("POST", "/mobile/activity/signup/", OrderHandlers::signUp);
        server.route("GET", "/mobile/activity/signup/", c -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject signup : MallHandlers.newestFirst(c.store.where("signups", "app_user", c.myId()))) {
                rows.add(signupView(c, signup));
            }
            return Store.page(c, rows);
        });
        server.route("GET", "/mobile/activity/signup/{pk}/", c ->
                signupView(c, UserHandlers.ownRow(c, "signups", "app_user", c.pathInt(0), "报名")));
        server.route("PUT", "/mobile/activity/signup/{pk}/", c -> {
            JsonObject signup = UserHandlers.ownRow(c, "signups", "app_user", c.pathInt(0), "报名");
            if (!"canceled".equals(c.required("check_status", "check_status"))) {
                throw new ApiError(400, "只能取消报名");
            }
            String status = Store.s(signup, "check_status");
            if (!"checking".equals(status) && !"success".equals(status)) {
                throw new ApiError(400, "当前状态不能取消报名");
            }
            signup.addProperty("check_status", "canceled");
            JsonObject order = c.store.get("orders", Store.i(signup, "order"));
            if (order != null && "unpay".equals(Store.s(order, "pay_status"))) {
                cancel(c.store, order);
            }
            return Store.ok();
        });
    }

    // ---- orders ----

    private static JsonElement create(Call c) {
        JsonObject me = c.me();
        boolean company = Store.b(me, "is_company");
        JsonObject product = c.store.find("products", c.integer("product", 0), "商品");
        String type = Store.s(product, "product_type");
        boolean journey = MallHandlers.isJourney(product);
        if (!journey && !"spot_ticket".equals(type)) {
            throw new ApiError(400, "该商品不能直接下单");
        }
        if (Store.i(product, "owner") != 0 && Store.i(product, "owner") != Store.i(me, "id")) {
            throw new ApiError(404, "商品不存在");
        }
        String useTime = date(c.str("use_time"));
        int productAmount = c.integer("product_amount", 1);
        if (productAmount < 1) {
            throw new ApiError(400, "商品购买数量不能为0");
        }
        JsonArray resources = c.jsonArray("resources");
        if (resources.size() == 0 && !journey) {
            JsonObject only = new JsonObject();
            only.addProperty("product", Store.i(product, "id"));
            only.addProperty("amount", productAmount);
            only.addProperty("use_time", useTime);
            resources.add(only);
        }
        int couponBudget = company ? 0 : UserHandlers.couponLimit(c.store, me);
        int couponsUsed = 0;
        double price = 0;
        double original = 0;
        int people = c.integer("people_amount", productAmount);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : resources) {
            JsonObject r = e.getAsJsonObject();
            JsonObject p = c.store.find("products", Store.i(r, "product"), "商品");
            String pType = Store.s(p, "product_type");
            int amount = Store.i(r, "amount");
            if (MallHandlers.isJourney(p)) {
                if (Store.i(p, "id") != Store.i(product, "id")) {
                    throw new ApiError(400, "订单资源不属于该行程");
                }
                people = Math.max(people, amount);
                continue;
            }
            if (amount < 1) {
                throw new ApiError(400, "购买数量不能为0");
            }
            String itemTime = r.has("use_time") ? date(Store.s(r, "use_time")) : useTime;
            double line;
            double lineOriginal;
            int itemCoupons = 0;
            if ("spot_ticket".equals(pType)) {
                if (!journey && Store.i(p, "id") != Store.i(product, "id")) {
                    throw new ApiError(400, "订单资源不属于该门票");
                }
                if (journey && !MallHandlers.journeySpots(product).contains(Store.i(p, "spot"))) {
                    throw new ApiError(400, "门票不属于该行程");
                }
                if (amount < Math.max(1, Store.i(p, "min_buy_count"))) {
                    throw new ApiError(400, "至少购买" + Store.i(p, "min_buy_count") + "张");
                }
                checkBookingDay(p, itemTime);
                lineOriginal = Store.d(p, "price") * amount;
                if (company) {
                    line = Store.d(p, "group_price") * amount;
                } else {
                    line = lineOriginal;
                    for (JsonElement ce : Store.arr(r, "coupons")) {
                        JsonObject use = ce.getAsJsonObject();
                        JsonObject coupon = c.store.find("coupons", Store.i(use, "coupon"), "优惠券");
                        if (Store.i(coupon, "spot_ticket") != Store.i(p, "id")) {
                            throw new ApiError(400, "优惠券不适用于该门票");
                        }
                        int n = Math.min(Math.min(Store.i(use, "use_amount"), amount - itemCoupons), couponBudget - couponsUsed);
                        if (n > 0) {
                            line -= Store.d(coupon, "coupon") * n;
                            itemCoupons += n;
                            couponsUsed += n;
                        }
                    }
                }
            } else if ("hotel_room".equals(pType)) {
                if (!journey) {
                    throw new ApiError(400, "订单资源不属于该门票");
                }
                lineOriginal = Store.d(p, "original_price") * amount;
                line = Store.d(p, company ? "group_price" : "price") * amount;
            } else {
                throw new ApiError(400, "订单资源无效");
            }
            price += line;
            original += lineOriginal;
            JsonObject item = new JsonObject();
            item.addProperty("product", Store.i(p, "id"));
            item.addProperty("product_type", pType);
            item.addProperty("amount", amount);
            item.addProperty("used_amount", 0);
            item.addProperty("refund_amount", 0);
            item.addProperty("use_status", "unpay");
            item.addProperty("refund_status", "");
            item.addProperty("use_time", itemTime);
            item.addProperty("collect_ticket_time", r.has("collect_ticket_time") ? Store.s(r, "collect_ticket_time") : itemTime);
            item.addProperty("dayplan", Store.i(r, "dayplan"));
            item.addProperty("coupon_count", itemCoupons);
            item.addProperty("price", Store.money(line));
            item.add("consumers", consumers(Store.arr(r, "consumers")));
            items.add(item);
        }
        if (items.isEmpty() && !journey) {
            throw new ApiError(400, "订单内容不能为空");
        }
        JsonObject order = newOrder(c.store, Store.i(me, "id"), product, useTime);
        order.addProperty("product_amount", productAmount);
        order.addProperty("people_amount", people);
        order.addProperty("price", Store.money(price));
        order.addProperty("original_price", Store.money(original));
        order.addProperty("coupon_price", Store.money(original - price));
        order.addProperty("coupons_used", couponsUsed);
        c.store.add("orders", order);
        addItems(c.store, order, items);
        if (couponsUsed > 0) {
            me.addProperty("coupon_limit", UserHandlers.couponLimit(c.store, me) - couponsUsed);
        }
        c.status = 201;
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(order, "id"));
        return o;
    }

    private static JsonObject newOrder(Store store, int userId, JsonObject product, String useTime) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Store.randomDigits(4));
        order.addProperty("app_user", userId);
        order.addProperty("product", Store.i(product, "id"));
        order.addProperty("product_type", Store.s(product, "product_type"));
        order.addProperty("use_time", useTime);
        order.addProperty("pay_status", "unpay");
        order.addProperty("payment_terms", "");
        order.addProperty("create_at", Store.now());
        order.addProperty("travel_note_id", 0);
        order.addProperty("refund", "0.00");
        order.addProperty("refund_reason", "");
        return order;
    }

    private static void addItems(Store store, JsonObject order, List<JsonObject> items) {
        for (JsonObject item : items) {
            item.addProperty("order", Store.i(order, "id"));
            item.addProperty("valid_code", uniqueValidCode(store));
            item.addProperty("create_at", Store.now());
            item.addProperty("update_at", Store.now());
            store.add("order_products", item);
        }
    }

    private static String uniqueValidCode(Store store) {
        while (true) {
            String code = Store.randomDigits(10);
            if (store.where("order_products", o -> code.equals(Store.s(o, "valid_code"))).isEmpty()) {
                return code;
            }
        }
    }

    private static String date(String value) {
        if (value == null || !value.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            throw new ApiError(400, "请选择出行日期");
        }
        String day = value.substring(0, 10);
        if (day.compareTo(Store.today()) < 0) {
            throw new ApiError(400, "出行日期不能早于今天");
        }
        return day;
    }

    private static void checkBookingDay(JsonObject ticket, String day) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.add(java.util.Calendar.DAY_OF_MONTH, Store.i(ticket, "pre_day"));
        if (day.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(first.getTime())) < 0) {
            throw new ApiError(400, "该门票需提前" + Store.i(ticket, "pre_day") + "天预订");
        }
    }

    private static JsonArray consumers(JsonArray sent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            String name = Store.s(p, "consumer_name", Store.s(p, "name", ""));
            String phone = Store.s(p, "consumer_phone", Store.s(p, "phone", ""));
            String idNumber = Store.s(p, "consumer_id_num", Store.s(p, "id_card_num", ""));
            o.addProperty("name", name);
            o.addProperty("phone", phone);
            o.addProperty("id_card_num", idNumber);
            o.addProperty("consumer_name", name);
            o.addProperty("consumer_phone", phone);
            o.addProperty("consumer_id_num", idNumber);
            if (p.has("car_info") && p.get("car_info").isJsonObject()) {
                JsonObject car = p.getAsJsonObject("car_info");
                JsonObject info = new JsonObject();
                info.addProperty("car_num", Store.s(car, "car_num", ""));
                info.addProperty("car_owner", Store.s(car, "car_owner", ""));
                int held = car.has("already_hold_count") ? Store.i(car, "already_hold_count") : Store.i(car, "seat_count");
                info.addProperty("seat_count", held);
                info.addProperty("empty_count", Math.max(0, Store.i(car, "seat_count") - held));
                o.add("car_info", info);
            }
            list.add(o);
        }
        return list;
    }

    static JsonObject ownOrder(Call c, int id) {
        return UserHandlers.ownRow(c, "orders", "app_user", id, "订单");
    }

    static void cancel(Store store, JsonObject order) {
        order.addProperty("pay_status", "canceled");
        for (JsonObject item : store.where("order_products", "order", Store.i(order, "id"))) {
            item.addProperty("use_status", "canceled");
        }
        int coupons = Store.i(order, "coupons_used");
        if (coupons > 0) {
            JsonObject user = store.get("users", Store.i(order, "app_user"));
            user.addProperty("coupon_limit", UserHandlers.couponLimit(store, user) + coupons);
            order.addProperty("coupons_used", 0);
        }
        JsonObject signup = store.get("signups", Store.i(order, "signup"));
        if (signup != null) {
            signup.addProperty("check_status", "canceled");
        }
    }

    /** Marks an unpaid order paid (called for a wallet success the app reports, or by a test). */
    static void pay(Store store, int orderId, String terms) {
        JsonObject order = store.find("orders", orderId, "订单");
        String status = Store.s(order, "pay_status");
        if (!"unpay".equals(status)) {
            if ("canceled".equals(status)) {
                throw new ApiError(400, "订单已取消");
            }
            return;
        }
        order.addProperty("pay_status", "paid");
        order.addProperty("pay_time", Store.now());
        order.addProperty("payment_terms", terms);
        for (JsonObject item : store.where("order_products", "order", orderId)) {
            item.addProperty("use_status", "unused");
            item.addProperty("update_at", Store.now());
            JsonObject p = store.get("products", Store.i(item, "product"));
            p.addProperty("sold_count", Store.i(p, "sold_count") + Store.i(item, "amount"));
        }
        JsonObject product = store.get("products", Store.i(order, "product"));
        if (!"spot_ticket".equals(Store.s(product, "product_type"))) {
            product.addProperty("sold_count", Store.i(product, "sold_count") + Math.max(1, Store.i(order, "people_amount")));
        }
        JsonObject signup = store.get("signups", Store.i(order, "signup"));
        if (signup != null) {
            signup.addProperty("check_status", "paid");
        }
        store.notify(Store.i(order, "app_user"), 25, "支付", "订单" + Store.s(order, "order_id") + "支付成功",
                Store.args("id", orderId));
    }

    private static JsonElement confirmPayment(Call c, String terms) {
        JsonObject order = ownOrder(c, c.pathInt(0));
        pay(c.store, Store.i(order, "id"), terms);
        return new JsonPrimitive("success");
    }

    private static JsonElement refund(Call c) {
        String number = c.path(0);
        List<JsonObject> found = c.store.where("orders", o -> number.equals(Store.s(o, "order_id")) && Store.i(o, "app_user") == c.myId());
        if (found.isEmpty()) {
            throw new ApiError(404, "订单不存在");
        }
        JsonObject order = found.get(0);
        if (!"paid".equals(Store.s(order, "pay_status"))) {
            throw new ApiError(400, "该订单当前不能退款");
        }
        JsonArray wanted = c.jsonArray("refund_products");
        if (wanted.size() == 0) {
            throw new ApiError(400, "请选择退款的商品");
        }
        Map<JsonObject, Integer> plan = new LinkedHashMap<>();
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            JsonObject item = c.store.get("order_products", Store.i(w, "order_product"));
            if (item == null || Store.i(item, "order") != Store.i(order, "id")) {
                throw new ApiError(400, "退款商品不属于该订单");
            }
            int n = Store.i(w, "refund_amount");
            if (n < 1 || n > canUse(item)) {
                throw new ApiError(400, "退款数量超出可退数量");
            }
            plan.put(item, n);
        }
        double money = Store.d(order, "refund");
        for (Map.Entry<JsonObject, Integer> entry : plan.entrySet()) {
            JsonObject item = entry.getKey();
            int n = entry.getValue();
            money += Store.d(item, "price") / Store.i(item, "amount") * n;
            item.addProperty("refund_amount", Store.i(item, "refund_amount") + n);
            item.addProperty("update_at", Store.now());
            if (canUse(item) == 0) {
                item.addProperty("use_status", Store.i(item, "used_amount") > 0 ? "used" : "refund");
                item.addProperty("refund_status", "refund");
            }
        }
        order.addProperty("refund", Store.money(money));
        order.addProperty("refund_reason", c.str("refund_reason") == null ? "" : c.str("refund_reason"));
        order.addProperty("has_refund", true);
        boolean anyLeft = false;
        boolean anyUsed = false;
        for (JsonObject item : c.store.where("order_products", "order", Store.i(order, "id"))) {
            anyLeft |= canUse(item) > 0;
            anyUsed |= Store.i(item, "used_amount") > 0;
        }
        if (!anyLeft) {
            order.addProperty("pay_status", anyUsed ? "used" : "refund");
        }
        c.store.notify(c.myId(), 20, "订单", "订单" + Store.s(order, "order_id") + "退款成功，退款金额" + Store.money(money) + "元",
                Store.args("id", Store.i(order, "id")));
        return Store.ok();
    }

    private static JsonObject voucher(Call c, String code) {
        if (!Store.b(c.me(), "is_company")) {
            throw new ApiError(403, "只有商户账号可以验证消费码");
        }
        String valid = code.trim();
        List<JsonObject> found = c.store.where("order_products", o -> valid.equals(Store.s(o, "valid_code")));
        if (found.isEmpty()) {
            throw new ApiError(404, "无效的消费码");
        }
        JsonObject item = found.get(0);
        String status = Store.s(item, "use_status");
        if ("unpay".equals(status) || "canceled".equals(status)) {
            throw new ApiError(400, "该订单未支付");
        }
        if (canUse(item) == 0) {
            throw new ApiError(400, "refund".equals(status) ? "该消费码已退款" : "该消费码已使用");
        }
        return item;
    }

    static int canUse(JsonObject item) {
        return Store.i(item, "amount") - Store.i(item, "used_amount") - Store.i(item, "refund_amount");
    }

    /** Voucher items of a user that can still be used. */
    static List<JsonObject> usableItems(Store store, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : store.where("orders", o -> Store.i(o, "app_user") == userId && "paid".equals(Store.s(o, "pay_status")))) {
            for (JsonObject item : store.where("order_products", "order", Store.i(order, "id"))) {
                if (canUse(item) > 0) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    // ---- sign-ups ----

    private static JsonElement signUp(Call c) {
        JsonObject me = c.me();
        JsonObject event = MallHandlers.product(c, c.integer("travel_activity", 0), "activity");
        if (!"on".equals(Store.s(event, "status")) || Store.s(event, "registration_deadline", "").compareTo(Store.now()) < 0) {
            throw new ApiError(400, "活动报名已截止");
        }
        JsonArray sent = c.jsonArray("people_infos");
        if (sent.size() == 0) {
            throw new ApiError(400, "请添加报名人员");
        }
        for (JsonElement e : sent) {
            if (Store.s(e.getAsJsonObject(), "name", "").trim().isEmpty()) {
                throw new ApiError(400, "报名人员姓名不能为空");
            }
        }
        JsonArray people = consumers(sent);
        int n = people.size();
        int cars = 0;
        int held = 0;
        int seats = 0;
        for (JsonElement e : sent) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("car_info") && p.get("car_info").isJsonObject()) {
                JsonObject car = p.getAsJsonObject("car_info");
                cars++;
                held += car.has("already_hold_count") ? Store.i(car, "already_hold_count") : Store.i(car, "seat_count");
                seats += Store.i(car, "seat_count");
            }
        }
        int covered = Math.min(held, n);
        double hasCar = covered * Store.d(event, "price_with_car");
        double noCar = (n - covered) * Store.d(event, "price");
        JsonObject info = new JsonObject();
        info.addProperty("car", cars);
        info.addProperty("consumer_count", n);
        info.addProperty("total_seat_count", seats);
        info.addProperty("empty_seat_count", Math.max(0, seats - held));
        info.addProperty("has_car_people", covered);
        info.addProperty("no_car_people", n - covered);

        int eventId = Store.i(event, "id");
        int taken = 0;
        for (JsonObject other : c.store.where("signups", s -> Store.i(s, "travel_activity") == eventId)) {
            String status = Store.s(other, "check_status");
            if (!"canceled".equals(status) && !"fail".equals(status)) {
                taken += Store.arr(other, "people_infos").size();
            }
        }
        JsonObject signup = new JsonObject();
        signup.addProperty("app_user", Store.i(me, "id"));
        signup.addProperty("travel_activity", eventId);
        signup.add("people_infos", people);
        signup.addProperty("create_at", Store.now());
        signup.add("activity_info", info);
        signup.addProperty("has_car_price", Store.money(hasCar));
        signup.addProperty("no_car_price", Store.money(noCar));
        signup.addProperty("price", Store.money(hasCar + noCar));
        // The stand-in has no organiser to review sign-ups: it approves while places remain.
        boolean accepted = taken + n <= Store.i(event, "limit_persons");
        signup.addProperty("check_status", accepted ? "success" : "fail");
        c.store.add("signups", signup);
        if (accepted) {
            JsonObject order = newOrder(c.store, Store.i(me, "id"), event, Store.s(event, "start_date"));
            order.addProperty("product_amount", n);
            order.addProperty("people_amount", n);
            order.addProperty("price", Store.money(hasCar + noCar));
            order.addProperty("original_price", Store.money(hasCar + noCar));
            order.addProperty("coupon_price", "0.00");
            order.addProperty("has_car_price", Store.money(hasCar));
            order.addProperty("no_car_price", Store.money(noCar));
            order.add("activity_info", info.deepCopy());
            order.addProperty("signup", Store.i(signup, "id"));
            c.store.add("orders", order);
            JsonObject item = new JsonObject();
            item.addProperty("product", eventId);
            item.addProperty("product_type", "activity");
            item.addProperty("amount", n);
            item.addProperty("used_amount", 0);
            item.addProperty("refund_amount", 0);
            item.addProperty("use_status", "unpay");
            item.addProperty("refund_status", "");
            item.addProperty("use_time", Store.s(event, "start_date"));
            item.addProperty("collect_ticket_time", Store.s(event, "start_date"));
            item.addProperty("coupon_count", 0);
            item.addProperty("price", Store.money(hasCar + noCar));
            item.add("consumers", people.deepCopy());
            List<JsonObject> items = new ArrayList<>();
            items.add(item);
            addItems(c.store, order, items);
            signup.addProperty("order", Store.i(order, "id"));
            c.store.notify(Store.i(me, "id"), 23, "活动报名", "《" + Store.s(event, "title") + "》报名成功，请尽快支付",
                    Store.args("id", Store.i(order, "id")));
        } else {
            c.store.notify(Store.i(me, "id"), 24, "活动报名", "《" + Store.s(event, "title") + "》名额不足，报名未通过",
                    Store.args("signup_id", Store.i(signup, "id")));
        }
        c.status = 201;
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(signup, "id"));
        o.addProperty("travel_activity", eventId);
        o.add("people_infos", people.deepCopy());
        return o;
    }

    private static JsonObject signupView(Call c, JsonObject signup) {
        JsonObject o = new JsonObject();
        Store.copy(signup, o, "id", "check_status", "people_infos", "create_at", "activity_info", "has_car_price",
                "no_car_price", "price", "order");
        o.add("travel_activity", MallHandlers.eventView(c, c.store.get("products", Store.i(signup, "travel_activity"))));
        return o;
    }

    // ---- JSON shapes ----

    private static final Map<String, String> STATUS_TEXT = new LinkedHashMap<>();

    static {
        // "badge colour,label", as the order lists show it
        STATUS_TEXT.put("unpay", "ff9b4f,待付款");
        STATUS_TEXT.put("paid", "40c54d,已购买");
        STATUS_TEXT.put("used", "b2b7bd,已完成");
        STATUS_TEXT.put("canceled", "b2b7bd,已取消");
        STATUS_TEXT.put("refund", "b2b7bd,已退款");
    }

    static JsonObject orderView(Call c, JsonObject order, boolean refundableOnly) {
        int id = Store.i(order, "id");
        JsonObject product = c.store.get("products", Store.i(order, "product"));
        String status = Store.s(order, "pay_status");
        boolean paid = !"unpay".equals(status) && !"canceled".equals(status);
        JsonObject o = new JsonObject();
        Store.copy(order, o, "id", "order_id", "product_type", "use_time", "price", "create_at", "pay_status", "refund",
                "refund_reason", "original_price", "coupon_price", "no_car_price", "has_car_price", "payment_terms",
                "pay_time", "activity_info", "travel_note_id", "product_amount", "people_amount");
        o.addProperty("amount", Store.i(order, "product_amount"));
        o.add("product", MallHandlers.productRef(c, product));
        o.addProperty("order_status_display", STATUS_TEXT.getOrDefault(status, "b2b7bd," + status));
        JsonArray items = new JsonArray();
        int used = 0;
        int refunded = 0;
        boolean refundable = false;
        String refundStatus = "";
        List<JsonObject> rows = c.store.where("order_products", "order", id);
        for (JsonObject item : rows) {
            used += Store.i(item, "used_amount");
            refunded += Store.i(item, "refund_amount");
            refundable |= canUse(item) > 0 && Store.s(item, "use_time", "").compareTo(Store.today()) >= 0;
            if (!Store.s(item, "refund_status", "").isEmpty()) {
                refundStatus = Store.s(item, "refund_status");
            }
            if (!refundableOnly || canUse(item) > 0) {
                items.add(itemView(c, order, item));
            }
        }
        o.add("order_products", items);
        o.addProperty("used_amount", used);
        o.addProperty("refund_amount", refunded);
        o.addProperty("use_status", rows.isEmpty() ? status : Store.s(rows.get(0), "use_status"));
        o.addProperty("has_refund", refunded > 0);
        o.addProperty("refund_status", refundStatus);
        o.addProperty("can_refund", "paid".equals(status) && refundable);
        if (MallHandlers.isJourney(product)) {
            o.add("journey_resources", journeyResources(c, order, product, rows));
        } else {
            o.add("journey_resources", new JsonArray());
        }
        JsonArray teams = new JsonArray();
        if (paid) {
            for (JsonObject team : c.store.where("teams", "product", Store.i(product, "id"))) {
                if (TeamHandlers.memberOf(c.store, Store.i(team, "id"), Store.i(order, "app_user")) != null) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", Store.i(team, "id"));
                    t.addProperty("name", Store.s(team, "name"));
                    teams.add(t);
                }
            }
        }
        o.add("car_team_id", teams);
        o.add("alipay", alipayView(Store.s(order, "order_id"), Store.d(order, "price")));
        o.add("wxpay", wxpayView(Store.s(order, "order_id")));
        return o;
    }

    private static JsonObject itemView(Call c, JsonObject order, JsonObject item) {
        JsonObject product = c.store.get("products", Store.i(item, "product"));
        JsonObject o = new JsonObject();
        Store.copy(item, o, "id", "amount", "used_amount", "refund_amount", "product_type", "use_status", "refund_status",
                "valid_code", "create_at", "update_at", "use_time", "collect_ticket_time", "coupon_count", "consumers", "price");
        o.addProperty("status", Store.s(item, "use_status"));
        o.addProperty("can_use_amount", canUse(item));
        o.addProperty("qrcode_url", qrcode(c, order, item));
        o.add("product", MallHandlers.productRef(c, product));
        o.addProperty("name", MallHandlers.titleOf(c.store, product));
        o.addProperty("category", "hotel_room".equals(Store.s(product, "product_type")) ? Store.s(product, "category")
                : "activity".equals(Store.s(product, "product_type")) ? "活动" : "门票");
        o.addProperty("order_id", Store.s(order, "order_id"));
        o.add("validation_info", MallHandlers.validationInfo(c.store, product));
        return o;
    }

    /** The QR text the merchant scanner reads: the valid code is the last path segment. */
    private static String qrcode(Call c, JsonObject order, JsonObject item) {
        String status = Store.s(order, "pay_status");
        if ("unpay".equals(status) || "canceled".equals(status) || canUse(item) == 0) {
            return "";
        }
        return c.server.baseUrl() + "mobile/order/valid/" + Store.s(item, "valid_code") + "/";
    }

    /** The items of an itinerary order grouped by day: tickets and rooms of each day plan. */
    private static JsonArray journeyResources(Call c, JsonObject order, JsonObject journey, List<JsonObject> items) {
        JsonArray days = new JsonArray();
        for (JsonElement e : Store.arr(journey, "day_plans")) {
            JsonObject plan = e.getAsJsonObject();
            int planId = Store.i(plan, "id");
            JsonArray tickets = new JsonArray();
            JsonArray rooms = new JsonArray();
            String useTime = null;
            for (JsonObject item : items) {
                if (Store.i(item, "dayplan") != planId) {
                    continue;
                }
                JsonObject view = itemView(c, order, item);
                JsonObject product = c.store.get("products", Store.i(item, "product"));
                if ("spot_ticket".equals(Store.s(item, "product_type"))) {
                    view.addProperty("spot_name", Store.s(c.store.get("spots", Store.i(product, "spot")), "spot_name"));
                    if (Store.i(item, "coupon_count") > 0) {
                        view.add("coupons", MallHandlers.couponViews(c, Store.i(product, "id")));
                    }
                    tickets.add(view);
                } else {
                    JsonObject hotel = c.store.get("hotels", Store.i(product, "hotel"));
                    view.addProperty("name", Store.s(hotel, "name"));
                    view.addProperty("address", Store.s(hotel, "address"));
                    rooms.add(view);
                }
                if (useTime == null) {
                    useTime = Store.s(item, "use_time");
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("use_time", useTime == null ? Store.s(order, "use_time") : useTime);
            day.add("tickets", tickets);
            day.add("hotel_rooms", rooms);
            day.add("route", Store.arr(plan, "route").deepCopy());
            days.add(day);
        }
        return days;
    }

    /** CoreConsumptionModel (product is the product id) or, for the merchant, CoreConsumptionDetailModel. */
    private static JsonObject consumptionView(Call c, JsonObject order, JsonObject item, boolean detail) {
        JsonObject view = itemView(c, order, item);
        view.addProperty("buy_price", Store.s(item, "price"));
        view.addProperty("apply_refund_amount", 0);
        if (!detail) {
            view.addProperty("product", Store.i(item, "product"));
            view.addProperty("phone", Store.s(c.store.settings, "service_phone"));
        }
        return view;
    }

    static JsonObject alipayView(String orderNumber, double amount) {
        String biz = "{\"out_trade_no\":\"" + orderNumber + "\",\"total_amount\":\"" + Store.money(amount)
                + "\",\"subject\":\"hzj-" + orderNumber + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String content = "app_id=hzj-stand-in&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=HMAC-SHA256&timestamp=" + Store.now().replace('T', ' ') + "&version=1.0";
        StringBuilder query = new StringBuilder();
        for (String pair : content.split("&")) {
            int eq = pair.indexOf('=');
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(pair, 0, eq + 1).append(encode(pair.substring(eq + 1)));
        }
        query.append("&sign=").append(encode(sign(content)));
        JsonObject o = new JsonObject();
        o.addProperty("query_string", query.toString());
        return o;
    }

    static JsonObject wxpayView(String orderNumber) {
        JsonObject o = new JsonObject();
        o.addProperty("appid", "wx-hzj-stand-in");
        o.addProperty("partnerid", "hzj-stand-in");
        o.addProperty("prepayid", "wx" + orderNumber);
        o.addProperty("noncestr", Store.randomHex(8));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("sign", sign(Store.s(o, "appid") + Store.s(o, "prepayid") + Store.s(o, "noncestr") + Store.s(o, "timestamp")));
        return o;
    }

    private static String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
