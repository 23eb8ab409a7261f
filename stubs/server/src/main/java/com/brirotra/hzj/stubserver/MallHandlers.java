// Part of the backend stand-in: the catalogue (cities, provinces, banners, settings, spots,
// tickets, hotels and rooms, itineraries, events), searched, filtered, ordered and paged as the
// app asks, the customised itineraries, favourites, and the JSON shapes of those items.
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MallHandlers {
    private MallHandlers() {
    }

    static void register(StubServer server) {
        for (JsonObject product : server.store.all("products")) {
            for (JsonElement plan : Store.arr(product, "day_plans")) {
                server.store.seenId("day_plans", Store.i(plan.getAsJsonObject(), "id"));
            }
        }

        // places and settings
        server.route("GET", "/common/province/", c -> Store.page(c, rows(c.store.all("provinces"))));
        server.route("GET", "/common/city/", c -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject city : c.store.all("cities")) {
                rows.add(cityView(c, city));
            }
            return Store.page(c, rows);
        });
        server.route("GET", "/mobile/journey/city/", c -> {
            JsonArray array = new JsonArray();
            for (JsonObject city : c.store.where("cities", o -> Store.b(o, "itinerary"))) {
                array.add(cityView(c, city));
            }
            return array;
        });
        server.route("GET", "/common/public_system_settings/", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("service_phone", Store.s(c.store.settings, "service_phone"));
            return o;
        });
        server.route("GET", "/common/advertisement/", c -> {
            String place = c.str("place");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject ad : c.store.all("advertisements")) {
                if (place == null || place.equals(Store.s(ad, "place"))) {
                    rows.add(adView(c, ad));
                }
            }
            return Store.page(c, rows);
        });
        server.route("GET", "/common/advertisement/{pk}/", c -> adView(c, c.store.find("advertisements", c.pathInt(0), "广告")));

        // tickets, spots, hotels
        server.route("GET", "/mobile/product/ticket/", MallHandlers::ticketList);
        server.route("GET", "/mobile/product/ticket/{pk}/", c -> ticketView(c, product(c, c.pathInt(0), "spot_ticket")));
        server.route("GET", "/mobile/product/sightspot/{pk}/", c -> spotView(c, c.store.find("spots", c.pathInt(0), "景点"), true));
        server.route("GET", "/mobile/product/hotel/{pk}/", c -> hotelView(c, c.store.find("hotels", c.pathInt(0), "酒店")));
        server.route("GET", "/mobile/order/product/{pk}/", c -> {
            JsonObject product = c.store.find("products", c.pathInt(0), "商品");
            switch (Store.s(product, "product_type")) {
                case "spot_ticket":
                    return ticketView(c, product);
                case "activity":
                    return eventView(c, product);
                case "hotel_room":
                    return roomView(product);
                default:
                    return journeyView(c, product);
            }
        });

        server.route("GET", "/mobile/coupon/", c -> {
            int ticketId = c.integer("spot_ticket__id", 0);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject ticket : c.store.where("products", o -> "spot_ticket".equals(Store.s(o, "product_type"))
                    && (ticketId == 0 || Store.i(o, "id") == ticketId))) {
                for (JsonElement coupon : couponViews(c, Store.i(ticket, "id"))) {
                    coupon.getAsJsonObject().add("ticket", ticketView(c, ticket));
                    rows.add(coupon);
                }
            }
            return Store.page(c, rows);
        });

        // events
        server.route("GET", "/mobile/product/activity/", MallHandlers::eventList);
        server.route("GET", "/mobile/product/activity/{pk}/", c -> eventView(c, product(c, c.pathInt(0), "activity")));

        // itineraries
        server.route("GET", "/mobile/product/journey/", MallHandlers::journeyList);
        server.route("GET", "/mobile/product/journey/{pk}/", c -> journeyView(c, journey(c, c.pathInt(0))));
        server.route("GET", "/mobile/journey/city/{cities}/spots/", c -> {
            List<Integer> cityIds = idList(c.path(0));
            String search = c.str("search");
            JsonArray array = new JsonArray();
            for (int cityId : cityIds) {
                for (JsonObject spot : c.store.where("spots", "city", cityId)) {
                    if (search == null || search.isEmpty() || Store.contains(Store.s(spot, "spot_name"), search)
                            || Store.contains(Store.s(spot, "alias"), search)) {
                        array.add(spotView(c, spot, true));
                    }
                }
            }
            return array;
        });
        server.route("GET", "/mobile/journey/spot/{spot}/hotels/", c -> {
            JsonArray array = new JsonArray();
            for (JsonObject hotel : hotelsNear(c.store, c.store.find("spots", c.pathInt(0), "景点"))) {
                array.add(hotelView(c, hotel));
            }
            return array;
        });
        server.route("POST", "/mobile/journey/custom_journey/", MallHandlers::customItinerary);
        server.route("PUT", "/mobile/journey/custom_journey/{pk}/", MallHandlers::modifyItinerary);
        server.route("POST", "/mobile/journey/custom_journey/{pk}/unsatisfied/", MallHandlers::unsatisfied);
        server.route("GET", "/mobile/journey/man_made_custom_journey_record/", c -> {
            String search = c.str("search");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject record : newestFirst(c.store.where("man_made_records", "app_user", c.myId()))) {
                if (search == null || search.isEmpty() || Store.contains(Store.s(record, "record_id"), search)) {
                    rows.add(recordView(c, record));
                }
            }
            return Store.page(c, rows);
        });
        server.route("POST", "/mobile/journey/man_made_custom_journey_record/", MallHandlers::requestCustomization);
        server.route("GET", "/mobile/journey/man_made_custom_journey_record/{pk}", c -> recordView(c, ownRecord(c, c.pathInt(0))));
        server.route("PUT", "/mobile/journey/man_made_custom_journey_record/cancel/{pk}/", c -> {
            JsonObject record = ownRecord(c, c.pathInt(0));
            if ("canceled".equals(Store.s(record, "status")) || "finished".equals(Store.s(record, "status"))) {
                throw new ApiError(400, "该定制已结束，不能取消");
            }
            record.addProperty("status", "canceled");
            JsonObject journey = c.store.get("products", Store.i(record, "journey"));
            if (journey != null) {
                journey.addProperty("record_status", "canceled");
            }
            c.store.notify(c.myId(), 18, "订单", "人工定制已取消", null);
            return Store.ok();
        });

        // favourites
        server.route("PATCH", "/mobile/account/collect_product/{pk}/", c -> {
            JsonObject product = c.store.find("products", c.pathInt(0), "商品");
            toggle(Store.arr(c.me(), "collected_products"), Store.i(product, "id"), c.bool("collected"));
            return Store.ok();
        });

        // public pages behind the share and detail urls
        server.route("GET", "/h5/{type}/{pk}/", c -> {
            String title;
            String text;
            if ("travel_note".equals(c.path(0))) {
                JsonObject note = c.store.find("travel_notes", c.pathInt(1), "游记");
                title = Store.s(note, "title");
                StringBuilder sb = new StringBuilder();
                for (JsonObject moment : c.store.where("moment_notes", "travel_note", Store.i(note, "id"))) {
                    sb.append("<p>").append(html(Store.s(moment, "content", ""))).append("</p>");
                    for (JsonElement image : Store.arr(moment, "images")) {
                        sb.append("<img src=\"").append(html(media(c, image.getAsString()))).append("\">");
                    }
                }
                text = sb.toString();
            } else if ("topic_detail".equals(c.path(0))) {
                JsonObject ad = c.store.find("advertisements", c.pathInt(1), "广告");
                title = Store.s(ad, "title");
                text = "<p>" + html(Store.s(ad, "content", "")) + "</p>";
            } else {
                JsonObject product = c.store.find("products", c.pathInt(1), "商品");
                title = titleOf(c.store, product);
                text = "<p>" + html(Store.s(product, "description", "")) + "</p>";
            }
            c.rawType = "text/html; charset=utf-8";
            c.rawBody = ("<html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                    + html(title) + "</h1>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8);
            return null;
        });
    }

    // ---- lists ----

    private static JsonElement ticketList(Call c) {
        String keyword = keyword(c);
        int city = c.integer("city", 0);
        String gpsCity = c.str("gps_city");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ticket : c.store.where("products", o -> "spot_ticket".equals(Store.s(o, "product_type")))) {
            JsonObject spot = c.store.get("spots", Store.i(ticket, "spot"));
            JsonObject spotCity = c.store.get("cities", Store.i(spot, "city"));
            if (keyword != null && !Store.contains(Store.s(spot, "spot_name"), keyword)
                    && !Store.contains(Store.s(spot, "alias"), keyword) && !Store.contains(Store.s(spotCity, "name"), keyword)) {
                continue;
            }
            if (city > 0 && Store.i(spot, "city") != city) {
                continue;
            }
            if (city == 0 && gpsCity != null && !gpsCity.isEmpty() && keyword == null
                    && !Store.contains(gpsCity, Store.s(spotCity, "name"))) {
                continue;
            }
            list.add(ticket);
        }
        sort(c, list, t -> c.store.get("spots", Store.i(t, "spot")));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject ticket : list) {
            rows.add(ticketView(c, ticket));
        }
        return Store.page(c, rows);
    }

    private static JsonElement eventList(Call c) {
        String keyword = keyword(c);
        int city = c.integer("city", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject event : c.store.where("products", o -> "activity".equals(Store.s(o, "product_type")))) {
            if (keyword != null && !Store.contains(Store.s(event, "title"), keyword)
                    && !Store.contains(String.join(",", cityNames(c.store, Store.ints(event, "city"))), keyword)) {
                continue;
            }
            if (city > 0 && !Store.ints(event, "city").contains(city)) {
                continue;
            }
            list.add(event);
        }
        sort(c, list, e -> null);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject event : list) {
            rows.add(eventView(c, event));
        }
        return Store.page(c, rows);
    }

    private static JsonElement journeyList(Call c) {
        String keyword = keyword(c);
        int city = c.integer("city", 0);
        int day = c.integer("day", 0);
        int journeyType = c.integer("journey_type", 0);
        boolean teamAble = c.bool("car_team_able");
        String ticketFilter = c.str("dayplan__spots__spotticket");
        int me = c.user == null ? 0 : c.myId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject journey : c.store.where("products", o -> isJourney(o))) {
            if (Store.i(journey, "owner") != 0 && Store.i(journey, "owner") != me) {
                continue;
            }
            if (journeyType == 0 && !teamAble && Store.i(journey, "owner") != 0) {
                continue;
            }
            if (keyword != null && !Store.contains(titleOf(c.store, journey), keyword)
                    && !Store.contains(Store.s(journey, "detail_title"), keyword)
                    && !Store.contains(String.join(",", journeyCityNames(c.store, journey)), keyword)) {
                continue;
            }
            if (city > 0 && !journeyCities(c.store, journey).contains(city)) {
                continue;
            }
            if (day > 0 && Store.i(journey, "day") != day) {
                continue;
            }
            if (journeyType > 0 && Store.i(journey, "journey_type") != journeyType) {
                continue;
            }
            if (teamAble && !Store.b(journey, "car_team_able")) {
                continue;
            }
            if (ticketFilter != null) {
                JsonObject ticket = c.store.get("products", (int) Double.parseDouble(ticketFilter));
                if (ticket == null || !journeySpots(journey).contains(Store.i(ticket, "spot"))) {
                    continue;
                }
            }
            list.add(journey);
        }
        sort(c, list, j -> {
            List<Integer> spots = journeySpots(j);
            return spots.isEmpty() ? null : c.store.get("spots", spots.get(0));
        });
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject journey : list) {
            rows.add(journeyView(c, journey));
        }
        return Store.page(c, rows);
    }

    interface Locator {
        JsonObject place(JsonObject item);
    }

    /** ordering=field or -field (price, sold_count, day, id, distance); ordering_lat/lng sort by distance. */
    private static void sort(Call c, List<JsonObject> list, Locator locator) {
        String ordering = c.str("ordering");
        if (ordering == null || ordering.isEmpty()) {
            ordering = c.has("ordering_lat") && c.has("ordering_lng") ? "distance" : c.str("sort");
        }
        Comparator<JsonObject> comparator = Comparator.comparing((JsonObject o) -> Store.b(o, "recommended") ? 0 : 1)
                .thenComparing(o -> Store.i(o, "id"));
        if (ordering != null && !ordering.isEmpty()) {
            boolean descending = ordering.startsWith("-");
            String field = descending ? ordering.substring(1) : ordering;
            Comparator<JsonObject> byField;
            if ("distance".equals(field)) {
                double lat = c.decimal("ordering_lat", 0);
                double lng = c.decimal("ordering_lng", 0);
                byField = Comparator.comparingDouble(o -> {
                    JsonObject place = locator.place(o);
                    return place == null ? Double.MAX_VALUE
                            : Store.distance(lat, lng, Store.d(place, "lat"), Store.d(place, "lng"));
                });
            } else if ("price".equals(field)) {
                byField = Comparator.comparingDouble(o -> isJourney(o) ? journeyPrices(c.store, o)[0] : Store.d(o, "price"));
            } else {
                byField = Comparator.comparingDouble(o -> Store.d(o, field));
            }
            comparator = descending ? byField.reversed() : byField.thenComparing(o -> Store.i(o, "id"));
        }
        list.sort(comparator);
    }

    private static String keyword(Call c) {
        String keyword = c.str("keyword");
        if (keyword == null || keyword.isEmpty()) {
            keyword = c.str("search");
        }
        return keyword == null || keyword.isEmpty() ? null : keyword;
    }

    // ---- customised itineraries ----

    private static JsonElement customItinerary(Call c) {
        int me = c.myId();
        int days = c.integer("day", 0);
        List<Integer> cityIds = idList(c.required("cities", "城市"));
        if (days < 1) {
            throw new ApiError(400, "请选择出行天数");
        }
        if (cityIds.size() < 2) {
            throw new ApiError(400, "请选择出发城市和目的地城市");
        }
        JsonObject departure = c.store.find("cities", cityIds.get(0), "出发城市");
        List<JsonObject> pool = new ArrayList<>();
        List<String> destinationNames = new ArrayList<>();
        for (int cityId : cityIds.subList(1, cityIds.size())) {
            destinationNames.add(Store.s(c.store.find("cities", cityId, "目的地城市"), "name"));
            List<JsonObject> citySpots = c.store.where("spots", "city", cityId);
            citySpots.sort(Comparator.comparing((JsonObject s) -> ticketOf(c.store, Store.i(s, "id")) == null ? 1 : 0)
                    .thenComparing(s -> Store.i(s, "id")));
            pool.addAll(citySpots);
        }
        if (pool.isEmpty()) {
            throw new ApiError(400, "所选城市暂无景点，无法定制行程");
        }
        JsonArray plans = new JsonArray();
        String previousCity = Store.s(departure, "name");
        int next = 0;
        for (int d = 0; d < days; d++) {
            JsonArray spots = new JsonArray();
            double hours = 0;
            int dayCity = 0;
            while (next < pool.size()) {
                JsonObject spot = pool.get(next);
                if (spots.size() > 0 && (hours + Store.d(spot, "need_hour") > 8 || Store.i(spot, "city") != dayCity)) {
                    break;
                }
                dayCity = Store.i(spot, "city");
                hours += Store.d(spot, "need_hour");
                spots.add(Store.i(spot, "id"));
                next++;
            }
            JsonArray route = new JsonArray();
            JsonArray hotels = new JsonArray();
            boolean last = d == days - 1;
            if (spots.size() > 0) {
                String cityName = Store.s(c.store.get("cities", dayCity), "name");
                if (!cityName.equals(previousCity)) {
                    route.add(previousCity);
                }
                route.add(cityName);
                previousCity = cityName;
                if (!last) {
                    List<JsonObject> near = hotelsNear(c.store, c.store.get("spots", spots.get(spots.size() - 1).getAsInt()));
                    if (!near.isEmpty()) {
                        hotels.add(Store.i(near.get(0), "id"));
                    }
                }
            } else {
                route.add(previousCity);
            }
            // the last day drives home when it has room for it in its route
            if (last && route.size() == 1 && !previousCity.equals(Store.s(departure, "name"))) {
                route.add(Store.s(departure, "name"));
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("id", c.store.nextId("day_plans"));
            plan.add("spots", spots);
            plan.add("hotels", hotels);
            plan.add("route", route);
            plans.add(plan);
        }
        JsonObject journey = new JsonObject();
        journey.addProperty("product_type", "customized_journey");
        journey.addProperty("journey_type", 20);
        journey.addProperty("owner", me);
        journey.addProperty("title", String.join("、", destinationNames) + days + "日定制游");
        journey.addProperty("detail_title", "从" + Store.s(departure, "name") + "出发");
        journey.addProperty("day", days);
        journey.addProperty("start_date", Store.today());
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        journey.addProperty("end_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        journey.addProperty("cities", c.str("cities"));
        journey.addProperty("car_team_able", true);
        journey.addProperty("sold_count", 0);
        journey.addProperty("description", "按所选城市与天数生成的自驾行程。");
        journey.add("day_plans", plans);
        c.store.add("products", journey);
        return journeyView(c, journey);
    }

    private static JsonElement modifyItinerary(Call c) {
        JsonObject journey = ownJourney(c, c.pathInt(0));
        JsonArray sent = c.jsonArray("day_plans");
        if (sent.size() == 0) {
            throw new ApiError(400, "行程安排不能为空");
        }
        JsonArray oldPlans = Store.arr(journey, "day_plans");
        JsonArray plans = new JsonArray();
        for (int d = 0; d < sent.size(); d++) {
            JsonObject day = sent.get(d).getAsJsonObject();
            JsonArray spots = new JsonArray();
            for (int spotId : Store.ints(day, "spots")) {
                c.store.find("spots", spotId, "景点");
                spots.add(spotId);
            }
            JsonArray hotels = new JsonArray();
            for (int hotelId : Store.ints(day, "hotels")) {
                c.store.find("hotels", hotelId, "酒店");
                hotels.add(hotelId);
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("id", d < oldPlans.size()
                    ? Store.i(oldPlans.get(d).getAsJsonObject(), "id") : c.store.nextId("day_plans"));
            plan.add("spots", spots);
            plan.add("hotels", hotels);
            plan.add("route", d < oldPlans.size() ? Store.arr(oldPlans.get(d).getAsJsonObject(), "route") : new JsonArray());
            plans.add(plan);
        }
        journey.add("day_plans", plans);
        journey.addProperty("day", plans.size());
        return Store.ok();
    }

    private static JsonElement unsatisfied(Call c) {
        JsonObject journey = ownJourney(c, c.pathInt(0));
        String reason = c.required("reason", "不满意的理由");
        JsonObject record = c.store.get("man_made_records", Store.i(journey, "journey_record_id"));
        if (record == null) {
            record = new JsonObject();
            record.addProperty("record_id", "MM" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + Store.randomDigits(6));
            record.addProperty("app_user", c.myId());
            record.addProperty("journey", Store.i(journey, "id"));
            record.addProperty("day", Store.i(journey, "day"));
            record.addProperty("city", Store.s(journey, "cities", ""));
            record.addProperty("price", 0);
            record.addProperty("payment_terms", "");
            record.addProperty("create_time", Store.now());
            c.store.add("man_made_records", record);
            journey.addProperty("journey_record_id", Store.i(record, "id"));
        }
        record.addProperty("status", "working");
        record.addProperty("redesign_reason", reason);
        record.addProperty("description", "已收到您的意见，定制师将按意见重新设计《" + Store.s(journey, "title") + "》。");
        journey.addProperty("record_status", "working");
        return Store.ok();
    }

    /** A manual customisation of one's own journey: its unpaid record, or a new one priced by the day. */
    private static JsonElement requestCustomization(Call c) {
        JsonObject journey = ownJourney(c, c.integer("journey", 0));
        int day = c.integer("day", 0);
        if (day < 1) {
            throw new ApiError(400, "请选择出行天数");
        }
        for (JsonObject record : c.store.where("man_made_records", "journey", Store.i(journey, "id"))) {
            if (Store.i(record, "app_user") == c.myId() && "unpay".equals(Store.s(record, "status"))) {
                return recordView(c, record);
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("record_id", "MM" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + Store.randomDigits(6));
        record.addProperty("app_user", c.myId());
        record.addProperty("journey", Store.i(journey, "id"));
        record.addProperty("day", day);
        record.addProperty("city", c.str("city") == null ? "" : c.str("city"));
        record.addProperty("description", c.str("description") == null ? "" : c.str("description"));
        record.addProperty("price", Store.money(day * Store.d(c.store.settings, "custom_journey_day_price")));
        record.addProperty("status", "unpay");
        record.addProperty("payment_terms", "");
        record.addProperty("create_time", Store.now());
        c.store.add("man_made_records", record);
        journey.addProperty("journey_record_id", Store.i(record, "id"));
        journey.addProperty("record_status", "unpay");
        return recordView(c, record);
    }

    /** A wallet's payment of an unpaid customisation record: the customiser starts working on it. */
    static void payRecord(Store store, int recordId, String terms) {
        JsonObject record = store.find("man_made_records", recordId, "定制记录");
        if (!"unpay".equals(Store.s(record, "status"))) {
            throw new ApiError(400, "该定制不是待支付状态");
        }
        record.addProperty("status", "working");
        record.addProperty("payment_terms", terms);
        JsonObject journey = store.get("products", Store.i(record, "journey"));
        journey.addProperty("record_status", "working");
    }

    /**
     * The customiser delivers a customisation being worked on: the record and its journey are
     * finished and the user gets notification 17 about the journey. Answers that notification's
     * args, the JSON its push carries.
     */
    static String finishRecord(Store store, int recordId) {
        JsonObject record = store.find("man_made_records", recordId, "定制记录");
        if (!"working".equals(Store.s(record, "status"))) {
            throw new ApiError(400, "该定制不在定制中");
        }
        JsonObject journey = store.get("products", Store.i(record, "journey"));
        record.addProperty("status", "finished");
        record.addProperty("description", "定制师已完成《" + Store.s(journey, "title") + "》的设计，请查看。");
        journey.addProperty("record_status", "finished");
        JsonObject args = Store.args("id", Store.i(journey, "id"));
        store.notify(Store.i(record, "app_user"), 17, "行程", "您的人工定制行程已完成", args);
        args.addProperty("code", 17);
        return args.toString();
    }

    private static JsonObject ownJourney(Call c, int id) {
        JsonObject journey = journey(c, id);
        if (Store.i(journey, "owner") != c.myId()) {
            throw new ApiError(403, "只能修改自己定制的行程");
        }
        return journey;
    }

    private static JsonObject ownRecord(Call c, int id) {
        JsonObject record = c.store.find("man_made_records", id, "定制记录");
        if (Store.i(record, "app_user") != c.myId()) {
            throw new ApiError(404, "定制记录不存在");
        }
        return record;
    }

    private static JsonObject recordView(Call c, JsonObject record) {
        JsonObject o = new JsonObject();
        Store.copy(record, o, "id", "record_id", "journey", "day", "city", "price", "status", "description",
                "redesign_reason", "create_time", "payment_terms");
        o.add("alipay", OrderHandlers.alipayView(Store.s(record, "record_id"), Store.d(record, "price")));
        o.add("wxpay", OrderHandlers.wxpayView(Store.s(record, "record_id")));
        return o;
    }

    // ---- lookups ----

    static JsonObject product(Call c, int id, String type) {
        JsonObject product = c.store.get("products", id);
        if (product == null || !type.equals(Store.s(product, "product_type"))) {
            throw new ApiError(404, "商品不存在");
        }
        return product;
    }

    static JsonObject journey(Call c, int id) {
        JsonObject product = c.store.get("products", id);
        if (product == null || !isJourney(product)) {
            throw new ApiError(404, "行程不存在");
        }
        return product;
    }

    static boolean isJourney(JsonObject product) {
        String type = Store.s(product, "product_type");
        return "journey".equals(type) || "customized_journey".equals(type) || "man_made_journey".equals(type);
    }

    static JsonObject ticketOf(Store store, int spotId) {
        for (JsonObject p : store.table("products")) {
            if ("spot_ticket".equals(Store.s(p, "product_type")) && Store.i(p, "spot") == spotId) {
                return p;
            }
        }
        return null;
    }

    static List<JsonObject> roomsOf(Store store, int hotelId) {
        return store.where("products", o -> "hotel_room".equals(Store.s(o, "product_type")) && Store.i(o, "hotel") == hotelId);
    }

    /** Hotels that list the spot first, then the other hotels of its city by distance. */
    static List<JsonObject> hotelsNear(Store store, JsonObject spot) {
        int spotId = Store.i(spot, "id");
        List<JsonObject> hotels = store.where("hotels", h -> Store.ints(h, "spots").contains(spotId)
                || Store.i(h, "city") == Store.i(spot, "city"));
        hotels.sort(Comparator.comparing((JsonObject h) -> Store.ints(h, "spots").contains(spotId) ? 0 : 1)
                .thenComparingDouble(h -> Store.distance(Store.d(spot, "lat"), Store.d(spot, "lng"), Store.d(h, "lat"), Store.d(h, "lng"))));
        return hotels;
    }

    static List<Integer> journeySpots(JsonObject journey) {
        List<Integer> spots = new ArrayList<>();
        for (JsonElement plan : Store.arr(journey, "day_plans")) {
            spots.addAll(Store.ints(plan.getAsJsonObject(), "spots"));
        }
        return spots;
    }

    static Set<Integer> journeyCities(Store store, JsonObject journey) {
        Set<Integer> cities = new LinkedHashSet<>();
        for (int spotId : journeySpots(journey)) {
            cities.add(Store.i(store.get("spots", spotId), "city"));
        }
        return cities;
    }

    static List<String> journeyCityNames(Store store, JsonObject journey) {
        return cityNames(store, new ArrayList<>(journeyCities(store, journey)));
    }

    static List<String> cityNames(Store store, List<Integer> ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            JsonObject city = store.get("cities", id);
            if (city != null) {
                names.add(Store.s(city, "name"));
            }
        }
        return names;
    }

    static String titleOf(Store store, JsonObject product) {
        switch (Store.s(product, "product_type")) {
            case "spot_ticket":
                return Store.s(store.get("spots", Store.i(product, "spot")), "spot_name") + "门票";
            case "hotel_room":
                return Store.s(store.get("hotels", Store.i(product, "hotel")), "name") + " " + Store.s(product, "category");
            default:
                return Store.s(product, "title");
        }
    }

    /**
     * Prices of an itinerary from its parts for one person: each ticket once and the cheapest room
     * of the first hotel of each day. Returns {price, original, group, coupon}.
     */
    static double[] journeyPrices(Store store, JsonObject journey) {
        double[] sums = new double[4];
        for (JsonElement e : Store.arr(journey, "day_plans")) {
            JsonObject plan = e.getAsJsonObject();
            for (int spotId : Store.ints(plan, "spots")) {
                JsonObject ticket = ticketOf(store, spotId);
                if (ticket != null) {
                    sums[0] += Store.d(ticket, "price");
                    sums[1] += Store.d(ticket, "original_price");
                    sums[2] += Store.d(ticket, "group_price");
                    JsonObject coupon = couponOf(store, Store.i(ticket, "id"));
                    sums[3] += coupon == null ? 0 : Store.d(coupon, "coupon");
                }
            }
            List<Integer> hotels = Store.ints(plan, "hotels");
            if (!hotels.isEmpty()) {
                JsonObject cheapest = null;
                for (JsonObject room : roomsOf(store, hotels.get(0))) {
                    if (cheapest == null || Store.d(room, "price") < Store.d(cheapest, "price")) {
                        cheapest = room;
                    }
                }
                if (cheapest != null) {
                    sums[0] += Store.d(cheapest, "price");
                    sums[1] += Store.d(cheapest, "original_price");
                    sums[2] += Store.d(cheapest, "group_price");
                }
            }
        }
        return sums;
    }

    static JsonObject couponOf(Store store, int ticketId) {
        for (JsonObject coupon : store.table("coupons")) {
            if (Store.i(coupon, "spot_ticket") == ticketId && "on".equals(Store.s(coupon, "status"))) {
                return coupon;
            }
        }
        return null;
    }

    static boolean collected(Call c, String list, int id) {
        return c.user != null && Store.containsInt(Store.arr(c.user, list), id);
    }

    static void toggle(JsonArray list, int id, boolean on) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : list) {
            if (e.getAsInt() != id) {
                kept.add(e);
            }
        }
        while (list.size() > 0) {
            list.remove(0);
        }
        list.addAll(kept);
        if (on) {
            list.add(id);
        }
    }

    static List<Integer> idList(String csv) {
        List<Integer> ids = new ArrayList<>();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                try {
                    ids.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "城市id无效");
                }
            }
        }
        return ids;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> Store.i(o, "id")).reversed());
        return rows;
    }

    static List<JsonElement> rows(List<JsonObject> list) {
        return new ArrayList<JsonElement>(list);
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- JSON shapes ----

    static String media(Call c, String key) {
        return key == null || key.isEmpty() ? "" : c.server.baseUrl() + "media/" + key;
    }

    static String page(Call c, String type, int id) {
        return c.server.baseUrl() + "h5/" + type + "/" + id + "/?id=" + id;
    }

    static JsonObject cityView(Call c, JsonObject city) {
        JsonObject o = new JsonObject();
        Store.copy(city, o, "id", "name", "province_id");
        o.addProperty("province", Store.i(city, "province_id"));
        o.addProperty("province_name", Store.s(c.store.get("provinces", Store.i(city, "province_id")), "name"));
        return o;
    }

    static JsonObject adView(Call c, JsonObject ad) {
        JsonObject o = new JsonObject();
        Store.copy(ad, o, "id", "title", "place", "ad_type", "product", "content", "share_digest");
        o.addProperty("cover_url", media(c, Store.s(ad, "cover")));
        o.addProperty("cover_https_url", media(c, Store.s(ad, "cover")));
        o.addProperty("styled_content", "<p>" + html(Store.s(ad, "content", "")) + "</p>");
        o.addProperty("share_url", page(c, "topic_detail", Store.i(ad, "id")));
        return o;
    }

    static JsonObject spotView(Call c, JsonObject spot, boolean withTicket) {
        JsonObject o = new JsonObject();
        Store.copy(spot, o, "id", "spot_name", "alias", "city", "address", "lat", "lng", "grade", "need_hour",
                "recommended_time", "description");
        JsonObject city = c.store.get("cities", Store.i(spot, "city"));
        o.addProperty("city_name", Store.s(city, "name"));
        o.addProperty("styled_description", "<p>" + html(Store.s(spot, "description", "")) + "</p>");
        String cover = media(c, Store.s(spot, "cover"));
        o.addProperty("cover_url", cover);
        o.addProperty("cover_auto_url", cover);
        o.addProperty("cover_https_url", cover);
        JsonArray images = new JsonArray();
        if (!cover.isEmpty()) {
            images.add(cover);
        }
        o.add("images_urls", images);
        o.add("images_https_urls", images.deepCopy());
        o.add("business_time", new JsonArray());
        o.addProperty("share_digest", Store.s(spot, "description", ""));
        o.addProperty("is_updated", false);
        if (c.user != null && (Store.d(c.user, "lat") != 0 || Store.d(c.user, "lng") != 0)) {
            o.addProperty("distance", Store.distance(Store.d(c.user, "lat"), Store.d(c.user, "lng"),
                    Store.d(spot, "lat"), Store.d(spot, "lng")) / 1000);
        }
        if (withTicket) {
            JsonObject ticket = ticketOf(c.store, Store.i(spot, "id"));
            o.add("ticket", ticket == null ? JsonNull.INSTANCE : ticketView(c, ticket));
        }
        return o;
    }

    static JsonArray couponViews(Call c, int ticketId) {
        JsonArray array = new JsonArray();
        JsonObject coupon = couponOf(c.store, ticketId);
        if (coupon != null) {
            JsonObject o = new JsonObject();
            Store.copy(coupon, o, "id", "spot_ticket", "coupon", "status", "start_time", "end_time");
            o.addProperty("count", c.user == null ? Store.i(c.store.settings, "coupon_limit") : UserHandlers.couponLimit(c.store, c.user));
            array.add(o);
        }
        return array;
    }

    static JsonObject ticketView(Call c, JsonObject ticket) {
        JsonObject spot = c.store.get("spots", Store.i(ticket, "spot"));
        JsonObject city = c.store.get("cities", Store.i(spot, "city"));
        JsonObject o = new JsonObject();
        int id = Store.i(ticket, "id");
        Store.copy(ticket, o, "id", "product_type", "price", "original_price", "group_price", "sold_count", "reminder",
                "pre_day", "min_buy_count", "recommended");
        o.add("spot", spotView(c, spot, false));
        o.addProperty("spot_name", Store.s(spot, "spot_name"));
        o.addProperty("name", Store.s(spot, "spot_name"));
        o.addProperty("category", "门票");
        o.addProperty("city_id", Store.i(spot, "city"));
        o.addProperty("city_name", Store.s(city, "name"));
        o.add("city_names", Store.strings(cityNames(c.store, java.util.Collections.singletonList(Store.i(spot, "city")))));
        o.addProperty("lat", Store.d(spot, "lat"));
        o.addProperty("lng", Store.d(spot, "lng"));
        o.addProperty("spot_lat", Store.d(spot, "lat"));
        o.addProperty("spot_lng", Store.d(spot, "lng"));
        o.addProperty("address", Store.s(spot, "address"));
        o.addProperty("grade", Store.s(spot, "grade"));
        o.addProperty("styled_reminder", "<p>" + html(Store.s(ticket, "reminder", "")) + "</p>");
        o.addProperty("status", "on");
        JsonArray coupons = couponViews(c, id);
        o.add("coupons", coupons);
        o.addProperty("coupon_value", coupons.size() > 0 ? Store.s(coupons.get(0).getAsJsonObject(), "coupon") : "0.00");
        o.addProperty("has_ticket_system", false);
        o.addProperty("phone", Store.s(c.store.settings, "service_phone"));
        o.addProperty("collected", collected(c, "collected_products", id));
        o.addProperty("url", page(c, "ticket_detail", id));
        String cover = media(c, Store.s(spot, "cover"));
        o.addProperty("cover_url", cover);
        o.addProperty("cover_https_url", cover);
        o.addProperty("cover_auto_url", cover);
        o.addProperty("share_digest", Store.s(spot, "description", ""));
        o.add("validation_info", validationInfo(c.store, ticket));
        JsonObject ref = new JsonObject();
        ref.add("detail_info", detailInfo(c, ticket));
        o.add("product", ref);
        return o;
    }

    static JsonObject validationInfo(Store store, JsonObject product) {
        JsonObject o = new JsonObject();
        if ("hotel_room".equals(Store.s(product, "product_type"))) {
            JsonObject hotel = store.get("hotels", Store.i(product, "hotel"));
            o.addProperty("lat", Store.d(hotel, "lat"));
            o.addProperty("lng", Store.d(hotel, "lng"));
            o.addProperty("ticket_address", Store.s(hotel, "address"));
        } else if ("spot_ticket".equals(Store.s(product, "product_type"))) {
            JsonObject spot = store.get("spots", Store.i(product, "spot"));
            o.addProperty("lat", Store.d(spot, "lat"));
            o.addProperty("lng", Store.d(spot, "lng"));
            o.addProperty("ticket_address", Store.s(product, "ticket_address", Store.s(spot, "address")));
        } else {
            List<Integer> spots = isJourney(product) ? journeySpots(product) : new ArrayList<Integer>();
            JsonObject spot = spots.isEmpty() ? null : store.get("spots", spots.get(0));
            List<Integer> cities = "activity".equals(Store.s(product, "product_type")) ? Store.ints(product, "city") : new ArrayList<Integer>();
            o.addProperty("lat", Store.d(spot, "lat"));
            o.addProperty("lng", Store.d(spot, "lng"));
            o.addProperty("ticket_address", spot != null ? Store.s(spot, "address")
                    : String.join(",", cityNames(store, cities)));
        }
        return o;
    }

    static JsonObject roomView(JsonObject room) {
        JsonObject o = new JsonObject();
        Store.copy(room, o, "id", "category", "price", "group_price", "original_price", "has_breakfast", "hotel");
        o.addProperty("image_url", "");
        o.addProperty("count", 0);
        return o;
    }

    static JsonObject hotelView(Call c, JsonObject hotel) {
        JsonObject o = new JsonObject();
        Store.copy(hotel, o, "id", "name", "description", "address", "lat", "lng", "grade", "phone", "arrival_time",
                "leave_time", "unsubscribe_time", "can_unsubscribe", "spots", "has_free_wifi", "has_free_parking",
                "has_meeting_room", "has_restaurant");
        o.addProperty("city_name", Store.s(c.store.get("cities", Store.i(hotel, "city")), "name"));
        o.addProperty("styled_description", "<p>" + html(Store.s(hotel, "description", "")) + "</p>");
        List<Integer> spots = Store.ints(hotel, "spots");
        o.addProperty("spot", spots.isEmpty() ? 0 : spots.get(0));
        JsonArray rooms = new JsonArray();
        double lowest = 0;
        double lowestOriginal = 0;
        double lowestGroup = 0;
        for (JsonObject room : roomsOf(c.store, Store.i(hotel, "id"))) {
            rooms.add(roomView(room));
            if (rooms.size() == 1 || Store.d(room, "price") < lowest) {
                lowest = Store.d(room, "price");
                lowestOriginal = Store.d(room, "original_price");
                lowestGroup = Store.d(room, "group_price");
            }
        }
        o.add("rooms", rooms);
        o.add("hotel_rooms", rooms.deepCopy());
        o.addProperty("lowest_room_price", lowest);
        o.addProperty("lowest_original_room_price", lowestOriginal);
        o.addProperty("lowest_room_group_price", lowestGroup);
        String cover = media(c, Store.s(hotel, "cover"));
        o.addProperty("cover_url", cover);
        o.addProperty("cover_auto_url", cover);
        o.addProperty("cover_https_url", cover);
        JsonArray images = new JsonArray();
        if (!cover.isEmpty()) {
            images.add(cover);
        }
        o.add("images_urls", images);
        o.add("images_https_urls", images.deepCopy());
        o.addProperty("room_service", "24小时前台");
        o.addProperty("hotel_specialty", Store.s(hotel, "description", ""));
        o.addProperty("entertainment", "");
        o.addProperty("url", page(c, "hotel_detail", Store.i(hotel, "id")));
        o.addProperty("share_digest", Store.s(hotel, "description", ""));
        o.addProperty("recommended", false);
        return o;
    }

    static JsonObject dayPlanView(Call c, JsonObject plan) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(plan, "id"));
        JsonArray spots = new JsonArray();
        for (int spotId : Store.ints(plan, "spots")) {
            JsonObject spot = c.store.get("spots", spotId);
            if (spot != null) {
                spots.add(spotView(c, spot, true));
            }
        }
        JsonArray hotels = new JsonArray();
        for (int hotelId : Store.ints(plan, "hotels")) {
            JsonObject hotel = c.store.get("hotels", hotelId);
            if (hotel != null) {
                hotels.add(hotelView(c, hotel));
            }
        }
        o.add("spots", spots);
        o.add("hotels", hotels);
        o.add("route", Store.arr(plan, "route").deepCopy());
        return o;
    }

    static JsonObject journeyView(Call c, JsonObject journey) {
        JsonObject o = new JsonObject();
        int id = Store.i(journey, "id");
        Store.copy(journey, o, "id", "product_type", "journey_type", "title", "detail_title", "start_date", "end_date",
                "day", "sold_count", "description", "recommended", "journey_record_id", "record_status");
        o.addProperty("origin_title", Store.s(journey, "title"));
        o.addProperty("record_status", Store.s(journey, "record_status", ""));
        double[] prices = journeyPrices(c.store, journey);
        o.addProperty("price", Store.money(prices[0]));
        o.addProperty("original_price", Store.money(prices[1]));
        o.addProperty("lowest_group_price", Store.money(prices[2]));
        o.addProperty("lowest_coupon", Store.money(prices[3]));
        List<String> cities = journeyCityNames(c.store, journey);
        o.addProperty("spot_count", journeySpots(journey).size());
        o.addProperty("city_count", cities.size());
        o.add("city_names", Store.strings(cities));
        JsonArray plans = new JsonArray();
        JsonArray titles = new JsonArray();
        int d = 1;
        for (JsonElement plan : Store.arr(journey, "day_plans")) {
            plans.add(dayPlanView(c, plan.getAsJsonObject()));
            titles.add("第" + d++ + "天 " + String.join("-", routeOf(plan.getAsJsonObject())));
        }
        o.add("day_plans", plans);
        o.add("journey_title", titles);
        JsonArray notes = UserHandlers.productNotes(c, id);
        o.addProperty("has_more_travel_notes", notes.size() > 3);
        while (notes.size() > 3) {
            notes.remove(notes.size() - 1);
        }
        o.add("travel_notes", notes);
        o.add("ravel_notes", notes.deepCopy());
        o.addProperty("collected", collected(c, "collected_products", id));
        o.addProperty("status", "on");
        o.addProperty("url", page(c, "journey_detail", id));
        String cover = media(c, Store.s(journey, "cover", coverOfFirstSpot(c.store, journey)));
        o.addProperty("cover_url", cover);
        o.addProperty("cover_auto_url", cover);
        o.addProperty("cover_https_url", cover);
        o.addProperty("share_digest", Store.s(journey, "detail_title", ""));
        return o;
    }

    private static List<String> routeOf(JsonObject plan) {
        List<String> route = new ArrayList<>();
        for (JsonElement e : Store.arr(plan, "route")) {
            route.add(e.getAsString());
        }
        return route;
    }

    private static String coverOfFirstSpot(Store store, JsonObject journey) {
        List<Integer> spots = journeySpots(journey);
        return spots.isEmpty() ? null : Store.s(store.get("spots", spots.get(0)), "cover");
    }

    static JsonObject eventView(Call c, JsonObject event) {
        JsonObject o = new JsonObject();
        int id = Store.i(event, "id");
        Store.copy(event, o, "id", "title", "price", "price_with_car", "start_date", "start_time", "day",
                "registration_deadline", "limit_persons", "sold_count", "recommended", "description");
        List<String> cities = cityNames(c.store, Store.ints(event, "city"));
        o.add("city", Store.strings(cities));
        o.add("city_names", Store.strings(cities));
        String status = Store.s(event, "status", "on");
        if ("on".equals(status) && Store.s(event, "registration_deadline", "").compareTo(Store.now()) < 0) {
            status = "off";
        }
        o.addProperty("status", status);
        JsonArray notes = UserHandlers.productNotes(c, id);
        o.addProperty("has_more_travel_notes", notes.size() > 3);
        while (notes.size() > 3) {
            notes.remove(notes.size() - 1);
        }
        o.add("travel_notes", notes);
        o.addProperty("collected", collected(c, "collected_products", id));
        o.addProperty("enrolled", c.user != null && !c.store.where("signups", s -> Store.i(s, "app_user") == Store.i(c.user, "id")
                && Store.i(s, "travel_activity") == id && !"canceled".equals(Store.s(s, "check_status"))).isEmpty());
        o.addProperty("url", page(c, "activity_detail", id));
        String cover = media(c, Store.s(event, "cover"));
        o.addProperty("cover_url", cover);
        o.addProperty("cover_auto_url", cover);
        o.addProperty("cover_https_url", cover);
        o.addProperty("share_digest", Store.s(event, "description", ""));
        return o;
    }

    /** CoreProductDetail: the summary of any product that orders, teams and notes carry. */
    static JsonObject detailInfo(Call c, JsonObject product) {
        JsonObject o = new JsonObject();
        int id = Store.i(product, "id");
        String type = Store.s(product, "product_type");
        String title = titleOf(c.store, product);
        o.addProperty("id", id);
        o.addProperty("product_type", type);
        o.addProperty("title", title);
        o.addProperty("origin_title", title);
        o.addProperty("name", title);
        String cover;
        switch (type) {
            case "spot_ticket": {
                JsonObject spot = c.store.get("spots", Store.i(product, "spot"));
                Store.copy(product, o, "price", "group_price");
                o.addProperty("category", "门票");
                o.addProperty("city", Store.s(c.store.get("cities", Store.i(spot, "city")), "name"));
                o.addProperty("city_count", 1);
                cover = Store.s(spot, "cover");
                o.addProperty("share_digest", Store.s(spot, "description", ""));
                o.addProperty("url", page(c, "ticket_detail", id));
                break;
            }
            case "hotel_room": {
                JsonObject hotel = c.store.get("hotels", Store.i(product, "hotel"));
                Store.copy(product, o, "price", "group_price", "category");
                o.addProperty("name", Store.s(hotel, "name"));
                o.addProperty("city", Store.s(c.store.get("cities", Store.i(hotel, "city")), "name"));
                o.addProperty("city_count", 1);
                cover = Store.s(hotel, "cover");
                o.addProperty("url", page(c, "hotel_detail", Store.i(hotel, "id")));
                break;
            }
            case "activity": {
                Store.copy(product, o, "price", "price_with_car", "registration_deadline", "start_time", "day");
                if (!Store.s(product, "start_time", "").isEmpty()) {
                    // the event's last day: its start plus its days
                    o.addProperty("end_time", java.time.LocalDateTime.parse(Store.s(product, "start_time"))
                            .plusDays(Math.max(Store.i(product, "day") - 1, 0)).toString());
                }
                o.addProperty("group_price", Store.s(product, "price"));
                o.addProperty("limit_persons", String.valueOf(Store.i(product, "limit_persons")));
                List<String> cities = cityNames(c.store, Store.ints(product, "city"));
                o.addProperty("city", String.join(",", cities));
                o.addProperty("city_count", cities.size());
                cover = Store.s(product, "cover");
                o.addProperty("share_digest", Store.s(product, "description", ""));
                o.addProperty("url", page(c, "activity_detail", id));
                break;
            }
            default: {
                double[] prices = journeyPrices(c.store, product);
                o.addProperty("price", Store.money(prices[0]));
                o.addProperty("group_price", Store.money(prices[2]));
                Store.copy(product, o, "day", "detail_title");
                o.addProperty("start_time", Store.s(product, "start_date"));
                o.addProperty("end_time", Store.s(product, "end_date"));
                List<String> cities = journeyCityNames(c.store, product);
                o.addProperty("city", String.join(",", cities));
                o.addProperty("city_count", cities.size());
                JsonArray titles = new JsonArray();
                for (JsonElement plan : Store.arr(product, "day_plans")) {
                    titles.add(String.join("-", routeOf(plan.getAsJsonObject())));
                }
                o.add("journey_title", titles);
                cover = Store.s(product, "cover", coverOfFirstSpot(c.store, product));
                o.addProperty("share_digest", Store.s(product, "detail_title", ""));
                o.addProperty("url", page(c, "journey_detail", id));
                break;
            }
        }
        o.addProperty("cover_url", media(c, cover));
        o.addProperty("cover_https_url", media(c, cover));
        return o;
    }

    static JsonObject productRef(Call c, JsonObject product) {
        JsonObject o = new JsonObject();
        o.add("detail_info", product == null ? JsonNull.INSTANCE : detailInfo(c, product));
        return o;
    }
}
