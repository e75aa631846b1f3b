// Stand-in for the app's store backend (not available): Auto Delivery subscriptions.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Auto Delivery (endpoints §8): per user one subscription per product {productId, quantity,
 * intervalId, date "yyyy-MM-dd" of the next delivery}. Deliveries are the distinct dates.
 */
final class AutoApi {
    private AutoApi() {
    }

    static void register() {
        Store.on("users/get_auto_delivery_details.php", r -> summary(r, r.needUser(), true));
        Store.on("users/get_user_auto_delivery_dates.php", r -> {
            JsonObject u = r.needUser();
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (JsonObject d : dueDates(r.store, u)) {
                long t = J.parseDate(J.s(d, "date"), "yyyy-MM-dd");
                months.computeIfAbsent(J.date(t, "MMMM yyyy"), k -> new JsonArray()).add(J.o("showDateText", J.date(t, "EEE d MMM"),
                        "dueDateSys", J.s(d, "date"), "dueDate", J.s(d, "date")));
            }
            JsonArray a = new JsonArray();
            months.forEach((m, days) -> a.add(J.o("showMonthText", m, "dateArray", days)));
            return Store.ok("message", a.size() == 0 ? "You have no Auto Delivery orders yet. Choose a frequency for items in your cart to start." : "",
                    "datesArray", a);
        });
        Store.on("users/get_user_auto_delivery_products.php", AutoApi::products);
        Store.on("users/update_user_auto_service_products.php", AutoApi::update);
    }

    static List<JsonObject> items(Store s, JsonObject u) {
        List<JsonObject> l = J.where(s.list("autoDelivery"), a -> J.s(a, "userId").equals(AccountApi.uid(u)));
        l.sort((a, b) -> J.s(a, "date").compareTo(J.s(b, "date")));
        return l;
    }

    static List<JsonObject> itemsOn(Store s, JsonObject u, String date) {
        return J.where(s.list("autoDelivery"), a -> J.s(a, "userId").equals(AccountApi.uid(u)) && J.s(a, "date").equals(date));
    }

    /** The user's delivery dates in order, each {date}. */
    static List<JsonObject> dueDates(Store s, JsonObject u) {
        TreeMap<String, JsonObject> dates = new TreeMap<>();
        for (JsonObject a : items(s, u)) {
            dates.putIfAbsent(J.s(a, "date"), J.o("date", J.s(a, "date")));
        }
        return new ArrayList<>(dates.values());
    }

    static JsonObject item(Store s, JsonObject u, String productId) {
        for (JsonObject a : items(s, u)) {
            if (J.s(a, "productId").equals(productId)) {
                return a;
            }
        }
        return null;
    }

    /** Starts (or adds to) a subscription after an order with an Auto Delivery interval. */
    static void subscribe(Store s, JsonObject u, String productId, int qty, int intervalId) {
        JsonObject a = item(s, u, productId);
        String next = J.date(System.currentTimeMillis() + Cat.intervalDays(s, intervalId) * J.DAY, "yyyy-MM-dd");
        if (a == null) {
            s.list("autoDelivery").add(J.o("userId", AccountApi.uid(u), "productId", productId, "quantity", qty, "intervalId", intervalId, "date", next));
        } else {
            a.addProperty("quantity", qty);
            a.addProperty("intervalId", intervalId);
        }
    }

    /** The device and Auto Delivery preferences summary (model DeviceOrderResult); a new card nonce becomes the saved payment method. */
    static JsonObject summary(Req r, JsonObject u, boolean autoDelivery) {
        String nonce = r.s("paymentMethodNonce");
        if (!nonce.isEmpty() && !nonce.equals(CartApi.clientToken()) && !nonce.equals("null")) {
            JsonObject pay = CartApi.payment(r.store, nonce, 0);
            u.add("payment", J.o("displayTitle", J.s(pay, "method").equals("Credit card") ? "Card ending " + (1000 + Math.abs(nonce.hashCode()) % 9000)
                    : J.s(pay, "method"), "displayDetails", "Saved " + J.date(System.currentTimeMillis(), "dd/MM/yyyy"), "iconURL", "img:card"));
        }
        JsonObject address = AddressApi.checkAddress(r.store, u);
        JsonObject ship = AddressApi.defaultShipping(r.store, u);
        JsonObject pay = J.obj(u, "payment");
        boolean atl = ship == null || J.b(ship, "atl");
        JsonObject empty = J.o("addressId", "", "userId", AccountApi.uid(u), "isDefault", "false", "firstName", "", "lastName", "",
                "companyName", "", "address1", "", "address2", "", "suburb", "", "postcode", "", "state", "", "city", "", "country", "",
                "addressToLine", "Please add a delivery address");
        return J.o("result", "1", "info", "", "deviceSummaryArray", J.o(
                "addressArray", address != null ? address : J.o("shippingAddress", empty, "billingAddress", empty),
                "postagePreference", J.o("showInstruction", atl, "atl", atl,
                        "instruction", ship == null ? "" : J.s(ship, "deliveryInstructions"), "instructionTitle", "Instructions: ",
                        "atlDisclaimer", "Your parcel will be left in a safe place without a signature.",
                        "atlTitle", atl ? "Authority to leave" : "Signature required", "atlDisclaimerColor", "#757575",
                        "instructionSelectList", J.arr(StartApi.config(r.store), "instructions")),
                "paymentMethod", pay != null ? pay : J.o("displayTitle", "No payment method", "displayDetails", "Add a card", "iconURL", ""),
                "showConfirmButton", address != null && pay != null,
                "addressMessage", address == null ? "Please add a delivery address" : "Deliver to " + OrderApi.addressLine(ship),
                "showAddressErrorAlert", address == null, "addressErrorMessage", address == null ? "Please add a delivery address" : "",
                "showPostagePreferenceErrorAlert", false, "postagePreferenceErrorMessage", "",
                "showPaymentErrorAlert", pay == null, "paymentErrorMessage", pay == null ? "Please add a payment method" : ""));
    }

