// Stand-in for the app's store backend (not available): one-tap order devices and their linked products.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Devices (endpoints §7): a device belongs to a user, has a model (prefix), a name and a basket of
 * linked products with quantities; a one-tap order buys the basket with the user's default address,
 * delivery preference and saved payment method.
 */
final class DeviceApi {
    private DeviceApi() {
    }

    static void register() {
        Store.on("devices/list_all_devices.php", r -> {
            String q = r.s("searchString").toLowerCase();
            JsonArray a = new JsonArray();
            for (JsonObject m : models(r.store)) {
                if (q.isEmpty() || J.s(m, "deviceName").toLowerCase().contains(q)) {
                    a.add(J.o("devicePrefix", J.i(m, "devicePrefix"), "deviceName", J.s(m, "deviceName"), "deviceType", J.s(m, "deviceType"),
                            "deviceImage", J.s(m, "deviceImage"), "deviceImageThumb", J.s(m, "deviceImage"),
                            "siteProductLink", J.s(m, "siteProductLink"), "devicePrice", J.s(m, "devicePrice")));
                }
            }
            return Store.ok("displayTitle", "Add a device", "linkButtonName", "Link", "deviceListData", J.list(r.page(J.objs(a), 20)));
        });
        Store.on("devices/link_user.php", DeviceApi::link);
        Store.on("devices/generate_device_tokens.php", r -> {
            JsonObject u = r.needUser();
            String id = r.need("deviceId", "Please enter the device id");
            JsonObject d = J.find(r.store.list("devices"), "deviceId", id);
            if (d != null && !J.s(d, "userId").equals(AccountApi.uid(u))) {
                throw Store.fail("This device is already linked to another account");
            }
            JsonObject pending = J.sub(r.store.map("deviceTokens"), id);
            pending.addProperty("token", Store.token());
            pending.addProperty("userId", AccountApi.uid(u));
            return Store.ok("token", J.s(pending, "token"));
        });
        Store.on("devices/unlink_user.php", r -> {
            JsonObject d = device(r);
            J.remove(r.store.list("devices"), x -> x == d);
            return Store.ok("info", J.s(d, "deviceName") + " has been removed");
        });
        Store.on("devices/show_device.php", r -> {
            JsonObject u = r.needUser();
            JsonArray a = new JsonArray();
            for (JsonObject d : J.where(r.store.list("devices"), x -> J.s(x, "userId").equals(AccountApi.uid(u)))) {
                a.add(shape(r.store, d, u));
            }
            JsonArray menu = new JsonArray();
            for (JsonObject m : J.objs(J.arr(StartApi.config(r.store), "deviceSetupMenu"))) {
                menu.add(J.o("name", J.s(m, "menuName"), "landingType", J.s(m, "landingType"), "value", J.s(m, "landingData")));
            }
            return Store.ok("deviceSetupMenu", menu, "deviceListData", a);
        });
        Store.on("devices/show_device_detail.php", r -> Store.ok("deviceData", shape(r.store, device(r), r.user())));
        Store.on("devices/show_device_detail_welcome.php", r -> {
            JsonObject d = device(r);
            JsonObject m = model(r.store, d);
            return Store.ok("deviceData", J.o("deviceId", J.s(d, "deviceId"), "deviceName", J.s(d, "deviceName"), "deviceTitle", J.s(m, "deviceName"),
                    "deviceMemo", J.s(d, "deviceMemo"), "deviceImage", J.s(m, "deviceImage"), "deviceType", J.s(d, "deviceType"),
                    "twistArrorImageURL", "img:device-arrow", "displayTextLine1", "Add the products you buy most",
                    "displayTextLine2", "Press the button to order them all", "scanOrSearchImageURL", "img:device-scan",
                    "successTitle", "All set!", "successMessage", "Your device is ready to order.", "policyName", "Device terms",
                    "policyLink", J.s(m, "siteProductLink"), "policyBGColor", "#e8f5e9", "policyFontColor", "#2e7d32"));
        });
        Store.on("devices/update_device_details.php", r -> {
            JsonObject d = device(r);
            String name = r.need("deviceMemo", "Please enter a name for your device");
            if (name.length() > 30) {
                throw Store.fail("The device name must be 30 characters or fewer");
            }
            d.addProperty("deviceName", name);
            d.addProperty("deviceMemo", name);
            return Store.ok("info", "Device renamed");
        });
        Store.on("devices/get_products.php", DeviceApi::products);
        Store.on("devices/link_products.php", DeviceApi::linkProducts);
        Store.on("devices/get_device_pin.php", r -> {
            JsonObject u = r.needUser();
            String pin = J.s(u, "pin");
            if (pin.isEmpty()) {
                pin = String.valueOf(100000 + (Math.abs(AccountApi.uid(u).hashCode()) % 900000));
                u.addProperty("pin", pin);
            }
            return J.o("result", 1, "info", "", "pin", pin, "pinEncryption", "PIN:" + AccountApi.md5(AccountApi.uid(u) + pin).substring(0, 12));
        });
        Store.on("devices/get_device_order_summary.php", r -> AutoApi.summary(r, r.needUser(), false));
        Store.on("devices/get_device_save_order.php", r -> {
            JsonObject u = r.needUser();
            JsonObject d = device(r);
            JsonObject pay = J.obj(u, "payment");
            if (J.arr(d, "linked").size() == 0) {
                throw Store.fail("Add products to " + J.s(d, "deviceName") + " first");
            }
            if (pay == null) {
                throw Store.fail("Please add a payment method");
            }
            JsonObject ship = AddressApi.defaultShipping(r.store, u);
            if (ship == null) {
                throw Store.fail("Please add a delivery address");
            }
            JsonObject t = CartApi.totals(r.store, u, basket(r.store, d));
            JsonObject payment = CartApi.payment(r.store, "device-" + J.s(d, "deviceId"), J.l(t, "total"));
            payment.addProperty("method", J.s(pay, "displayTitle"));
            JsonObject order = OrderApi.place(r.store, u, t, J.s(ship, "addressId"), J.b(ship, "atl"), J.s(ship, "deliveryInstructions"), payment, "device");
            return J.o("result", 1, "info", "Order placed", "orderId", J.s(order, "orderId"));
        });
        Store.on("devices/get_device_setup.php", r -> J.o("result", 1, "info", "", "setupArray", J.arr(StartApi.config(r.store), "deviceSetup")));
        Store.on("devices/get_device_setup_menu.php", r -> Store.ok("imageArray", J.a(J.o("imageURL", "img:setup-failed", "landingType", "", "landingData", "", "type", "image")),
                "menuArray", menu(r.store)));
    }

