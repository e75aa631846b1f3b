// Stand-in for the app's store backend (not available): campaigns, vouchers and clipped coupons.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Campaigns (endpoints §9.11-9.13, §4.22, §5.10): each has a time window, a discount ("amount" in
 * cents or "percent"), a minimum spend and the products it covers (none = all). It applies to a cart
 * automatically ("auto"), when clipped ("clip"), or when its code is applied as the cart's voucher.
 */
final class CampaignApi {
    private CampaignApi() {
    }

    static void register() {
        Store.on("users/update_user_campaign.php", r -> {
            JsonObject u = r.needUser();
            JsonObject c = need(r.store, r.s("campaignId"));
            if (!J.b(c, "clip")) {
                throw Store.fail("This offer can't be clipped");
            }
            JsonArray clipped = J.arr(u, "clipped");
            String id = J.s(c, "campaignId");
            if (r.s("action").equals("add")) {
                if (!active(c)) {
                    throw Store.fail("Sorry, this offer has ended");
                }
                if (!J.contains(clipped, id)) {
                    clipped.add(id);
                }
            } else if (r.s("action").equals("delete")) {
                clipped.remove(J.el(id));
            } else {
                throw Store.fail("Unknown action");
            }
            return Store.ok();
        });
        Store.on("campaign/get_current_active_campaign.php", r -> {
            JsonObject u = r.user();
            String type = r.s("type", "user");
            List<JsonObject> list = J.where(r.store.list("campaigns"), c -> active(c)
                    && (!type.equals("user") || u == null || !J.contains(J.arr(u, "usedCampaigns"), J.s(c, "campaignId"))));
            list.sort((a, b) -> r.s("sorting").equals("startTimeDESC") ? Long.compare(J.l(b, "startTime"), J.l(a, "startTime"))
                    : Long.compare(J.l(a, "startTime"), J.l(b, "startTime")));
            JsonArray a = new JsonArray();
            for (JsonObject c : r.page(list, 20)) {
                boolean clipped = u != null && J.contains(J.arr(u, "clipped"), J.s(c, "campaignId"));
                a.add(J.o("campaignTitle", J.s(c, "title"), "campaignId", J.s(c, "campaignId"),
                        "displayMessage", message(u, c), "displayMessageFontSize", "12", "displayMessageColor", "#2e7d32",
                        "displayType", "banner", "displayBannerURL", J.s(c, "banner"), "displayText", J.s(c, "kind").equals("percent") ? J.i(c, "value") + "% off" : J.money(J.l(c, "value")) + " off",
                        "displaySubText", J.s(c, "condition"), "endTime", J.date(J.l(c, "endTime"), "dd/MM/yyyy"),
                        "startTime", J.date(J.l(c, "startTime"), "dd/MM/yyyy"), "landingType", "voucherDetails",
                        "landingData", J.s(c, "campaignId"), "callOut", clipped ? "Clipped" : J.s(c, "code").isEmpty() ? "Offer" : J.s(c, "code"),
                        "callOutBGColor", clipped ? "#2e7d32" : "#ef6c00"));
            }
            return Store.ok("campaignArray", a);
        });
        Store.on("campaign/get_campaign_details.php", r -> {
            JsonObject u = r.user();
            JsonObject c = r.has("campaignId") ? J.find(r.store.list("campaigns"), "campaignId", r.s("campaignId")) : byCode(r.store, r.s("code"));
            if (c == null) {
                throw Store.fail("Sorry, this voucher could not be found");
            }
            String id = J.s(c, "campaignId");
            boolean used = u != null && J.contains(J.arr(u, "usedCampaigns"), id);
            String message = !active(c) ? "This offer has ended" : used ? "You have used this voucher" : message(u, c);
            String color = !active(c) || used ? "#c62828" : "#2e7d32";
            JsonArray buttons = new JsonArray();
            if (active(c) && !used) {
                buttons.add(button("Shop now", "campaignproducts", id));
                if (!J.s(c, "code").isEmpty()) {
                    buttons.add(button("Use code " + J.s(c, "code") + " in cart", "shoppingCart", ""));
                }
            }
            return Store.ok("campaignArray", J.o("callOut", J.s(c, "code").isEmpty() ? "Offer" : J.s(c, "code"), "message", message,
                    "callFontOut", "#ffffff", "callOutBGColor", "#ef6c00", "campaignId", Integer.parseInt(id),
                    "campaignTitle", J.s(c, "title"), "campaignDescription", J.s(c, "description"),
                    "campaignCondition", J.s(c, "condition") + " Ends " + J.date(J.l(c, "endTime"), "d MMM yyyy") + ".", "messageColor", color),
                    "buttonArray", buttons);
        });
        Store.on("campaign/get_campaign_product.php", r -> {
            JsonObject c = need(r.store, r.s("campaignId"));
            JsonArray a = new JsonArray();
            int pos = 0;
            for (JsonObject p : products(r.store, c)) {
                a.add(Cat.info1(r.store, p, ++pos));
            }
            return Store.ok("productArray", a);
        });
        Store.on("app/campaign/products/*", r -> {
            JsonObject c = need(r.store, r.tail.replaceAll("[/?].*", ""));
            JsonArray a = new JsonArray();
            for (JsonObject p : r.page(products(r.store, c), 10)) {
                a.add(Cat.pdata(r.store, p, 1));
            }
            return J.o("result", 1, "info", "", "campaign", J.o("title", J.s(c, "title"),
                    "ends", "Ends " + J.date(J.l(c, "endTime"), "d MMM yyyy")), "cms", new JsonArray(), "products", a);
        });
    }