    private static Object products(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        String date = normal(r.need("dueDate", "Please choose a delivery date"));
        List<JsonObject> on = itemsOn(s, u, date);
        JsonArray rows = new JsonArray();
        for (JsonObject a : on) {
            JsonObject p = Cat.product(s, J.s(a, "productId"));
            int interval = J.i(a, "intervalId");
            rows.add(J.o("productCallOut", J.s(p, "callOut"), "productName", J.s(p, "name"), "productImage", Cat.image(s, p),
                    "productPrice", J.money(Cat.adPrice(s, p)), "productId", Integer.parseInt(Cat.id(p)), "nextDeliveryDate", date,
                    "quantity", J.i(a, "quantity"), "intervalId", interval, "intervalName", Cat.intervalName(s, interval),
                    "intervalArray", Cat.intervals(s, Cat.id(p), false, interval),
                    "productUpdate", J.o("text", "Change product", "landingType", "category", "landingData", J.s(p, "categoryId"),
                            "color", "#ffffff", "BGColor", "#2e7d32", "landingAttributes", J.o("action", "change", "originProductId", Integer.parseInt(Cat.id(p)),
                                    "dueDate", date, "autoServiceType", "delivery", "intervalId", interval, "productId", Cat.id(p),
                                    "quantity", J.i(a, "quantity")))));
        }
        long t = J.parseDate(date, "yyyy-MM-dd");
        JsonObject banner = J.o("title", "Add more to this delivery", "displayType", "banner", "style", "tile1", "tiles",
                J.a(J.o("title", "Add more to this delivery", "imageURL", "img:banner-auto", "landingType", "category", "displayType", "product",
                        "landingData", on.isEmpty() ? "1" : J.s(Cat.product(s, J.s(on.get(0), "productId")), "categoryId"),
                        "landingAttributes", J.o("action", "add", "dueDate", date, "autoServiceType", "delivery", "quantity", 1))));
        JsonArray banners = Cat.sections(s, J.a(banner));
        return Store.ok("autoDeliveryDataArray", J.o("showDateText", t < 0 ? date : J.date(t, "EEE d MMM yyyy"),
                        "showMonthText", t < 0 ? "" : J.date(t, "MMMM yyyy"), "dueDateSys", date, "dueDate", date,
                        "dueDateStrtotime", (int) (Math.max(t, 0) / 1000), "productArray", rows),
                "fullIntervalArray", Cat.intervals(s, "", false, -1), "bannerCMSArray", banners);
    }

    /** "yyyy-MM-dd" from the formats the app's pickers send. */
    static String normal(String date) {
        for (String f : new String[]{"yyyy-MM-dd", "yyyy-M-d", "yyyy/MM/dd", "dd/MM/yyyy", "d/M/yyyy"}) {
            long t = J.parseDate(date, f);
            if (t >= 0) {
                return J.date(t, "yyyy-MM-dd");
            }
        }
        throw Store.fail("Please choose a valid date");
    }