    private static JsonArray menu(Store s) {
        JsonArray a = new JsonArray();
        for (JsonObject m : J.objs(J.arr(StartApi.config(s), "deviceSetupMenu"))) {
            JsonObject row = m.deepCopy();
            row.add("gaData", Cat.ga("Device setup", J.s(m, "menuName"), J.s(m, "landingType")));
            a.add(row);
        }
        return a;
    }

    static List<JsonObject> models(Store s) {
        return J.objs(J.arr(StartApi.config(s), "deviceModels"));
    }

    static JsonObject model(Store s, JsonObject d) {
        JsonObject m = J.find(J.arr(StartApi.config(s), "deviceModels"), "devicePrefix", J.s(d, "devicePrefix"));
        return m != null ? m : models(s).get(0);
    }

    /** The device of a request's deviceId; when the request names a user it must be theirs. */
    static JsonObject device(Req r) {
        String id = r.need("deviceId", "Please choose a device");
        JsonObject d = J.find(r.store.list("devices"), "deviceId", id);
        JsonObject u = r.user();
        if (u == null && (r.has("userId") || r.has("uuid"))) {
            throw Store.login();
        }
        if (d == null || (u != null && !J.s(d, "userId").equals(AccountApi.uid(u)))) {
            throw Store.fail("Device not found");
        }
        return d;
    }

    /** A device's linked products as a cart, for pricing. */
    static JsonObject basket(Store s, JsonObject d) {
        JsonArray rows = new JsonArray();
        for (JsonObject l : J.objs(J.arr(d, "linked"))) {
            rows.add(J.o("productCartKey", "dev-" + J.s(l, "productId"), "productId", J.s(l, "productId"), "quantity", J.i(l, "quantity"),
                    "intervalId", 0, "plus", new JsonArray(), "points", false));
        }
        return J.o("rows", rows, "vouchers", new JsonArray());
    }

