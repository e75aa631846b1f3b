// Stand-in for the app's store backend (not available): points ledger and the FurEver membership club.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Points (endpoints §9.1-9.4): a ledger of signed entries per user, earned from orders, reviews, pets
 * and joining, spent on rewards. Membership (§9.5-9.10): joining sets level "basic"; the level then
 * follows the year-to-date spend against the seed's level targets.
 */
final class MemberApi {
    private MemberApi() {
    }

    static void register() {
        Store.on("users/get_point.php", r -> {
            JsonObject u = r.needUser();
            Map<String, JsonArray> tabs = new LinkedHashMap<>();
            for (JsonObject p : Cat.products(r.store)) {
                if (J.i(p, "pointsNeed") <= 0) {
                    continue;
                }
                String top = topCategory(r.store, J.s(p, "categoryId"));
                tabs.computeIfAbsent(top, k -> new JsonArray()).add(J.o("productId", Cat.id(p), "productName", J.s(p, "name"),
                        "productImage", Cat.image(r.store, p), "productPrice", J.money(Cat.price(p)), "productShowMinPrice", "",
                        "pointsNeed", String.valueOf(J.i(p, "pointsNeed")), "productPostage", "", "productPostageColor", "#757575",
                        "productStock", Cat.stockText(p), "productStockColor", Cat.stockColor(p), "productListMessage", J.i(p, "pointsNeed") + " points"));
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> e : tabs.entrySet()) {
                groups.add(J.o("tagID", e.getKey(), "tagName", Cat.categoryName(r.store, e.getKey()), "productArray", e.getValue()));
            }
            return Store.ok("userPointArray", J.o("currentPoint", String.valueOf(balance(r.store, AccountApi.uid(u))), "redeemProductArray", groups));
        });
        Store.on("common/get_point_menu.php", r -> Store.ok("listArray", J.arr(StartApi.config(r.store), "pointMenu")));
        Store.on("common/get_point_instructions.php", r -> Store.ok("data", J.s(StartApi.config(r.store), "pointInstructions")));
        Store.on("GET app/users/membership/points-history", r -> {
            JsonObject u = r.needUser();
            String type = r.s("type");
            List<JsonObject> entries = J.where(r.store.list("points"), e -> J.s(e, "userId").equals(AccountApi.uid(u))
                    && (type.isEmpty() || type.equals("all") || J.s(e, "type").equals(type)));
            entries.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject e : r.page(entries, 20)) {
                int pts = J.i(e, "points");
                days.computeIfAbsent(J.date(e.get("time").getAsLong(), "dd MMM yyyy"), k -> new JsonArray()).add(J.o("name", J.s(e, "name"),
                        "icon", J.s(e, "icon"), "points", (pts > 0 ? "+" : "") + pts, "description", J.s(e, "description")));
            }
            JsonArray a = new JsonArray();
            days.forEach((d, rows) -> a.add(J.o("date", d, "pointDataArray", rows)));
            return Store.ok("pointHistoryArray", a);
        });
        Store.on("GET app/users/membership/points-system", r -> {
            JsonObject m = club(r.store);
            return J.o("result", 1, "info", "", "banner", J.o("url", J.s(m, "banner"), "popup", J.obj(m, "popup")), "html", J.s(m, "html"));
        });
        Store.on("POST app/users/membership", r -> {
            r.needToken();
            JsonObject u = r.user();
            if (u == null) {
                return J.o("result", 0, "info", "Please login", "status", 401, "message", "Please log in to join the club");
            }
            JsonObject m = J.sub(u, "membership");
            if (J.b(m, "joined")) {
                return Store.Reply.json(403, J.o("result", 0, "status", 403, "message", "You already joined FurEver club"));
            }
            m.addProperty("joined", true);
            m.addProperty("joinedAt", System.currentTimeMillis());
            m.addProperty("welcomeShown", false);
            int welcome = J.i(club(r.store), "welcomePoints");
            addPoints(r.store, AccountApi.uid(u), welcome, "Welcome to the club", "FurEver club welcome bonus", "earned");
            AccountApi.notify(r.store, AccountApi.uid(u), "Welcome to the FurEver club", "You earned " + welcome + " welcome points.", "points", "");
            return J.o("result", "1", "info", "Welcome to the FurEver club", "status", 200, "message", "Welcome to the FurEver club");
        });
        Store.on("GET app/users/membership", r -> {
            JsonObject u = r.needUser();
            JsonObject b = block(r.store, u, 0);
            JsonObject data = J.o("title", J.s(b, "title"), "subTitle", J.s(b, "text"), "icon", J.s(b, "icon"), "icon_star", J.s(b, "icon_star"),
                    "subIcon", J.s(b, "subIcon"), "points", String.valueOf(balance(r.store, AccountApi.uid(u))), "background", J.obj(b, "background"),
                    "level", J.s(b, "level"), "progressBar", J.obj(b, "progressBar"), "nextMembershipLevel", J.obj(b, "nextMembershipLevel"),
                    "landingType", J.s(b, "landingType"), "landingData", J.s(b, "landingData"));
            return J.o("result", 1, "info", "", "membership", J.a(J.o("name", "membership", "data", data),
                    J.o("name", "menus", "data", J.arr(club(r.store), "menus")),
                    J.o("name", "participating_brands", "data", brands(r.store))));
        });
        Store.on("GET app/users/membership/brands", r -> {
            r.needUser();
            return J.o("result", 1, "info", "", "brands", brands(r.store));
        });
        Store.on("GET app/membership/index", MemberApi::summary);
        Store.on("GET app/users/info", MemberApi::summary);
    }

    static JsonObject club(Store s) {
        return J.obj(StartApi.config(s), "membership");
    }

    private static String topCategory(Store s, String id) {
        JsonObject c = Cat.category(s, id);
        return c == null || J.s(c, "parentId").equals("0") ? id : topCategory(s, J.s(c, "parentId"));
    }

    private static JsonArray brands(Store s) {
        JsonArray a = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : Cat.products(s)) {
            String b = J.s(p, "brand");
            if (!seen.contains(b)) {
                seen.add(b);
                a.add(J.o("brand_name", b, "brand_image", "img:brand-" + StartApi.slug(b), "brand_image_mobile", "img:brand-" + StartApi.slug(b),
                        "url", s.root + "search/" + b.replace(' ', '+')));
            }
        }
        return a;
    }

    /** The member card of the More and home tabs; guests see the join card. */
    private static Object summary(Req r) {
        JsonObject u = r.user();
        if (u == null && (r.has("uuid") || r.has("userId"))) {
            throw Store.login();
        }
        JsonObject b = block(r.store, u, 0);
        JsonObject m = J.o("level", J.s(b, "level"), "title", J.s(b, "title"), "text", J.s(b, "text"), "icon", J.s(b, "icon"),
                "icon_star", J.s(b, "icon_star"), "iconStar", J.s(b, "iconStar"), "subIcon", J.s(b, "subIcon"), "subTitle", J.s(b, "text"),
                "points", u == null ? "0" : String.valueOf(balance(r.store, AccountApi.uid(u))), "unearned_points", "0",
                "background", J.obj(b, "background"), "backgroundImage", J.s(b, "backgroundImage"),
                "landingType", J.s(b, "landingType"), "landingData", J.s(b, "landingData"),
                "progressBar", J.obj(b, "progressBar"), "nextMembershipLevel", J.obj(b, "nextMembershipLevel"));
        return J.o("result", 1, "info", "", "membership", m);
    }

    // ---- points ----

    static int balance(Store s, String userId) {
        int sum = 0;
        for (JsonObject e : J.objs(s.list("points"))) {
            if (J.s(e, "userId").equals(userId)) {
                sum += J.i(e, "points");
            }
        }
        return sum;
    }

    static void addPoints(Store s, String userId, int points, String name, String description, String type) {
        s.list("points").add(J.o("userId", userId, "name", name, "icon", "img:icon-points", "points", points,
                "description", description, "type", type, "time", System.currentTimeMillis()));
    }

    /** Points an amount earns: 1 a dollar, more at higher club levels; nothing for guests. */
    static int pointsFor(Store s, JsonObject user, long cents) {
        if (user == null || cents <= 0) {
            return 0;
        }
        double rate = joined(user) ? J.obj(levelOf(s, user), "rate").getAsDouble() : 1;
        return (int) Math.floor(cents / 100.0 * rate);
    }

    // ---- membership ----

    static boolean joined(JsonObject user) {
        return user != null && J.b(J.sub(user, "membership"), "joined");
    }

    /** Paid order totals of this calendar year, in cents. */
    static long yearSpend(Store s, JsonObject user) {
        if (user == null) {
            return 0;
        }
        String year = J.date(System.currentTimeMillis(), "yyyy");
        long sum = 0;
        for (JsonObject o : OrderApi.orders(s, user)) {
            if (!OrderApi.status(o).equals("unpaid") && J.date(o.get("createdAt").getAsLong(), "yyyy").equals(year)) {
                sum += OrderApi.paid(o);
            }
        }
        return sum;
    }

    private static List<JsonObject> levels(Store s) {
        return J.objs(J.arr(club(s), "levels"));
    }

    private static JsonObject level(Store s, String name) {
        JsonObject l = J.find(J.arr(club(s), "levels"), "level", name);
        return l != null ? l : levels(s).get(0);
    }

    /** The level a member has reached (basic for non-members). */
    static JsonObject levelOf(Store s, JsonObject user) {
        JsonObject l = levels(s).get(0);
        if (!joined(user)) {
            return l;
        }
        long spend = yearSpend(s, user);
        while (J.i(l, "target") > 0 && spend >= J.i(l, "target") && !J.s(l, "next").isEmpty()) {
            l = level(s, J.s(l, "next"));
        }
        J.sub(user, "membership").addProperty("level", J.s(l, "level"));
        return l;
    }

    /** The membership block of product, cart and checkout replies (MProductdetaildata.Membership). */
    static JsonObject block(Store s, JsonObject user, long unearned) {
        boolean member = joined(user);
        JsonObject l = levelOf(s, user);
        String nextName = J.s(l, "next");
        JsonObject next = nextName.isEmpty() ? l : level(s, nextName);
        double ytd = yearSpend(s, user) / 100.0;
        double target = J.i(l, "target") / 100.0;
        double missing = target <= 0 ? 0 : Math.max(0, Math.round((target - ytd) * 100) / 100.0);
        JsonObject club = club(s);
        String text = member ? "You're a " + J.s(l, "title") + " member" : J.s(club, "joinTitle");
        return J.o("level", J.s(l, "level"), "title", member ? J.s(l, "title") : J.s(club, "joinTitle"), "text", text,
                "icon", J.s(l, "icon"), "subIcon", J.s(l, "icon"), "icon_star", J.s(l, "icon"), "iconStar", J.s(l, "icon"),
                "backgroundImage", "img:club-bg-" + J.s(l, "level"),
                "background", J.o("left", J.s(l, "left"), "right", J.s(l, "right")),
                "landingType", member ? "membershipDetails" : "membershipJoin", "landingData", "",
                "points", user == null ? 0.0 : (double) balance(s, AccountApi.uid(user)), "unearned_points", (double) unearned,
                "eligible_brand", member,
                "nextMembershipLevel", J.o("title", J.s(next, "title"), "subTitle", J.s(next, "subTitle"),
                        "background", J.o("left", J.s(next, "left"), "right", J.s(next, "right"))),
                "progressBar", J.o("achieved", ytd, "current", ytd, "title", "Your year-to-date spend", "yearToDate", ytd,
                        "target", target, "missing", missing, "icon", J.s(l, "icon"), "barColor", "#2e7d32", "bar2Color", "#a5d6a7",
                        "barBGColor", "#e0e0e0", "message", missing > 0 ? "Spend " + J.money(Math.round(missing * 100)) + " more to reach " + J.s(next, "title") : "",
                        "nextMemberLevel", J.s(next, "title")));
    }
}