    private static JsonObject button(String name, String landingType, String landingData) {
        return J.o("buttonAvaliablity", "true", "buttonPopupMessage", "", "buttonColor", "#2e7d32", "buttonBGColor", "#2e7d32",
                "buttonName", name, "buttonFontColor", "#ffffff", "buttonShowPopup", "false", "landingType", landingType, "landingData", landingData);
    }

    private static String message(JsonObject u, JsonObject c) {
        if (J.b(c, "clip")) {
            return u != null && J.contains(J.arr(u, "clipped"), J.s(c, "campaignId")) ? "Coupon clipped" : "Clip this coupon on the product page";
        }
        if (J.b(c, "auto")) {
            return "Applied automatically";
        }
        return J.s(c, "code").isEmpty() ? "" : "Use code " + J.s(c, "code");
    }

    static JsonObject need(Store s, String id) {
        JsonObject c = J.find(s.list("campaigns"), "campaignId", id);
        if (c == null) {
            throw Store.fail("Sorry, this offer could not be found");
        }
        return c;
    }

    static boolean active(JsonObject c) {
        long now = System.currentTimeMillis();
        return J.l(c, "startTime") <= now && now < J.l(c, "endTime");
    }

    static JsonObject byCode(Store s, String code) {
        for (JsonObject c : J.objs(s.list("campaigns"))) {
            if (!J.s(c, "code").isEmpty() && J.s(c, "code").equalsIgnoreCase(code.trim())) {
                return c;
            }
        }
        return null;
    }

    /** Active clip-coupons of a product (shown on its page). */
    static List<JsonObject> clipFor(Store s, String productId) {
        return J.where(s.list("campaigns"), c -> J.b(c, "clip") && active(c) && J.contains(J.arr(c, "productIds"), productId));
    }

    static List<JsonObject> products(Store s, JsonObject c) {
        List<String> ids = J.strs(J.arr(c, "productIds"));
        return ids.isEmpty() ? J.where(s.list("products"), p -> Cat.stock(p) > 0) : J.where(s.list("products"), p -> ids.contains(Cat.id(p)));
    }

    /** The campaigns a cart gets: automatic ones, the user's clipped coupons and the applied voucher. */
    static List<JsonObject> applicable(Store s, JsonObject user, JsonObject cart) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : J.objs(s.list("campaigns"))) {
            String id = J.s(c, "campaignId");
            boolean mine = J.b(c, "auto") || (J.b(c, "clip") && user != null && J.contains(J.arr(user, "clipped"), id))
                    || J.contains(J.arr(cart, "vouchers"), id);
            boolean used = user != null && !J.b(c, "auto") && J.contains(J.arr(user, "usedCampaigns"), id);
            if (mine && active(c) && !used) {
                l.add(c);
            }
        }
        return l;
    }

    /** The amount of the priced lines a campaign covers (points rewards never count). */
    static long base(Store s, JsonObject c, List<JsonObject> lines) {
        List<String> ids = J.strs(J.arr(c, "productIds"));
        long sum = 0;
        for (JsonObject l : lines) {
            if (!J.b(l, "points") && (ids.isEmpty() || ids.contains(J.s(l, "productId")))) {
                sum += J.l(l, "total");
            }
        }
        return sum;
    }
}