    /** bean Mydeviceinfo. */
    static JsonObject shape(Store s, JsonObject d, JsonObject u) {
        JsonObject m = model(s, d);
        JsonObject t = CartApi.totals(s, u, basket(s, d));
        JsonArray products = new JsonArray();
        int count = 0;
        for (JsonObject l : J.objs(J.arr(d, "linked"))) {
            JsonObject p = Cat.product(s, J.s(l, "productId"));
            if (p == null) {
                continue;
            }
            count += J.i(l, "quantity");
            products.add(J.o("deviceId", J.s(d, "deviceId"), "productImage", Cat.image(s, p), "productId", Integer.parseInt(Cat.id(p)),
                    "productName", J.s(p, "name"), "productCallOut", J.s(p, "callOut"), "createTime", J.date(J.l(l, "time"), "dd/MM/yyyy"),
                    "quantity", J.i(l, "quantity"), "productListMessage", Cat.stockText(p), "productImageThumb", Cat.image(s, p),
                    "productPrice", J.money(Cat.price(p)), "productDashPrice", Cat.srp(p) > Cat.price(p) ? J.money(Cat.srp(p)) : "",
                    "siteProductLink", s.root + "product/" + Cat.id(p)));
        }
        boolean canOrder = products.size() > 0 && u != null && J.obj(u, "payment") != null && AddressApi.defaultShipping(s, u) != null;
        String alert = products.size() == 0 ? "Add products to order with this device"
                : u == null || J.obj(u, "payment") == null ? "Please add a payment method"
                : AddressApi.defaultShipping(s, u) == null ? "Please add a delivery address" : "";
        String img = J.s(m, "deviceImage");
        return J.o("deviceId", J.s(d, "deviceId"), "deviceType", J.s(d, "deviceType"), "deviceName", J.s(d, "deviceName"),
                "deviceImage", img, "deviceImageThumb", img, "deviceTitle", J.s(m, "deviceName"), "deviceMemo", J.s(d, "deviceMemo"),
                "siteProductLink", J.s(m, "siteProductLink"), "orderButtonImageURL", "img:device-order",
                "orderButtonClickable", String.valueOf(canOrder), "twistArrorImageURL", "img:device-arrow",
                "totalAmount", "Total " + J.money(J.l(t, "total")), "totalDiscount", J.l(t, "discount") > 0 ? "Saved " + J.money(J.l(t, "discount")) : "",
                "orderTotalPrice", J.money(J.l(t, "total")), "displayName", J.s(d, "deviceName"), "displaySubName", J.s(m, "deviceName"),
                "deviceBrandImage", "img:device-brand", "devicePrice", J.s(m, "devicePrice"), "successTitle", "Order placed",
                "successMessage", "Your order is on its way.", "alertMessage", alert, "linkProductCount", String.valueOf(count),
                "scanOrSearchImageURL", "img:device-scan", "policyBGColor", "#e8f5e9", "policyFontColor", "#2e7d32",
                "policyName", "Device terms", "policyLink", J.s(m, "siteProductLink"),
                "landingType", products.size() > 0 ? "deviceOrderPopup" : "deviceProducts", "landingData", J.s(d, "deviceId"),
                "devicePrefix", J.i(d, "devicePrefix"), "deviceImageArray", J.a(img), "deviceImageThumbArray", J.a(img),
                "productData", products);
    }

    private static Object link(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        if (r.b("touchLink")) {
            JsonObject m = J.find(J.arr(StartApi.config(s), "deviceModels"), "devicePrefix", r.s("devicePrefix"));
            if (m == null) {
                throw Store.fail("Unknown device model");
            }
            JsonObject d = create(s, u, s.nextId("device"), m);
            return J.o("result", 1, "info", J.s(m, "deviceName") + " added", "deviceId", J.s(d, "deviceId"));
        }
        String id = r.need("deviceId", "Please enter the device id");
        if (!id.matches("\\d{5,}")) {
            throw Store.fail("This device id is not valid");
        }
        JsonObject d = J.find(s.list("devices"), "deviceId", id);
        if (d != null) {
            if (!J.s(d, "userId").equals(AccountApi.uid(u))) {
                throw Store.fail("This device is already linked to another account");
            }
            return J.o("result", "1", "info", "Device linked successfully", "deviceId", id);
        }
        JsonObject m = J.find(J.arr(StartApi.config(s), "deviceModels"), "devicePrefix", id.substring(0, 2));
        if (m == null) {
            throw Store.fail("This device id is not valid");
        }
        create(s, u, id, m);
        s.map("deviceTokens").remove(id);
        return J.o("result", "1", "info", "Device linked successfully", "deviceId", id);
    }

    private static JsonObject create(Store s, JsonObject u, String id, JsonObject m) {
        int n = J.where(s.list("devices"), x -> J.s(x, "userId").equals(AccountApi.uid(u))).size() + 1;
        JsonObject d = J.o("deviceId", id, "userId", AccountApi.uid(u), "devicePrefix", J.i(m, "devicePrefix"), "deviceType", J.s(m, "deviceType"),
                "deviceName", J.s(m, "deviceName") + " " + n, "deviceMemo", J.s(m, "deviceName") + " " + n, "token", "", "linked", new JsonArray());
        s.list("devices").add(d);
        return d;
    }

