// Stand-in for the app's store backend (not available): start-up, configuration, home and common menus.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/** Bootstrap and configuration (endpoints §1), the home page and the static menus of the More tab and thank-you page. */
final class StartApi {
    private StartApi() {
    }

    static JsonObject config(Store s) {
        return s.map("config");
    }

    static void register() {
        Store.on("common/get_welcome_introduction.php", r -> Store.ok("imageArray", J.arr(config(r.store), "welcomeImages")));
        Store.on("GET app/getconfig", r -> {
            JsonObject c = config(r.store);
            return J.o("result", 1, "info", "", "algolia", J.obj(c, "algolia"),
                    "emarsys", J.o("INBOX", J.o("maxNotifications", J.i(c, "inboxMax"))),
                    "notifications", J.o("MENUS", J.arr(c, "notificationMenus")));
        });
        Store.on("common/get_settings.php", r -> Store.ok("settings", J.obj(config(r.store), "settings")));
        Store.on("common/get_bpp_credential.php", r -> Store.ok("credentialArray", J.obj(config(r.store), "credentials")));
        Store.on("common/version_update_reminder.php", r -> {
            String code = r.s("androidVersion");
            boolean old = code.matches("\\d+") && Long.parseLong(code) < J.l(config(r.store), "minVersionCode");
            return J.o("result", old ? "0" : "1", "info", old ? "Update required" : "Up to date",
                    "message", old ? J.s(config(r.store), "updateMessage") : "");
        });
        Store.on("common/update_apple_token.php", StartApi::registerDevice);
        Store.on("common/get_home_top_menu.php", r -> {
            JsonArray menu = new JsonArray();
            for (JsonObject m : J.objs(J.arr(config(r.store), "topMenu"))) {
                JsonObject row = J.o("menuName", "", "landingType", "", "landingData", "", "connectMode", "", "type", "",
                        "groupId", "", "promotionId", "", "petId", "", "addressId", "", "reminderId", "", "categoryId", "",
                        "searchString", "", "orderId", "", "CategorySlug", "", "productId", "", "deviceId", "", "keywords", "",
                        "landingPageKeywords", "");
                J.put(row, m, m.keySet().toArray(new String[0]));
                row.add("gaData", Cat.ga("Top Menu", J.s(m, "menuName"), J.s(m, "landingData")));
                menu.add(row);
            }
            return Store.ok("homeTitleData", J.obj(config(r.store), "homeTitle"), "menuArray", menu);
        });
        Store.on("GET app/home", r -> {
            JsonObject home = J.obj(config(r.store), "home");
            return Store.ok("displayTitle", J.s(home, "displayTitle"), "homeDataArray", Cat.sections(r.store, J.arr(home, "sections")));
        });
        Store.on("POST app/general", StartApi::general);
        Store.on("oauth/token", StartApi::token);
        Store.on("common/get_header_data.php", r -> {
            JsonObject h = J.obj(config(r.store), "headerData").deepCopy();
            String postcode = r.s("postcode", "2000"), suburb = r.s("suburb", "Sydney");
            h.addProperty("description", J.s(h, "description").replace("{suburb}", suburb).replace("{postcode}", postcode));
            return Store.ok("headerData", h);
        });
        Store.on("common/get_shipping_terms_and_conditions.php", r -> Store.ok("data", J.s(config(r.store), "shippingTerms")));
        Store.on("common/get_device_location_data.php", r -> {
            JsonObject d = J.obj(r.store.map("deviceRegistry"), r.deviceToken());
            if (d == null) {
                d = new JsonObject();
            }
            return Store.ok("locationData", J.o("locality", J.s(d, "locality"), "postalCode", J.s(d, "postalCode"),
                    "pushAd", "1", "pushNews", "1", "pushOrders", "1", "latitude", J.s(d, "latitude"), "longitude", J.s(d, "longitude"),
                    "subLocality", "", "subAdministrativeArea", J.s(d, "subAdministrativeArea"), "administrativeArea", J.s(d, "administrativeArea")));
        });
        Store.on("common/get_third_party_signin_option.php", r -> Store.ok("options", J.arr(config(r.store), "signinOptions")));
        Store.on("common/get_more_list.php", r -> {
            r.needUser();
            JsonArray lists = new JsonArray();
            for (com.google.gson.JsonElement card : J.arr(config(r.store), "moreList")) {
                JsonArray rows = new JsonArray();
                for (JsonObject row : J.objs(card.getAsJsonArray())) {
                    JsonObject o = J.o("listName", "", "listIconName", "", "landingType", "", "landingData", "", "url", "", "keywords", "");
                    J.put(o, row, row.keySet().toArray(new String[0]));
                    rows.add(o);
                }
                lists.add(rows);
            }
            return Store.ok("lists", lists, "listArray", new JsonArray());
        });
        Store.on("common/get_left_menu.php", r -> Store.ok("leftMenuArray", new JsonArray(), "parameter", ""));
        Store.on("common/get_thankyou_menu.php", r -> {
            JsonArray menu = new JsonArray();
            for (JsonObject m : J.objs(J.arr(config(r.store), "thankyouMenu"))) {
                menu.add(J.o("menuName", J.s(m, "menuName"), "menuImage", J.s(m, "menuImage"),
                        "pageLandArray", J.o("landingType", J.s(m, "landingType"), "landingPageKeywords", J.s(m, "landingPageKeywords"))));
            }
            return Store.ok("menuArray", menu);
        });
    }

