// Part of the backend stand-in: car teams with their chat group id, members and roles
// (captain, leader, car owners), invitations and join requests, the navigation target,
// check-in events and reminders, and off-route alerts; each step stores the notifications the
// members read in their notification list.
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class TeamHandlers {
    static final int HAS_CAR = 10;

    private TeamHandlers() {
    }

    static void register(StubServer server) {
        server.route("GET", "/mobile/car_team/", c -> {
            int me = c.myId();
            String search = c.str("search");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject team : MallHandlers.newestFirst(c.store.all("teams"))) {
                boolean match = search == null || search.isEmpty()
                        ? memberOf(c.store, Store.i(team, "id"), me) != null
                        : Store.contains(Store.s(team, "name"), search) || search.trim().equals(Store.s(team, "id_str"));
                if (match) {
                    rows.add(teamView(c, team));
                }
            }
            return Store.page(c, rows);
        });
        server.route("POST", "/mobile/car_team/", TeamHandlers::createTeam);
        server.route("GET", "/mobile/car_team/{pk}/", c -> {
            c.me();
            return teamView(c, team(c, c.pathInt(0)));
        });
        server.route("PATCH", "/mobile/car_team/{pk}/", TeamHandlers::patchTeam);
        server.route("DELETE", "/mobile/car_team/{pk}/", c -> {
            JsonObject team = captainOnly(c, team(c, c.pathInt(0)));
            int id = Store.i(team, "id");
            for (JsonObject member : c.store.where("team_members", "car_team", id)) {
                if (Store.i(member, "app_user") != c.myId()) {
                    c.store.notify(Store.i(member, "app_user"), 8, "车队", "车队" + Store.s(team, "name") + "已解散", Store.args("id", id));
                }
            }
            for (String table : new String[]{"team_members", "team_invites", "team_applies", "check_events", "alerts"}) {
                c.store.table(table).removeIf(o -> Store.i(o, "car_team") == id);
            }
            c.store.remove("teams", id);
            return Store.ok();
        });
        server.route("GET", "/mobile/car_team/{pk}/follow_me/", c -> {
            JsonObject team = team(c, c.pathInt(0));
            int me = c.myId();
            if (memberOf(c.store, Store.i(team, "id"), me) == null) {
                throw new ApiError(403, "您不是该车队成员");
            }
            if (Store.i(team, "leader") == me) {
                throw new ApiError(400, "您已经是领队");
            }
            JsonObject args = Store.args("id", Store.i(team, "id"));
            args.addProperty("user_id", me);
            c.store.notify(Store.i(team, "captain"), 16, "车队", displayName(c.me()) + "申请成为车队" + Store.s(team, "name") + "的领队", args);
            return Store.ok();
        });

        // invitations and join requests
        server.route("POST", "/mobile/car_team_invite/", c -> {
            JsonObject team = team(c, c.integer("car_team", 0));
            int teamId = Store.i(team, "id");
            if (memberOf(c.store, teamId, c.myId()) == null) {
                throw new ApiError(403, "您不是该车队成员");
            }
            List<String> users = c.all("app_user");
            if (users.isEmpty()) {
                throw new ApiError(400, "请选择要邀请的用户");
            }
            for (String value : users) {
                JsonObject user = c.store.find("users", (int) Double.parseDouble(value), "用户");
                int userId = Store.i(user, "id");
                if (memberOf(c.store, teamId, userId) != null || pending(c.store, "team_invites", teamId, userId) != null) {
                    continue;
                }
                JsonObject invite = new JsonObject();
                invite.addProperty("car_team", teamId);
                invite.addProperty("app_user", userId);
                invite.addProperty("inviter", c.myId());
                invite.addProperty("status", "pending");
                c.store.add("team_invites", invite);
                c.store.notify(userId, 1, "车队", displayName(c.me()) + "邀请您加入车队" + Store.s(team, "name"), Store.args("id", teamId));
            }
            return Store.ok();
        });
        server.route("POST", "/mobile/car_team_invite/accept/", c -> {
            JsonObject team = team(c, c.integer("car_team", 0));
            int teamId = Store.i(team, "id");
            JsonObject invite = pending(c.store, "team_invites", teamId, c.myId());
            if (invite == null) {
                throw new ApiError(400, "邀请不存在或已处理");
            }
            boolean accept = c.bool("accept");
            invite.addProperty("status", accept ? "accepted" : "refused");
            if (accept) {
                addMember(c.store, teamId, c.myId(), 0);
            }
            c.store.notify(Store.i(invite, "inviter"), accept ? 2 : 3, "车队",
                    displayName(c.me()) + (accept ? "已同意" : "拒绝了") + "加入车队" + Store.s(team, "name"), Store.args("id", teamId));
            return Store.ok();
        });
        server.route("POST", "/mobile/car_team_apply/", c -> {
            JsonObject team = team(c, c.integer("car_team", 0));
            int teamId = Store.i(team, "id");
            if (memberOf(c.store, teamId, c.myId()) != null) {
                throw new ApiError(400, "您已是该车队成员");
            }
            if (pending(c.store, "team_applies", teamId, c.myId()) != null) {
                throw new ApiError(400, "已申请，请等待队长同意");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("car_team", teamId);
            apply.addProperty("app_user", c.myId());
            apply.addProperty("status", "pending");
            c.store.add("team_applies", apply);
            JsonObject args = Store.args("id", teamId);
            args.addProperty("user_id", c.myId());
            c.store.notify(Store.i(team, "captain"), 4, "车队", displayName(c.me()) + "申请加入车队" + Store.s(team, "name"), args);
            return Store.ok();
        });
        server.route("POST", "/mobile/car_team_apply/accept/", c -> {
            JsonObject team = captainOnly(c, team(c, c.integer("car_team", 0)));
            int teamId = Store.i(team, "id");
            int userId = c.integer("app_user", 0);
            JsonObject apply = pending(c.store, "team_applies", teamId, userId);
            if (apply == null) {
                throw new ApiError(400, "申请不存在或已处理");
            }
            boolean accept = c.bool("accept");
            apply.addProperty("status", accept ? "accepted" : "refused");
            if (accept) {
                addMember(c.store, teamId, userId, 0);
            }
            c.store.notify(userId, accept ? 5 : 6, "车队",
                    "车队" + Store.s(team, "name") + (accept ? "已同意" : "拒绝了") + "您的加入申请", Store.args("id", teamId));
            return Store.ok();
        });

        // members
        server.route("GET", "/mobile/car_team_member/", c -> {
            c.me();
            JsonObject team = team(c, c.integer("car_team", 0));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject member : c.store.where("team_members", "car_team", Store.i(team, "id"))) {
                rows.add(memberView(c, team, member));
            }
            return Store.page(c, rows);
        });
        server.route("PATCH", "/mobile/car_team_member/{pk}/", c -> {
            JsonObject member = c.store.find("team_members", c.pathInt(0), "成员");
            JsonObject team = team(c, Store.i(member, "car_team"));
            if (Store.i(member, "app_user") != c.myId() && Store.i(team, "captain") != c.myId()) {
                throw new ApiError(403, "只有队长或本人可以修改");
            }
            if (c.has("has_car")) {
                member.addProperty("has_car", c.integer("has_car", 0) == HAS_CAR ? HAS_CAR : 0);
            }
            if (c.has("car_num")) {
                member.addProperty("car_num", c.str("car_num"));
            }
            if (c.has("seat_count")) {
                member.addProperty("seat_count", Math.max(0, c.integer("seat_count", 0)));
            }
            return Store.ok();
        });
        server.route("DELETE", "/mobile/car_team_member/{pk}/", c -> {
            JsonObject member = c.store.find("team_members", c.pathInt(0), "成员");
            JsonObject team = team(c, Store.i(member, "car_team"));
            int userId = Store.i(member, "app_user");
            int me = c.myId();
            if (Store.i(team, "captain") != me && userId != me) {
                throw new ApiError(403, "只有队长可以移除成员");
            }
            if (userId == Store.i(team, "captain")) {
                throw new ApiError(400, "队长不能退出车队，请先转让队长或解散车队");
            }
            c.store.remove("team_members", Store.i(member, "id"));
            c.store.table("alerts").removeIf(a -> Store.i(a, "car_team") == Store.i(team, "id") && Store.i(a, "app_user") == userId);
            if (Store.i(team, "leader") == userId) {
                team.addProperty("leader", Store.i(team, "captain"));
            }
            if (userId != me) {
                c.store.notify(userId, 7, "车队", "您已被移出车队" + Store.s(team, "name"), Store.args("id", Store.i(team, "id")));
            }
            return Store.ok();
        });

        // check-ins
        server.route("POST", "/mobile/check_event/", c -> {
            JsonObject team = captainOnly(c, team(c, c.integer("car_team", 0)));
            JsonArray addresses = new JsonArray();
            for (JsonElement e : c.jsonArray("check_addresses")) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject address = new JsonObject();
                address.addProperty("id", c.store.nextId("check_addresses"));
                address.addProperty("lat", Store.d(sent, "lat"));
                address.addProperty("lng", Store.d(sent, "lng"));
                address.addProperty("address", Store.s(sent, "address", ""));
                address.addProperty("address_title", Store.s(sent, "address", ""));
                address.add("checked", new JsonArray());
                addresses.add(address);
            }
            if (addresses.size() == 0) {
                throw new ApiError(400, "请添加签到地点");
            }
            JsonObject event = new JsonObject();
            event.addProperty("car_team", Store.i(team, "id"));
            event.addProperty("check_time", isoTime(c.required("check_time", "签到时间")));
            event.addProperty("status", c.integer("status", 20));
            event.add("check_addresses", addresses);
            c.store.add("check_events", event);
            for (JsonObject member : c.store.where("team_members", "car_team", Store.i(team, "id"))) {
                if (Store.i(member, "app_user") != c.myId()) {
                    c.store.notify(Store.i(member, "app_user"), 10, "车队", "车队" + Store.s(team, "name") + "发起了新的签到",
                            Store.args("id", Store.i(team, "id")));
                }
            }
            c.status = 201;
            return checkEventView(c, event);
        });
        server.route("GET", "/mobile/check_event/", c -> {
            JsonObject team = team(c, c.integer("car_team", 0));
            memberOnly(c, team);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject event : MallHandlers.newestFirst(c.store.where("check_events", "car_team", Store.i(team, "id")))) {
                rows.add(checkEventView(c, event));
            }
            return Store.page(c, rows);
        });
        server.route("DELETE", "/mobile/check_event/{pk}/", c -> {
            JsonObject event = c.store.find("check_events", c.pathInt(0), "签到");
            JsonObject team = captainOnly(c, team(c, Store.i(event, "car_team")));
            c.store.remove("check_events", Store.i(event, "id"));
            for (JsonObject member : c.store.where("team_members", "car_team", Store.i(team, "id"))) {
                if (Store.i(member, "app_user") != c.myId()) {
                    c.store.notify(Store.i(member, "app_user"), 22, "车队", "车队" + Store.s(team, "name") + "的签到已结束",
                            Store.args("id", Store.i(team, "id")));
                }
            }
            return Store.ok();
        });
        server.route("GET", "/mobile/check_event/{pk}/notice/", c -> {
            JsonObject event = c.store.find("check_events", c.pathInt(0), "签到");
            JsonObject team = team(c, Store.i(event, "car_team"));
            memberOnly(c, team);
            List<Integer> checked = checkedUsers(event);
            for (JsonObject member : c.store.where("team_members", "car_team", Store.i(team, "id"))) {
                int userId = Store.i(member, "app_user");
                if (userId != c.myId() && !checked.contains(userId)) {
                    c.store.notify(userId, 10, "车队", "车队" + Store.s(team, "name") + "提醒您尽快签到",
                            Store.args("id", Store.i(team, "id")));
                }
            }
            return Store.ok();
        });
        server.route("GET", "/mobile/check_address/", c -> {
            JsonObject event = c.store.find("check_events", c.integer("check_event", 0), "签到");
            memberOnly(c, team(c, Store.i(event, "car_team")));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement address : Store.arr(event, "check_addresses")) {
                rows.add(address.deepCopy());
            }
            return Store.page(c, rows);
        });
        server.route("POST", "/mobile/check/", c -> {
            JsonObject event = c.store.find("check_events", c.integer("check_event", 0), "签到");
            JsonObject team = team(c, Store.i(event, "car_team"));
            memberOnly(c, team);
            int me = c.myId();
            if (checkedUsers(event).contains(me)) {
                throw new ApiError(400, "您已签到");
            }
            double lat = c.decimal("lat", 0);
            double lng = c.decimal("lng", 0);
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : Store.arr(event, "check_addresses")) {
                JsonObject address = e.getAsJsonObject();
                double d = Store.distance(lat, lng, Store.d(address, "lat"), Store.d(address, "lng"));
                if (d < best) {
                    best = d;
                    nearest = address;
                }
            }
            Store.arr(nearest, "checked").add(me);
            c.store.notify(Store.i(team, "captain"), 9, "车队", displayName(c.me()) + "已在" + Store.s(nearest, "address") + "签到",
                    Store.args("id", Store.i(team, "id")));
            return Store.ok();
        });

        // off-route alerts
        server.route("GET", "/mobile/car_team_alert/", c -> {
            int me = c.myId();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject alert : MallHandlers.newestFirst(c.store.all("alerts"))) {
                JsonObject team = c.store.get("teams", Store.i(alert, "car_team"));
                if (team != null && (Store.i(alert, "app_user") == me || Store.i(team, "captain") == me || Store.i(team, "leader") == me)) {
                    JsonObject o = new JsonObject();
                    Store.copy(alert, o, "id", "alert_type", "message", "car_team", "create_time");
                    o.add("app_user", UserHandlers.userView(c, c.store.get("users", Store.i(alert, "app_user")), false));
                    o.add("leader", UserHandlers.userView(c, c.store.get("users", Store.i(alert, "leader")), false));
                    rows.add(o);
                }
            }
            return Store.page(c, rows);
        });
    }

    // ---- teams ----

    private static JsonElement createTeam(Call c) {
        JsonObject me = c.me();
        String name = c.required("name", "车队名称");
        JsonObject product = c.store.find("products", c.integer("product", 0), "行程");
        if (!MallHandlers.isJourney(product) && !"activity".equals(Store.s(product, "product_type"))) {
            throw new ApiError(400, "只能为行程或活动创建车队");
        }
        String idStr;
        do {
            idStr = Store.randomDigits(6);
        } while (!c.store.where("teams", "id_str", Integer.parseInt(idStr)).isEmpty());
        JsonObject team = new JsonObject();
        team.addProperty("name", name);
        team.addProperty("product", Store.i(product, "id"));
        team.addProperty("id_str", idStr);
        team.addProperty("captain", Store.i(me, "id"));
        team.addProperty("leader", Store.i(me, "id"));
        team.addProperty("hx_group_id", Store.randomDigits(15));
        team.addProperty("off_distance", Store.i(c.store.settings, "off_distance"));
        team.addProperty("navigation", false);
        team.addProperty("lat", 0);
        team.addProperty("lng", 0);
        team.addProperty("address", "");
        team.addProperty("create_time", Store.now());
        c.store.add("teams", team);
        addMember(c.store, Store.i(team, "id"), Store.i(me, "id"), HAS_CAR);
        c.status = 201;
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(team, "id"));
        o.addProperty("hx_group_id", Store.s(team, "hx_group_id"));
        return o;
    }

    private static JsonElement patchTeam(Call c) {
        JsonObject team = team(c, c.pathInt(0));
        int me = c.myId();
        int teamId = Store.i(team, "id");
        boolean captain = Store.i(team, "captain") == me;
        boolean leader = Store.i(team, "leader") == me;
        if (!captain && !leader) {
            throw new ApiError(403, "只有队长或领队可以修改车队");
        }
        if (c.has("name")) {
            if (!captain) {
                throw new ApiError(403, "只有队长可以修改车队名称");
            }
            team.addProperty("name", c.required("name", "车队名称"));
        }
        if (c.has("off_distance")) {
            team.addProperty("off_distance", Math.max(100, c.integer("off_distance", 0)));
        }
        if (c.has("leader")) {
            int newLeader = c.integer("leader", 0);
            if (newLeader != Store.i(team, "leader")) {
                if (!captain && newLeader != me) {
                    throw new ApiError(403, "只有队长可以指定领队");
                }
                if (memberOf(c.store, teamId, newLeader) == null) {
                    throw new ApiError(400, "领队必须是车队成员");
                }
                team.addProperty("leader", newLeader);
                c.store.table("alerts").removeIf(a -> Store.i(a, "car_team") == teamId);
                notifyMembers(c.store, team, me, 33, displayName(c.store.get("users", newLeader)) + "成为了车队" + Store.s(team, "name") + "的领队");
            }
        }
        if (c.has("captain")) {
            int newCaptain = c.integer("captain", 0);
            if (newCaptain != Store.i(team, "captain")) {
                if (!captain) {
                    throw new ApiError(403, "只有队长可以转让队长");
                }
                if (memberOf(c.store, teamId, newCaptain) == null) {
                    throw new ApiError(400, "队长必须是车队成员");
                }
                team.addProperty("captain", newCaptain);
                c.store.notify(newCaptain, 34, "车队", "您已成为车队" + Store.s(team, "name") + "的队长", Store.args("id", teamId));
            }
        }
        if (c.has("navigation")) {
            boolean was = Store.b(team, "navigation");
            boolean on = c.bool("navigation");
            double lat = c.decimal("lat", 0);
            double lng = c.decimal("lng", 0);
            String address = c.str("address") == null ? "" : c.str("address");
            boolean moved = lat != Store.d(team, "lat") || lng != Store.d(team, "lng");
            team.addProperty("navigation", on);
            team.addProperty("lat", lat);
            team.addProperty("lng", lng);
            team.addProperty("address", address);
            if (on && !was) {
                notifyMembers(c.store, team, me, 26, "车队" + Store.s(team, "name") + "开始导航：" + address);
            } else if (on && moved) {
                notifyMembers(c.store, team, me, 28, "车队" + Store.s(team, "name") + "的目的地改为：" + address);
            } else if (!on && was) {
                c.store.table("alerts").removeIf(a -> Store.i(a, "car_team") == teamId);
                notifyMembers(c.store, team, me, 27, "车队" + Store.s(team, "name") + "已结束导航");
            }
        }
        return Store.ok();
    }

    private static void notifyMembers(Store store, JsonObject team, int except, int code, String title) {
        for (JsonObject member : store.where("team_members", "car_team", Store.i(team, "id"))) {
            if (Store.i(member, "app_user") != except) {
                store.notify(Store.i(member, "app_user"), code, "车队", title, Store.args("id", Store.i(team, "id")));
            }
        }
    }

    private static JsonObject team(Call c, int id) {
        return c.store.find("teams", id, "车队");
    }

    private static JsonObject captainOnly(Call c, JsonObject team) {
        if (Store.i(team, "captain") != c.myId()) {
            throw new ApiError(403, "只有队长可以进行此操作");
        }
        return team;
    }

    private static void memberOnly(Call c, JsonObject team) {
        if (memberOf(c.store, Store.i(team, "id"), c.myId()) == null) {
            throw new ApiError(403, "您不是该车队成员");
        }
    }

    static JsonObject memberOf(Store store, int teamId, int userId) {
        for (JsonObject member : store.table("team_members")) {
            if (Store.i(member, "car_team") == teamId && Store.i(member, "app_user") == userId) {
                return member;
            }
        }
        return null;
    }

    private static JsonObject pending(Store store, String table, int teamId, int userId) {
        for (JsonObject row : store.table(table)) {
            if (Store.i(row, "car_team") == teamId && Store.i(row, "app_user") == userId && "pending".equals(Store.s(row, "status"))) {
                return row;
            }
        }
        return null;
    }

    private static void addMember(Store store, int teamId, int userId, int hasCar) {
        if (memberOf(store, teamId, userId) != null) {
            return;
        }
        JsonObject member = new JsonObject();
        member.addProperty("car_team", teamId);
        member.addProperty("app_user", userId);
        member.addProperty("has_car", hasCar);
        member.addProperty("car_num", "");
        member.addProperty("seat_count", hasCar == HAS_CAR ? 4 : 0);
        store.add("team_members", member);
    }

    private static List<Integer> checkedUsers(JsonObject event) {
        List<Integer> users = new ArrayList<>();
        for (JsonElement address : Store.arr(event, "check_addresses")) {
            users.addAll(Store.ints(address.getAsJsonObject(), "checked"));
        }
        return users;
    }

    static String displayName(JsonObject user) {
        String nickname = Store.s(user, "nickname", "");
        return nickname.isEmpty() ? Store.s(user, "phone", "") : nickname;
    }

    /**
     * After a position update: while a team navigates, a member farther than off_distance from
     * the leader gets an off-route alert (the member and the captain are told); coming back
     * closes it.
     */
    static void checkDeviation(Store store, JsonObject user) {
        int userId = Store.i(user, "id");
        for (JsonObject member : store.where("team_members", "app_user", userId)) {
            JsonObject team = store.get("teams", Store.i(member, "car_team"));
            if (team == null || !Store.b(team, "navigation")) {
                continue;
            }
            if (Store.i(team, "leader") == userId) {
                for (JsonObject other : store.where("team_members", "car_team", Store.i(team, "id"))) {
                    if (Store.i(other, "app_user") != userId) {
                        checkPair(store, team, store.get("users", Store.i(other, "app_user")), user);
                    }
                }
            } else {
                checkPair(store, team, user, store.get("users", Store.i(team, "leader")));
            }
        }
    }

    private static void checkPair(Store store, JsonObject team, JsonObject user, JsonObject leader) {
        if (user == null || leader == null || !user.has("location_time") || !leader.has("location_time")) {
            return;
        }
        int teamId = Store.i(team, "id");
        int userId = Store.i(user, "id");
        double distance = Store.distance(Store.d(user, "lat"), Store.d(user, "lng"), Store.d(leader, "lat"), Store.d(leader, "lng"));
        List<JsonObject> open = store.where("alerts", a -> Store.i(a, "car_team") == teamId && Store.i(a, "app_user") == userId);
        int captain = Store.i(team, "captain");
        if (distance > Store.i(team, "off_distance") && open.isEmpty()) {
            JsonObject alert = new JsonObject();
            alert.addProperty("alert_type", 11);
            alert.addProperty("app_user", userId);
            alert.addProperty("leader", Store.i(leader, "id"));
            alert.addProperty("car_team", teamId);
            alert.addProperty("message", displayName(user) + "已偏离领队" + Math.round(distance) + "米");
            alert.addProperty("create_time", Store.now());
            store.add("alerts", alert);
            store.notify(userId, 11, "车队", "您已偏离车队" + Store.s(team, "name") + "的领队", Store.args("id", teamId));
            if (captain != userId) {
                store.notify(captain, 12, "车队", Store.s(alert, "message"), Store.args("id", teamId));
            }
        } else if (distance <= Store.i(team, "off_distance") && !open.isEmpty()) {
            store.table("alerts").removeIf(a -> Store.i(a, "car_team") == teamId && Store.i(a, "app_user") == userId);
            store.notify(userId, 13, "车队", "您已回到车队" + Store.s(team, "name") + "的路线", Store.args("id", teamId));
            if (captain != userId) {
                store.notify(captain, 14, "车队", displayName(user) + "已回到路线", Store.args("id", teamId));
            }
        }
    }

    // ---- JSON shapes ----

    private static JsonObject teamView(Call c, JsonObject team) {
        int id = Store.i(team, "id");
        JsonObject o = new JsonObject();
        Store.copy(team, o, "id", "name", "id_str", "leader", "captain", "hx_group_id", "off_distance", "navigation",
                "lat", "lng", "address");
        o.add("product", MallHandlers.productRef(c, c.store.get("products", Store.i(team, "product"))));
        List<JsonObject> members = c.store.where("team_members", "car_team", id);
        int cars = 0;
        int seats = 0;
        JsonArray memberIds = new JsonArray();
        for (JsonObject member : members) {
            memberIds.add(Store.i(member, "id"));
            if (Store.i(member, "has_car") == HAS_CAR) {
                cars++;
                seats += Store.i(member, "seat_count");
            }
        }
        o.addProperty("car_count", cars);
        o.addProperty("seat_count", seats);
        o.addProperty("seat_left", Math.max(0, seats - (members.size() - cars)));
        o.addProperty("member_count", members.size());
        o.add("carteammember_set", memberIds);
        JsonArray applied = new JsonArray();
        for (JsonObject apply : c.store.where("team_applies", a -> Store.i(a, "car_team") == id && "pending".equals(Store.s(a, "status")))) {
            applied.add(Store.i(apply, "app_user"));
        }
        o.add("applied", applied);
        return o;
    }

    private static JsonObject memberView(Call c, JsonObject team, JsonObject member) {
        int userId = Store.i(member, "app_user");
        JsonObject o = new JsonObject();
        Store.copy(member, o, "id", "car_team", "has_car", "car_num", "seat_count");
        o.addProperty("is_captain", Store.i(team, "captain") == userId);
        o.addProperty("is_leader", Store.i(team, "leader") == userId);
        o.add("app_user", UserHandlers.userView(c, c.store.get("users", userId), c.user != null && userId == c.myId()));
        return o;
    }

    private static JsonObject checkEventView(Call c, JsonObject event) {
        JsonObject o = new JsonObject();
        Store.copy(event, o, "id", "check_time", "status", "check_addresses");
        o.addProperty("car_team", String.valueOf(Store.i(event, "car_team")));
        int members = c.store.where("team_members", "car_team", Store.i(event, "car_team")).size();
        o.addProperty("need_check_count", Math.max(0, members - checkedUsers(event).size()));
        return o;
    }

    /** A date-time as sent ("yyyy-MM-dd HH:mm" or ISO) in the ISO form the API answers with. */
    private static String isoTime(String sent) {
        String iso = sent.trim().replace(' ', 'T');
        return iso.length() == 16 ? iso + ":00" : iso;
    }
}