    private static Object update(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        String action = r.s("action");
        String today = J.date(System.currentTimeMillis(), "yyyy-MM-dd");
        if (action.equals("addFromCart")) {
            String date = normal(r.need("dueDate", "Please choose a delivery date"));
            JsonObject cart = CartApi.userCart(s, u);
            if (J.arr(cart, "rows").size() == 0) {
                throw Store.fail("Your cart is empty");
            }
            for (JsonObject row : J.objs(J.arr(cart, "rows"))) {
                JsonObject p = Cat.product(s, J.s(row, "productId"));
                if (J.b(row, "points") || p == null || !Cat.canAuto(p)) {
                    continue;
                }
                JsonObject a = item(s, u, Cat.id(p));
                int interval = J.i(row, "intervalId") > 0 ? J.i(row, "intervalId") : 2;
                if (a == null) {
                    s.list("autoDelivery").add(J.o("userId", AccountApi.uid(u), "productId", Cat.id(p), "quantity", J.i(row, "quantity"),
                            "intervalId", interval, "date", date));
                } else {
                    a.addProperty("quantity", J.i(a, "quantity") + J.i(row, "quantity"));
                    a.addProperty("date", date);
                }
                CartApi.removeRow(s, u, cart, row);
            }
            return Store.ok("info", "Added to your Auto Delivery on " + date);
        }
        String productId = r.need("productId", "Product is required");
        JsonObject p = Cat.need(s, productId);
        switch (action) {
            case "add": {
                String date = normal(r.need("dueDate", "Please choose a delivery date"));
                if (date.compareTo(today) < 0) {
                    throw Store.fail("Please choose a future delivery date");
                }
                if (!Cat.canAuto(p)) {
                    throw Store.fail("Auto Delivery is not available for " + J.s(p, "name"));
                }
                if (Cat.stock(p) <= 0) {
                    throw Store.fail("Sorry, " + J.s(p, "name") + " is out of stock");
                }
                int qty = Math.max(1, r.i("quantity", 1));
                JsonObject a = item(s, u, productId);
                if (a != null && !r.b("continue")) {
                    return J.o("result", 2, "info", J.s(p, "name") + " is already in your Auto Delivery on " + J.s(a, "date") + ". Move it to this delivery?");
                }
                if (a == null) {
                    s.list("autoDelivery").add(J.o("userId", AccountApi.uid(u), "productId", productId, "quantity", qty, "intervalId", 2, "date", date));
                } else {
                    a.addProperty("quantity", J.i(a, "quantity") + qty);
                    a.addProperty("date", date);
                }
                return Store.ok("info", "Added to your Auto Delivery");
            }
            case "change": {
                JsonObject a = item(s, u, r.s("originProductId"));
                if (a == null) {
                    throw Store.fail("This product is not in your Auto Delivery");
                }
                if (!Cat.canAuto(p)) {
                    throw Store.fail("Auto Delivery is not available for " + J.s(p, "name"));
                }
                JsonObject existing = item(s, u, productId);
                if (existing != null && existing != a) {
                    if (!r.b("continue")) {
                        return J.o("result", 2, "info", J.s(p, "name") + " is already in your Auto Delivery on " + J.s(existing, "date") + ". Replace it?");
                    }
                    J.remove(s.list("autoDelivery"), x -> x == existing);
                }
                a.addProperty("productId", productId);
                return Store.ok("info", "Product changed");
            }
            case "update": {
                JsonObject a = need(s, u, productId);
                if (r.has("quantity")) {
                    String q = r.s("quantity");
                    if (!q.matches("\\d{1,3}") || Integer.parseInt(q) < 1) {
                        throw Store.fail("Please enter a valid quantity");
                    }
                    if (Integer.parseInt(q) > CartApi.maxQty(p) && Cat.stock(p) > 0) {
                        throw Store.fail("Sorry, only " + CartApi.maxQty(p) + " can be ordered");
                    }
                    a.addProperty("quantity", Integer.parseInt(q));
                } else if (r.has("intervalId")) {
                    int interval = r.i("intervalId", 0);
                    if (interval <= 0 || !Cat.intervalKnown(s, interval)) {
                        throw Store.fail("Please choose a delivery frequency");
                    }
                    a.addProperty("intervalId", interval);
                } else if (r.has("dueDate")) {
                    String date = normal(r.s("dueDate"));
                    if (date.compareTo(today) <= 0) {
                        throw Store.fail("Please choose a future delivery date");
                    }
                    a.addProperty("date", date);
                } else {
                    throw Store.fail("Nothing to update");
                }
                return Store.ok("info", "Auto Delivery updated");
            }
            case "skip": {
                JsonObject a = need(s, u, productId);
                long t = J.parseDate(J.s(a, "date"), "yyyy-MM-dd") + Cat.intervalDays(s, J.i(a, "intervalId")) * J.DAY;
                a.addProperty("date", J.date(t, "yyyy-MM-dd"));
                return Store.ok("info", "Skipped. Next delivery " + J.s(a, "date"));
            }
            case "delete": {
                JsonObject a = need(s, u, productId);
                J.remove(s.list("autoDelivery"), x -> x == a);
                return Store.ok("info", "Removed from Auto Delivery");
            }
            default:
                throw Store.fail("Unknown action");
        }
    }

    private static JsonObject need(Store s, JsonObject u, String productId) {
        JsonObject a = item(s, u, productId);
        if (a == null) {
            throw Store.fail("This product is not in your Auto Delivery");
        }
        return a;
    }
}