    /** Device registry: push ids, app version and location of an install (by deviceToken), bound to the user when logged in. */
    private static Object registerDevice(Req r) {
        String token = r.need("deviceToken", "Device token is required");
        JsonObject d = J.sub(r.store.map("deviceRegistry"), token);
        for (String k : r.p.keySet()) {
            if (!k.equals("api_key") && !k.equals("request") && !k.equals("source") && !k.equals("version")) {
                d.add(k, r.p.get(k));
            }
        }
        JsonObject u = r.user();
        d.addProperty("userId", u == null ? "" : J.s(u, "userId"));
        d.addProperty("updated", System.currentTimeMillis());
        return Store.ok();
    }

    /** Client-credentials tokens for the REST calls (JSON body from Retrofit or a form post). */
    private static Object token(Req r) {
        if (!r.s("grant_type").equals("client_credentials")) {
            return Store.Reply.json(400, J.o("error", "unsupported_grant_type", "message", "The grant type is not supported."));
        }
        if (!r.has("client_id") || !r.has("client_secret")) {
            return Store.Reply.json(401, J.o("error", "invalid_client", "message", "Client authentication failed."));
        }
        String t = Store.token();
        r.store.map("tokens").addProperty(t, r.s("client_id"));
        return J.o("token_type", "Bearer", "expires_in", 31536000, "access_token", t);
    }

    /** A web URL of the store mapped to the app's own landing path ("…/product/101"). */
    private static Object general(Req r) {
        String url = r.need("url", "URL is required").toLowerCase(Locale.ROOT);
        String path = url.replaceFirst("^[a-z]+://[^/]+", "");
        Store s = r.store;
        for (JsonObject p : Cat.products(s)) {
            if (path.contains(slug(J.s(p, "name")))) {
                return J.o("result", 1, "info", "", "url", s.root + "product/" + Cat.id(p), "landingType", "product", "landingData", Cat.id(p));
            }
        }
        for (JsonObject c : J.objs(s.list("categories"))) {
            if (path.endsWith("/" + slug(J.s(c, "categoryName")))) {
                String id = J.s(c, "categoryId");
                return J.o("result", 1, "info", "", "url", s.root + "category/" + id, "landingType", "category", "landingData", id);
            }
        }
        for (JsonObject b : J.objs(J.arr(config(s), "blogs"))) {
            if (path.contains(J.s(b, "slug"))) {
                return J.o("result", 1, "info", "", "url", s.root + "blogs/" + J.s(b, "slug"), "landingType", "blogs", "landingData", J.s(b, "slug"));
            }
        }
        for (JsonObject c : J.objs(s.list("campaigns"))) {
            if (path.matches(".*/(campaign|voucher)s?/" + J.s(c, "campaignId") + "/?$")) {
                return J.o("result", 1, "info", "", "url", s.root + "voucherDetails/" + J.s(c, "campaignId"), "landingType", "voucherDetails", "landingData", J.s(c, "campaignId"));
            }
        }
        throw Store.fail("This page could not be found");
    }

    static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }
}