    private static Object products(Req r) {
        Store s = r.store;
        JsonObject d = device(r);
        JsonObject u = AccountApi.byId(s, J.s(d, "userId"));
        JsonArray linkedRows = new JsonArray(), candidates = new JsonArray();
        List<String> linkedIds = new ArrayList<>();
        for (JsonObject l : J.objs(J.arr(d, "linked"))) {
            JsonObject p = Cat.product(s, J.s(l, "productId"));
            if (p != null) {
                linkedIds.add(Cat.id(p));
                linkedRows.add(J.o("deviceId", J.s(d, "deviceId"), "productId", Cat.id(p), "productName", J.s(p, "name"),
                        "productImage", Cat.image(s, p), "productImageThumb", Cat.image(s, p), "productPrice", J.money(Cat.price(p)),
                        "quantity", J.i(l, "quantity"), "createTime", J.date(J.l(l, "time"), "dd/MM/yyyy")));
            }
        }
        JsonArray recommend = new JsonArray();
        for (JsonObject p : Cat.products(s)) {
            if (!linkedIds.contains(Cat.id(p)) && Cat.stock(p) > 0) {
                candidates.add(J.o("deviceId", J.s(d, "deviceId"), "productId", Cat.id(p), "productName", J.s(p, "name"),
                        "productImage", Cat.image(s, p), "productImageThumb", Cat.image(s, p), "productPrice", J.money(Cat.price(p)),
                        "quantity", 0, "createTime", ""));
                if (recommend.size() < 6) {
                    recommend.add(J.o("productId", Integer.parseInt(Cat.id(p)), "productName", J.s(p, "name"),
                            "productPrice", String.format(Locale.US, "%.2f", Cat.price(p) / 100.0),
                            "productImage", Cat.image(s, p), "productRatingCount", (int) Math.round(Cat.rating(s, Cat.id(p))),
                            "productReviews", Cat.reviewsText(s, Cat.id(p)), "showProductReviewsText", String.valueOf(Cat.hasReviews(s, Cat.id(p))),
                            "showProductRatingStar", String.valueOf(Cat.hasReviews(s, Cat.id(p)))));
                }
            }
        }
        JsonArray rows = r.s("type").equals("all") ? candidates : linkedRows;
        JsonObject t = CartApi.totals(s, u, basket(s, d));
        return Store.ok("showFinishBtnPopup", linkedIds.isEmpty(), "finishBtnPopupMessage", "Add at least one product to order with this device",
                "totalAmont", J.money(J.l(t, "total")), "postage", J.l(t, "postage") == 0 ? "FREE" : J.money(J.l(t, "postage")),
                "productListData", J.list(r.page(J.objs(rows), 20)), "recommendProductListData", recommend,
                "campaignArray", CartApi.campaignLines(t));
    }

    private static Object linkProducts(Req r) {
        Store s = r.store;
        JsonObject d = device(r);
        JsonArray items = r.arr("productArray");
        if (items.size() == 0 && r.has("productId")) {
            items.add(J.o("productId", r.s("productId"), "quantity", r.s("quantity", "1")));
        }
        if (items.size() == 0) {
            throw Store.fail("Please choose a product");
        }
        JsonArray linked = J.arr(d, "linked");
        String action = r.s("action");
        for (JsonObject it : J.objs(items)) {
            JsonObject p = Cat.need(s, J.s(it, "productId"));
            JsonObject l = J.find(linked, "productId", Cat.id(p));
            int qty = J.i(it, "quantity", 1);
            switch (action) {
                case "insert" -> {
                    if (Cat.stock(p) <= 0) {
                        throw Store.fail("Sorry, " + J.s(p, "name") + " is out of stock");
                    }
                    if (l == null) {
                        linked.add(J.o("productId", Cat.id(p), "quantity", Math.max(1, qty), "time", System.currentTimeMillis()));
                    }
                }
                case "update" -> {
                    if (l == null) {
                        throw Store.fail(J.s(p, "name") + " is not linked to this device");
                    }
                    if (qty < 0 || qty > CartApi.MAX_QTY) {
                        throw Store.fail("Please enter a valid quantity");
                    }
                    if (qty == 0) {
                        linked.remove(l);
                    } else {
                        l.addProperty("quantity", qty);
                    }
                }
                case "delete" -> {
                    if (l == null) {
                        throw Store.fail(J.s(p, "name") + " is not linked to this device");
                    }
                    linked.remove(l);
                }
                default -> throw Store.fail("Unknown action");
            }
        }
        return J.o("result", "1", "info", action.equals("delete") ? "Product removed" : "Products saved");
    }
}
