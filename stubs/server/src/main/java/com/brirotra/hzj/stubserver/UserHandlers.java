// Part of the backend stand-in: profiles (read, search, patch incl. position, monitor_on and
// push_id), "my stuff" counters, frequent travellers, notifications, feedback, share coupons,
// travel notes with their moments, and favourite lists.
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserHandlers {
    private static final long ONLINE_WINDOW = 5 * 60 * 1000L;

    private UserHandlers() {
    }

    static void register(StubServer server) {
        server.route("GET", "/mobile/account/my_profile/", c -> userView(c, c.me(), true));
        server.route("GET", "/mobile/account/profile/", UserHandlers::users);
        server.route("GET", "/mobile/account/profile/{pk}/", c -> {
            JsonObject user = c.store.find("users", c.pathInt(0), "用户");
            return userView(c, user, Store.i(user, "id") == c.myId());
        });
        server.route("PATCH", "/mobile/account/profile/{pk}/", UserHandlers::patchProfile);
        server.route("GET", "/mobile/account/my_stuff/", c -> {
            JsonObject me = c.me();
            int id = Store.i(me, "id");
            JsonObject o = new JsonObject();
            o.addProperty("coupon_limit", couponLimit(c.store, me));
            o.addProperty("notification", c.store.where("notifications", n -> Store.i(n, "app_user") == id && !Store.b(n, "readed")).size());
            o.addProperty("order", c.store.where("orders", r -> Store.i(r, "app_user") == id && "unpay".equals(Store.s(r, "pay_status"))).size());
            o.addProperty("validation", OrderHandlers.usableItems(c.store, id).size());
            o.addProperty("avatar_url", MallHandlers.media(c, Store.s(me, "avatar")));
            o.addProperty("nickname", Store.s(me, "nickname", ""));
            o.addProperty("phone", Store.s(me, "phone"));
            o.addProperty("service_phone", Store.s(c.store.settings, "service_phone"));
            return o;
        });
        server.route("PUT", "/mobile/coupon/share/{pk}/", c -> {
            JsonObject me = c.me();
            if (c.pathInt(0) != Store.i(me, "id")) {
                throw new ApiError(403, "只能为自己领取分享券");
            }
            int amount = Store.i(c.store.settings, "share_coupon_amount");
            me.addProperty("coupon_limit", couponLimit(c.store, me) + amount);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(me, "id"));
            o.addProperty("share_coupon_amount", amount);
            return o;
        });

        // frequent travellers
        server.route("GET", "/mobile/friend/", c -> {
            String search = c.str("search");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject friend : c.store.where("friends", "owner", c.myId())) {
                if (search == null || search.isEmpty() || Store.contains(Store.s(friend, "name"), search)
                        || Store.contains(Store.s(friend, "phone"), search)) {
                    rows.add(friendView(friend));
                }
            }
            return Store.page(c, rows);
        });
        server.route("POST", "/mobile/friend/", c -> {
            JsonObject friend = new JsonObject();
            friend.addProperty("owner", c.myId());
            friend.addProperty("name", c.required("name", "姓名"));
            friend.addProperty("phone", c.str("phone") == null ? "" : c.str("phone"));
            friend.addProperty("id_card_num", c.str("id_card_num") == null ? "" : c.str("id_card_num"));
            c.store.add("friends", friend);
            c.status = 201;
            return friendView(friend);
        });
        server.route("PATCH", "/mobile/friend/{pk}/", c -> {
            JsonObject friend = ownRow(c, "friends", "owner", c.pathInt(0), "出行人");
            for (String key : new String[]{"name", "phone", "id_card_num"}) {
                if (c.has(key)) {
                    friend.addProperty(key, c.str(key));
                }
            }
            return friendView(friend);
        });
        server.route("DELETE", "/mobile/friend/{pk}/", c -> {
            c.store.remove("friends", Store.i(ownRow(c, "friends", "owner", c.pathInt(0), "出行人"), "id"));
            return Store.ok();
        });

        // notifications
        server.route("GET", "/common/notification/", c -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject n : MallHandlers.newestFirst(c.store.where("notifications", "app_user", c.myId()))) {
                JsonObject o = new JsonObject();
                Store.copy(n, o, "id", "title", "tag", "readed", "create_time", "args");
                o.add("app_user", userView(c, c.me(), false));
                rows.add(o);
            }
            return Store.page(c, rows);
        });
        server.route("PUT", "/common/notification/{pk}/", c -> {
            JsonObject n = ownRow(c, "notifications", "app_user", c.pathInt(0), "消息");
            n.addProperty("readed", !c.has("readed") || c.bool("readed"));
            return Store.ok();
        });
        server.route("DELETE", "/common/notification/{pk}/", c -> {
            c.store.remove("notifications", Store.i(ownRow(c, "notifications", "app_user", c.pathInt(0), "消息"), "id"));
            return Store.ok();
        });
        server.route("GET", "/common/notification/flush/", c -> {
            int me = c.myId();
            c.store.table("notifications").removeIf(n -> Store.i(n, "app_user") == me && Store.b(n, "readed"));
            return Store.ok();
        });

        // feedback
        server.route("POST", "/mobile/account/suggestion/", c -> {
            JsonObject row = new JsonObject();
            row.addProperty("app_user", c.myId());
            row.addProperty("content", c.required("content", "反馈内容"));
            row.addProperty("create_time", Store.now());
            c.store.add("suggestions", row);
            c.status = 201;
            return row;
        });
        server.route("GET", "/mobile/account/suggestion/", c ->
                Store.page(c, MallHandlers.rows(MallHandlers.newestFirst(c.store.where("suggestions", "app_user", c.myId())))));

        // travel notes
        server.route("GET", "/mobile/account/travel_note/", c -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject note : MallHandlers.newestFirst(c.store.where("travel_notes", "author", c.myId()))) {
                rows.add(travelView(c, note));
            }
            return Store.page(c, rows);
        });
        server.route("POST", "/mobile/account/travel_note/", UserHandlers::addTravelNote);
        server.route("GET", "/mobile/account/travel_note/{pk}/", c ->
                travelDetailView(c, ownRow(c, "travel_notes", "author", c.pathInt(0), "游记")));
        server.route("PATCH", "/mobile/account/travel_note/{pk}/", c -> {
            JsonObject note = ownRow(c, "travel_notes", "author", c.pathInt(0), "游记");
            if (c.has("title")) {
                note.addProperty("title", c.required("title", "标题"));
            }
            if (c.has("is_public")) {
                note.addProperty("is_public", c.bool("is_public"));
            }
            return Store.ok();
        });
        server.route("DELETE", "/mobile/account/travel_note/{pk}/", c -> {
            JsonObject note = ownRow(c, "travel_notes", "author", c.pathInt(0), "游记");
            int id = Store.i(note, "id");
            c.store.remove("travel_notes", id);
            c.store.table("moment_notes").removeIf(m -> Store.i(m, "travel_note") == id);
            for (JsonObject order : c.store.where("orders", "travel_note_id", id)) {
                order.addProperty("travel_note_id", 0);
            }
            return Store.ok();
        });
        server.route("POST", "/mobile/account/moment_note/", c -> {
            JsonObject note = ownRow(c, "travel_notes", "author", c.integer("travel_note", 0), "游记");
            JsonObject moment = momentFrom(c.json, Store.i(note, "id"));
            c.store.add("moment_notes", moment);
            c.status = 201;
            return moment;
        });
        server.route("GET", "/mobile/product/travel_note/", c -> {
            int product = c.integer("product", 0);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement note : productNotes(c, product)) {
                rows.add(note);
            }
            return Store.page(c, rows);
        });
        server.route("GET", "/mobile/product/travel_note/{pk}/", c -> {
            JsonObject note = c.store.find("travel_notes", c.pathInt(0), "游记");
            boolean own = c.user != null && Store.i(note, "author") == c.myId();
            if (!own && !(Store.b(note, "is_public") && "on".equals(Store.s(note, "status")))) {
                throw new ApiError(404, "游记不存在");
            }
            note.addProperty("view_count", Store.i(note, "view_count") + 1);
            return travelDetailView(c, note);
        });
        server.route("PATCH", "/mobile/account/collect_travel_note/{pk}/", c -> {
            JsonObject note = c.store.find("travel_notes", c.pathInt(0), "游记");
            MallHandlers.toggle(Store.arr(c.me(), "collected_notes"), Store.i(note, "id"), c.bool("collected"));
            return Store.ok();
        });

        // favourites
        server.route("GET", "/mobile/account/my_collected_note/", c -> {
            List<JsonElement> rows = new ArrayList<>();
            for (int id : Store.ints(c.me(), "collected_notes")) {
                JsonObject note = c.store.get("travel_notes", id);
                if (note != null) {
                    rows.add(travelView(c, note));
                }
            }
            return Store.page(c, rows);
        });
        server.route("GET", "/mobile/product/my_collected_journey/", c -> collectedProducts(c, "journey"));
        server.route("GET", "/mobile/product/my_collected_activity/", c -> collectedProducts(c, "activity"));
        server.route("GET", "/mobile/product/my_collected_ticket/", c -> collectedProducts(c, "spot_ticket"));
    }

    // ---- profiles ----

    private static JsonElement users(Call c) {
        JsonObject me = c.me();
        String search = c.str("search");
        List<JsonElement> rows = new ArrayList<>();
        if (search == null || search.isEmpty()) {
            if (!c.has("registered")) {
                rows.add(userView(c, me, true));
            }
            for (JsonObject user : c.store.all("users")) {
                if (user != me) {
                    rows.add(userView(c, user, false));
                }
            }
        } else {
            for (JsonObject user : c.store.all("users")) {
                if (user != me && (Store.contains(Store.s(user, "phone"), search) || Store.contains(Store.s(user, "nickname"), search)
                        || Store.contains(Store.s(user, "name"), search))) {
                    rows.add(userView(c, user, false));
                }
            }
        }
        return Store.page(c, rows);
    }

    private static JsonElement patchProfile(Call c) {
        JsonObject me = c.me();
        if (c.pathInt(0) != Store.i(me, "id")) {
            throw new ApiError(403, "只能修改自己的资料");
        }
        for (String key : c.bodyKeys()) {
            String value = c.str(key);
            switch (key) {
                case "platform":
                case "push_id":
                case "gps_city":
                case "nickname":
                case "name":
                case "id_number":
                case "gender":
                case "address":
                case "avatar":
                    me.addProperty(key, value == null ? "" : value);
                    if ("avatar".equals(key)) {
                        me.addProperty("avatar_version", String.valueOf(System.currentTimeMillis()));
                    }
                    break;
                case "lat":
                case "lng":
                case "direction":
                case "speed":
                    me.addProperty(key, c.decimal(key, 0));
                    break;
                case "monitor_on":
                    me.addProperty(key, c.bool(key));
                    break;
                case "city": {
                    JsonObject city = c.store.find("cities", c.integer("city", 0), "城市");
                    me.addProperty("city", Store.i(city, "id"));
                    break;
                }
                default:
                    break;
            }
        }
        if (c.has("lat") && c.has("lng")) {
            me.addProperty("location_time", System.currentTimeMillis());
            TeamHandlers.checkDeviation(c.store, me);
        }
        return userView(c, me, true);
    }

    static int couponLimit(Store store, JsonObject user) {
        return user.has("coupon_limit") ? Store.i(user, "coupon_limit") : Store.i(store.settings, "coupon_limit");
    }

    /** CoreUserModel; the chat password and id number go only to the user themself. */
    static JsonObject userView(Call c, JsonObject user, boolean self) {
        JsonObject o = new JsonObject();
        Store.copy(user, o, "id", "platform", "push_id", "phone", "name", "gps_city", "is_company");
        o.addProperty("gender", Store.s(user, "gender", ""));
        o.addProperty("address", Store.s(user, "address", ""));
        o.addProperty("nickname", Store.s(user, "nickname", ""));
        JsonObject city = c.store.get("cities", Store.i(user, "city"));
        o.addProperty("city", Store.i(user, "city"));
        o.addProperty("city_name", city == null ? "" : Store.s(city, "name"));
        o.addProperty("lat", Store.d(user, "lat"));
        o.addProperty("lng", Store.d(user, "lng"));
        o.addProperty("direction", Store.d(user, "direction"));
        o.addProperty("speed", Store.d(user, "speed"));
        String avatar = Store.s(user, "avatar", "");
        o.addProperty("avatar", avatar);
        o.addProperty("avatar_url", MallHandlers.media(c, avatar));
        o.addProperty("avatar_https_url", MallHandlers.media(c, avatar));
        o.addProperty("avatar_version", Store.s(user, "avatar_version", ""));
        o.addProperty("hx_id", Store.s(user, "phone"));
        o.addProperty("online", System.currentTimeMillis() - (long) Store.d(user, "last_seen") < ONLINE_WINDOW);
        o.addProperty("monitor_on", !user.has("monitor_on") || Store.b(user, "monitor_on"));
        long located = (long) Store.d(user, "location_time");
        o.addProperty("last_update_interval", located == 0 ? -1 : (int) ((System.currentTimeMillis() - located) / 1000));
        o.addProperty("service_phone", Store.s(c.store.settings, "service_phone"));
        if (self) {
            o.addProperty("hx_password", Store.s(user, "hx_password"));
            o.addProperty("id_number", Store.s(user, "id_number", ""));
        }
        return o;
    }

    private static JsonObject friendView(JsonObject friend) {
        JsonObject o = new JsonObject();
        Store.copy(friend, o, "id", "name", "phone", "id_card_num");
        return o;
    }

    /** A row of a table that belongs to the caller (owner field = caller's id), else 404. */
    static JsonObject ownRow(Call c, String table, String ownerField, int id, String what) {
        JsonObject row = c.store.get(table, id);
        if (row == null || Store.i(row, ownerField) != c.myId()) {
            throw new ApiError(404, what + "不存在");
        }
        return row;
    }

    private static JsonElement collectedProducts(Call c, String type) {
        List<JsonElement> rows = new ArrayList<>();
        for (int id : Store.ints(c.me(), "collected_products")) {
            JsonObject product = c.store.get("products", id);
            if (product == null) {
                continue;
            }
            String productType = Store.s(product, "product_type");
            if ("journey".equals(type) && MallHandlers.isJourney(product)) {
                rows.add(MallHandlers.journeyView(c, product));
            } else if (type.equals(productType) && "activity".equals(type)) {
                rows.add(MallHandlers.eventRow(c, product));
            } else if (type.equals(productType)) {
                rows.add(MallHandlers.ticketView(c, product));
            }
        }
        return Store.page(c, rows);
    }

    // ---- travel notes ----

    private static JsonElement addTravelNote(Call c) {
        if (c.json == null) {
            throw new ApiError(400, "请求体必须是JSON");
        }
        JsonObject note = new JsonObject();
        note.addProperty("author", c.myId());
        note.addProperty("title", c.required("title", "标题"));
        int productId = c.integer("product", 0);
        int orderId = c.integer("order", 0);
        JsonObject order = null;
        if (orderId > 0) {
            order = ownRow(c, "orders", "app_user", orderId, "订单");
            productId = Store.i(order, "product");
            note.addProperty("order", orderId);
        }
        if (productId > 0) {
            c.store.find("products", productId, "商品");
        }
        note.addProperty("product", productId);
        note.addProperty("is_public", !c.has("is_public") || c.bool("is_public"));
        note.addProperty("status", "on");
        note.addProperty("view_count", 0);
        note.addProperty("create_time", Store.now());
        c.store.add("travel_notes", note);
        if (order != null) {
            order.addProperty("travel_note_id", Store.i(note, "id"));
        }
        if (c.json.has("moment_note") && c.json.get("moment_note").isJsonObject()) {
            c.store.add("moment_notes", momentFrom(c.json.getAsJsonObject("moment_note"), Store.i(note, "id")));
        }
        c.status = 201;
        return travelView(c, note);
    }

    private static JsonObject momentFrom(JsonObject body, int noteId) {
        if (body == null) {
            throw new ApiError(400, "请求体必须是JSON");
        }
        JsonObject moment = new JsonObject();
        moment.addProperty("travel_note", noteId);
        moment.addProperty("content", Store.s(body, "content", ""));
        moment.add("images", body.has("images") && body.get("images").isJsonArray() ? body.getAsJsonArray("images") : new JsonArray());
        moment.addProperty("location", Store.s(body, "location", ""));
        moment.addProperty("create_time", Store.now());
        if (Store.s(moment, "content").trim().isEmpty() && moment.getAsJsonArray("images").size() == 0) {
            throw new ApiError(400, "请填写内容或添加图片");
        }
        return moment;
    }

    /** Public notes of one product, newest first. */
    static JsonArray productNotes(Call c, int productId) {
        JsonArray array = new JsonArray();
        for (JsonObject note : MallHandlers.newestFirst(c.store.where("travel_notes", n -> Store.i(n, "product") == productId
                && Store.b(n, "is_public") && "on".equals(Store.s(n, "status"))))) {
            array.add(travelView(c, note));
        }
        return array;
    }

    static JsonObject travelView(Call c, JsonObject note) {
        int id = Store.i(note, "id");
        JsonObject o = new JsonObject();
        Store.copy(note, o, "id", "title", "status", "is_public", "view_count", "product", "create_time");
        List<JsonObject> moments = c.store.where("moment_notes", "travel_note", id);
        String description = "";
        String cover = null;
        for (JsonObject moment : moments) {
            if (description.isEmpty()) {
                description = Store.s(moment, "content", "");
            }
            if (cover == null && Store.arr(moment, "images").size() > 0) {
                cover = Store.arr(moment, "images").get(0).getAsString();
            }
        }
        o.addProperty("description", description);
        o.addProperty("cover_url", MallHandlers.media(c, cover));
        JsonObject author = c.store.get("users", Store.i(note, "author"));
        o.addProperty("author_id", Store.i(author, "id"));
        o.addProperty("author_name", Store.s(author, "nickname", "").isEmpty() ? Store.s(author, "phone") : Store.s(author, "nickname"));
        o.addProperty("author_avatar", MallHandlers.media(c, Store.s(author, "avatar")));
        o.addProperty("start_date", Store.s(note, "create_time", "").split("T")[0]);
        o.addProperty("collected", MallHandlers.collected(c, "collected_notes", id));
        JsonObject product = c.store.get("products", Store.i(note, "product"));
        if (product != null) {
            JsonObject info = MallHandlers.detailInfo(c, product);
            o.addProperty("price", Store.s(info, "price"));
            o.addProperty("original_price", MallHandlers.isJourney(product)
                    ? Store.money(MallHandlers.journeyPrices(c.store, product)[1]) : Store.s(product, "original_price", Store.s(info, "price")));
            o.addProperty("lowest_group_price", Store.s(info, "group_price"));
            o.addProperty("lowest_coupon", MallHandlers.isJourney(product)
                    ? Store.money(MallHandlers.journeyPrices(c.store, product)[3]) : "0.00");
        }
        return o;
    }

    private static JsonObject travelDetailView(Call c, JsonObject note) {
        int id = Store.i(note, "id");
        JsonObject o = new JsonObject();
        Store.copy(note, o, "id", "title", "is_public", "status");
        o.addProperty("url", MallHandlers.page(c, "travel_note", id));
        List<JsonObject> moments = c.store.where("moment_notes", "travel_note", id);
        o.addProperty("share_digest", moments.isEmpty() ? Store.s(note, "title") : Store.s(moments.get(0), "content", ""));
        o.addProperty("collected", MallHandlers.collected(c, "collected_notes", id));
        return o;
    }
}
