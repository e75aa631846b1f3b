// Stand-in for the app's store backend (not available): the cart, vouchers, checkout and payments.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One cart per owner ("u:userId", or "d:deviceToken" for guests), shared by the REST and legacy cart
 * calls (endpoints §5.1-5.19). Rows: productCartKey, productId, quantity, intervalId (0 = once only),
 * plus add-ons and a points flag; the cart also keeps the applied voucher and the checkout choices.
 * Totals are computed on every read by {@link #totals}.
 */
final class CartApi {
    private CartApi() {
    }

    static final int MAX_QTY = 99;

    static void register() {
        Store.on("GET app/users/cart", r -> cartReply(r.store, owner(r), r.user()));
        Store.on("users/get_user_session_cart.php", r -> cartReply(r.store, owner(r), r.user()));
        Store.on("POST app/users/cart", CartApi::restAdd);
        Store.on("PATCH app/users/cart", CartApi::restUpdate);
        Store.on("DELETE app/users/cart", r -> {
            r.needToken();
            JsonObject cart = cart(r.store, owner(r));
            JsonObject row = row(cart, r.s("productCartKey"), r.s("id"));
            removeRow(r.store, r.user(), cart, row);
            return J.o("result", "1", "info", "Removed from cart");
        });
        Store.on("users/delete_user_session_cart.php", r -> {
            JsonObject cart = cart(r.store, owner(r));
            if (r.has("productCartKey") || r.has("productId")) {
                removeRow(r.store, r.user(), cart, row(cart, r.s("productCartKey"), r.s("productId")));
            } else {
                for (JsonObject row : J.objs(J.arr(cart, "rows"))) {
                    removeRow(r.store, r.user(), cart, row);
                }
            }
            return Store.ok("info", "Cart updated");
        });
        Store.on("users/update_user_session_cart.php", CartApi::legacyUpdate);
        Store.on("common/apply_voucher_code.php", CartApi::applyVoucher);
        Store.on("users/save_redeem_product.php", CartApi::redeem);
        Store.on("GET app/users/payment/braintree/nonce", r -> {
            JsonObject u = r.needUser();
            String paymentId = r.store.nextId("payment");
            J.sub(u, "pendingPayments").addProperty(paymentId, "cart");
            return token(paymentId);
        });
        Store.on("users/get_user_braintree_nonce.php", r -> {
            r.needUser();
            return J.o("result", "1", "info", "", "userNonce", clientToken());
        });
        Store.on("GET app/users/checkout", r -> J.o("result", 1, "info", "", "shoppingCartArray", checkout(r, r.needUser())));
        Store.on("users/get_shopping_cart_summary.php", r -> J.o("result", 1, "info", "", "shoppingCartArray", checkout(r, r.needUser())));
        Store.on("POST app/users/checkout/store", CartApi::checkoutStore);
        Store.on("users/save_order.php", r -> {
            JsonObject u = r.needUser();
            JsonObject cart = cart(r.store, "u:" + AccountApi.uid(u));
            choose(r, cart);
            JsonObject order = placeFromCart(r.store, u, cart, null);
            return Store.ok("info", "Order saved", "orderId", J.s(order, "orderId"), "paymentId", "", "paymentMethod", "");
        });
        Store.on("payment/save_braintree_payment.php", r -> {
            JsonObject u = r.needUser();
            JsonObject cart = cart(r.store, "u:" + AccountApi.uid(u));
            choose(r, cart);
            JsonObject t = totals(r.store, u, cart);
            String amount = r.s("amount").replace("$", "").replace(",", "");
            if (!amount.isEmpty() && Math.round(Double.parseDouble(amount) * 100) != J.i(t, "total")) {
                throw Store.fail("The payment amount does not match your order total");
            }
            String nonce = r.need("paymentMethodNonce", "Payment method is required");
            if (r.has("paymentId") && J.sub(u, "pendingPayments").remove(r.s("paymentId")) == null) {
                throw Store.fail("Your payment session has expired. Please try again.");
            }
            JsonObject order = placeFromCart(r.store, u, cart, payment(r.store, nonce, J.i(t, "total")));
            return Store.ok("info", "Payment successful", "orderId", J.s(order, "orderId"), "paymentId", r.s("paymentId"), "paymentMethod", "Card");
        });
    }

    // ---- owners and rows ----

    /** The cart owner of a request: the user, or the install for guests; a stale login is refused. */
    static String owner(Req r) {
        JsonObject u = r.user();
        if (u != null) {
            return "u:" + AccountApi.uid(u);
        }
        if (r.has("userId") || r.has("uuid") || !r.has("deviceToken")) {
            throw Store.login();
        }
        return "d:" + r.deviceToken();
    }

    static JsonObject cart(Store s, String owner) {
        JsonObject cart = J.sub(s.map("carts"), owner);
        J.arr(cart, "rows");
        J.arr(cart, "vouchers");
        return cart;
    }

    static JsonObject userCart(Store s, JsonObject u) {
        return cart(s, "u:" + AccountApi.uid(u));
    }

    /** Moves a guest cart of this install into the user's cart (at login). */
    static void merge(Store s, String deviceToken, String userId) {
        JsonObject carts = s.map("carts");
        JsonObject guest = J.obj(carts, "d:" + deviceToken);
        if (deviceToken.isEmpty() || guest == null) {
            return;
        }
        JsonObject mine = cart(s, "u:" + userId);
        for (JsonObject row : J.objs(J.arr(guest, "rows"))) {
            JsonObject same = sameRow(mine, J.s(row, "productId"), J.arr(row, "plus"), false);
            if (same != null) {
                same.addProperty("quantity", Math.min(MAX_QTY, J.i(same, "quantity") + J.i(row, "quantity")));
            } else {
                J.arr(mine, "rows").add(row);
            }
        }
        carts.remove("d:" + deviceToken);
    }

    static JsonObject row(JsonObject cart, String key, String productId) {
        for (JsonObject row : J.objs(J.arr(cart, "rows"))) {
            if (!key.isEmpty() ? J.s(row, "productCartKey").equals(key) : J.s(row, "productId").equals(productId)) {
                return row;
            }
        }
        throw Store.fail("This item is no longer in your cart");
    }

    private static JsonObject sameRow(JsonObject cart, String productId, JsonArray plus, boolean points) {
        for (JsonObject row : J.objs(J.arr(cart, "rows"))) {
            if (J.s(row, "productId").equals(productId) && J.b(row, "points") == points && J.arr(row, "plus").equals(plus)) {
                return row;
            }
        }
        return null;
    }

    static int quantityIn(JsonObject cart, String productId) {
        int n = 0;
        for (JsonObject row : J.objs(J.arr(cart, "rows"))) {
            if (J.s(row, "productId").equals(productId)) {
                n += J.i(row, "quantity");
            }
        }
        return n;
    }

    static int maxQty(JsonObject p) {
        return Math.min(MAX_QTY, Cat.stock(p));
    }

    /** Adds a product (checked against stock) to a cart; returns the row. */
    static JsonObject add(Store s, JsonObject cart, String productId, int qty, int intervalId, JsonArray plus, boolean points) {
        JsonObject p = Cat.need(s, productId);
        if (qty < 1) {
            throw Store.fail("Please enter a valid quantity");
        }
        if (Cat.stock(p) <= 0) {
            throw Store.fail("Sorry, " + J.s(p, "name") + " is out of stock");
        }
        if (quantityIn(cart, productId) + qty > maxQty(p)) {
            throw Store.fail("Sorry, only " + maxQty(p) + " of " + J.s(p, "name") + " can be ordered");
        }
        if (intervalId > 0 && (!Cat.canAuto(p) || !Cat.intervalKnown(s, intervalId))) {
            intervalId = 0;
        }
        JsonArray cleanPlus = new JsonArray();
        for (JsonObject pl : J.objs(plus)) {
            String pid = J.s(pl, "productId");
            if (!pid.isEmpty() && !pid.equals("0")) {
                if (!J.contains(J.arr(p, "plus"), pid)) {
                    throw Store.fail("This option is not available for " + J.s(p, "name"));
                }
                cleanPlus.add(J.o("productId", pid, "plusId", J.s(pl, "plusId")));
            }
        }
        JsonObject row = sameRow(cart, productId, cleanPlus, points);
        if (row != null && !points) {
            row.addProperty("quantity", J.i(row, "quantity") + qty);
            if (intervalId > 0) {
                row.addProperty("intervalId", intervalId);
            }
            return row;
        }
        row = J.o("productCartKey", "ck" + s.nextId("cartKey"), "productId", productId, "quantity", points ? 1 : qty,
                "intervalId", intervalId, "plus", cleanPlus, "points", points, "added", System.currentTimeMillis());
        J.arr(cart, "rows").add(row);
        return row;
    }

    static void setQuantity(Store s, JsonObject cart, JsonObject row, int qty, JsonObject user) {
        if (qty <= 0) {
            removeRow(s, user, cart, row);
            return;
        }
        if (J.b(row, "points")) {
            throw Store.fail("The quantity of a points reward can't be changed");
        }
        JsonObject p = Cat.need(s, J.s(row, "productId"));
        int others = quantityIn(cart, J.s(row, "productId")) - J.i(row, "quantity");
        if (others + qty > maxQty(p)) {
            throw Store.fail("Sorry, only " + maxQty(p) + " of " + J.s(p, "name") + " can be ordered");
        }
        row.addProperty("quantity", qty);
    }

    /** Removes a row; a points reward gives its points back. */
    static void removeRow(Store s, JsonObject user, JsonObject cart, JsonObject row) {
        J.remove(J.arr(cart, "rows"), x -> J.s(x, "productCartKey").equals(J.s(row, "productCartKey")));
        if (J.b(row, "points") && user != null) {
            JsonObject p = Cat.product(s, J.s(row, "productId"));
            MemberApi.addPoints(s, AccountApi.uid(user), J.i(p, "pointsNeed"), "Points returned", "Removed " + J.s(p, "name") + " from cart", "earned");
        }
    }

    private static int quantity(Req r, String key) {
        String q = r.s(key);
        if (!q.matches("-?\\d{1,4}")) {
            throw Store.fail("Please enter a valid quantity");
        }
        return Integer.parseInt(q);
    }

    // ---- REST cart ----

    private static Object restAdd(Req r) {
        r.needToken();
        JsonObject u = r.user();
        JsonObject cart = cart(r.store, owner(r));
        String id = r.need("id", "Product is required");
        JsonArray pending = u == null ? new JsonArray() : J.arr(u, "redeemPending");
        if (J.contains(pending, id)) {
            add(r.store, cart, id, 1, 0, new JsonArray(), true);
            pending.remove(J.el(id));
            return J.o("result", "1", "info", "Reward added to cart");
        }
        int qty = r.has("quantity") ? quantity(r, "quantity") : 1;
        add(r.store, cart, id, qty, r.i("interval", 0), new JsonArray(), false);
        return J.o("result", "1", "info", "Added to cart");
    }

    private static Object restUpdate(Req r) {
        r.needToken();
        JsonObject cart = cart(r.store, owner(r));
        JsonObject row = row(cart, r.s("productCartKey"), r.s("id"));
        setQuantity(r.store, cart, row, quantity(r, "quantity"), r.user());
        return J.o("result", "1", "info", "Cart updated");
    }

    // ---- legacy cart ----

    private static Object legacyUpdate(Req r) {
        Store s = r.store;
        JsonObject u = r.user();
        JsonObject cart = cart(s, owner(r));
        switch (r.s("action")) {
            case "add": {
                int added = 0;
                for (JsonObject item : items(r)) {
                    String pid = J.s(item, "productId");
                    int qty = J.i(item, "quantity", 1);
                    if (qty < 0) {
                        JsonObject row = sameRow(cart, pid, new JsonArray(), false);
                        if (row == null) {
                            throw Store.fail("This item is no longer in your cart");
                        }
                        setQuantity(s, cart, row, J.i(row, "quantity") + qty, u);
                        added--;
                    } else {
                        JsonArray plus = item.has("plusData") && item.get("plusData").isJsonArray() ? item.getAsJsonArray("plusData") : new JsonArray();
                        add(s, cart, pid, qty, 0, plus, false);
                    }
                    added++;
                }
                if (items(r).isEmpty()) {
                    throw Store.fail("Please choose a product");
                }
                return J.o("result", "1", "info", added > 0 ? "Added to cart" : "Cart updated");
            }
            case "updateAutoService": {
                String pid = r.need("productId", "Product is required");
                int interval = r.i("intervalId", 0);
                JsonObject p = Cat.need(s, pid);
                if (!Cat.intervalKnown(s, interval)) {
                    throw Store.fail("Please choose a delivery frequency");
                }
                if (interval > 0 && !Cat.canAuto(p)) {
                    throw Store.fail("Auto Delivery is not available for " + J.s(p, "name"));
                }
                List<JsonObject> rows = J.where(J.arr(cart, "rows"), x -> J.s(x, "productId").equals(pid) && !J.b(x, "points"));
                if (rows.isEmpty()) {
                    throw Store.fail("This item is no longer in your cart");
                }
                for (JsonObject row : rows) {
                    row.addProperty("intervalId", interval);
                }
                return J.o("result", "1", "info", interval == 0 ? "Once Only" : Cat.intervalName(s, interval));
            }
            case "addFromOrder": {
                if (u == null) {
                    throw Store.login();
                }
                JsonObject order = OrderApi.need(s, u, r.s("orderId"));
                int added = 0;
                List<String> skipped = new ArrayList<>();
                JsonArray items = r.arr("productArray");
                if (items.size() == 0) {
                    for (JsonObject line : J.objs(J.arr(order, "lines"))) {
                        items.add(J.o("productId", J.s(line, "productId"), "quantity", J.i(line, "quantity")));
                    }
                }
                for (JsonObject item : J.objs(items)) {
                    JsonObject p = Cat.product(s, J.s(item, "productId"));
                    if (p == null || Cat.stock(p) <= 0) {
                        skipped.add(p == null ? J.s(item, "productId") : J.s(p, "name"));
                        continue;
                    }
                    int qty = Math.min(Math.max(1, J.i(item, "quantity", 1)), maxQty(p) - quantityIn(cart, Cat.id(p)));
                    if (qty > 0) {
                        add(s, cart, Cat.id(p), qty, 0, new JsonArray(), false);
                        added++;
                    }
                }
                if (added == 0) {
                    throw Store.fail("Sorry, the products of this order are out of stock");
                }
                return Store.ok("info", skipped.isEmpty() ? "Add to Cart successfully" : "Added to cart. Out of stock: " + String.join(", ", skipped));
            }
            default:
                throw Store.fail("Unknown cart action");
        }
    }

    /** The productArray entries that name a product (combine-buy sends unchecked slots without one). */
    private static List<JsonObject> items(Req r) {
        return J.where(r.arr("productArray"), x -> !J.s(x, "productId").isEmpty());
    }

    // ---- vouchers and points ----

    private static Object applyVoucher(Req r) {
        Store s = r.store;
        JsonObject u = r.user();
        JsonObject cart = cart(s, owner(r));
        String code = r.s("code");
        JsonObject c = code.isEmpty() ? null : CampaignApi.byCode(s, code);
        String refusal = code.isEmpty() ? "Please enter a voucher code"
                : c == null ? "Sorry, " + code + " is not a valid voucher code"
                : !CampaignApi.active(c) ? "Sorry, this voucher has expired"
                : u != null && J.contains(J.arr(u, "usedCampaigns"), J.s(c, "campaignId")) ? "You have already used this voucher"
                : null;
        if (refusal == null) {
            long base = CampaignApi.base(s, c, J.objs(J.arr(totals(s, u, cart), "lines")));
            if (base == 0) {
                refusal = "This voucher doesn't apply to the products in your cart";
            } else if (base < J.i(c, "minSpend")) {
                refusal = "Spend " + J.money(J.i(c, "minSpend")) + " or more to use this voucher";
            }
        }
        if (refusal != null) {
            return J.o("result", 0, "info", refusal, "message", refusal, "messageColor", "#c62828");
        }
        JsonArray vouchers = J.arr(cart, "vouchers");
        while (vouchers.size() > 0) {
            vouchers.remove(0);
        }
        vouchers.add(J.s(c, "campaignId"));
        String text = "Voucher " + J.s(c, "code").toUpperCase(Locale.ROOT) + " applied: " + J.s(c, "title");
        return J.o("result", 1, "info", text, "message", text, "messageColor", "#2e7d32");
    }

    private static Object redeem(Req r) {
        JsonObject u = r.needUser();
        JsonObject p = Cat.need(r.store, r.need("productId", "Product is required"));
        int need = J.i(p, "pointsNeed");
        if (need <= 0) {
            throw Store.fail("This product can't be redeemed with points");
        }
        if (Cat.stock(p) <= 0) {
            throw Store.fail("Sorry, " + J.s(p, "name") + " is out of stock");
        }
        int balance = MemberApi.balance(r.store, AccountApi.uid(u));
        if (balance < need) {
            throw Store.fail("You need " + need + " points to redeem this product. You have " + balance + ".");
        }
        MemberApi.addPoints(r.store, AccountApi.uid(u), -need, "Redeemed", J.s(p, "name"), "redeemed");
        J.arr(u, "redeemPending").add(Cat.id(p));
        return J.o("result", "1", "info", "Redeemed " + J.s(p, "name") + " for " + need + " points");
    }

    // ---- totals ----

    /**
     * The priced lines and totals of a cart: subTotal, campaign discounts (automatic, clipped and the
     * applied voucher), postage of the chosen method, total, and the points an order would earn.
     */
    static JsonObject totals(Store s, JsonObject user, JsonObject cart) {
        JsonArray lines = new JsonArray();
        long sub = 0;
        for (JsonObject row : J.objs(J.arr(cart, "rows"))) {
            JsonObject p = Cat.product(s, J.s(row, "productId"));
            if (p == null) {
                continue;
            }
            boolean points = J.b(row, "points");
            int interval = J.i(row, "intervalId");
            long unit = points ? 0 : interval > 0 ? Cat.adPrice(s, p) : Cat.price(p);
            JsonArray plus = new JsonArray();
            for (JsonObject pl : J.objs(J.arr(row, "plus"))) {
                JsonObject q = Cat.product(s, J.s(pl, "productId"));
                if (q != null) {
                    unit += Cat.price(q);
                    plus.add(J.o("productId", Integer.parseInt(Cat.id(q)), "productName", J.s(q, "name"),
                            "productPrice", J.money(Cat.price(q)), "productImage", Cat.image(s, q), "price", J.money(Cat.price(q))));
                }
            }
            int qty = J.i(row, "quantity");
            sub += unit * qty;
            lines.add(J.o("productCartKey", J.s(row, "productCartKey"), "productId", Cat.id(p), "name", J.s(p, "name"),
                    "quantity", qty, "unit", unit, "total", unit * qty, "intervalId", interval, "points", points, "plus", plus));
        }
        JsonArray campaigns = new JsonArray();
        long discount = 0;
        for (JsonObject c : CampaignApi.applicable(s, user, cart)) {
            long base = CampaignApi.base(s, c, J.objs(lines));
            if (base == 0 || base < J.i(c, "minSpend")) {
                continue;
            }
            long off = J.s(c, "kind").equals("amount") ? Math.min(J.i(c, "value"), base) : Math.round(base * J.i(c, "value") / 100.0);
            off = Math.min(off, sub - discount);
            if (off > 0) {
                discount += off;
                campaigns.add(J.o("campaignId", J.s(c, "campaignId"), "title", J.s(c, "title"), "amount", off));
            }
        }
        JsonObject method = postageMethod(s, J.s(cart, "postage"));
        long goods = sub - discount;
        long freeOver = J.i(method, "freeOver");
        long postage = lines.size() == 0 || (freeOver > 0 && goods >= freeOver) ? 0 : J.i(method, "fee");
        boolean atl = cart.has("atl") ? J.b(cart, "atl") : true;
        long atlFee = atl ? 0 : J.i(StartApi.config(s), "atlFee");
        long total = goods + postage + atlFee;
        return J.o("lines", lines, "subTotal", sub, "campaigns", campaigns, "discount", discount,
                "postageMethodId", J.s(method, "postageMethodId"), "postageMethodName", J.s(method, "postageMethodName"),
                "postage", postage, "atlFee", atlFee, "total", total,
                "points", MemberApi.pointsFor(s, user, goods));
    }

    static List<JsonObject> postageMethods(Store s) {
        return J.objs(J.arr(StartApi.config(s), "postageMethods"));
    }

    static JsonObject postageMethod(Store s, String id) {
        JsonObject m = J.find(J.arr(StartApi.config(s), "postageMethods"), "postageMethodId", id);
        return m != null ? m : postageMethods(s).get(0);
    }

    // ---- replies ----

    private static JsonObject cartReply(Store s, String owner, JsonObject user) {
        JsonObject cart = cart(s, owner);
        JsonObject t = totals(s, user, cart);
        JsonObject block = MemberApi.block(s, user, J.i(t, "points"));
        JsonObject popup = null;
        if (user != null && MemberApi.joined(user) && !J.b(J.sub(user, "membership"), "welcomeShown")) {
            J.sub(user, "membership").addProperty("welcomeShown", true);
            popup = J.obj(MemberApi.club(s), "popup");
        }
        JsonObject array = J.o("totalAmount", J.money(J.i(t, "subTotal") - J.i(t, "discount")), "totalDiscount", J.money(J.i(t, "discount")),
                "subTotal", J.money(J.i(t, "subTotal")), "coupon", voucherCode(s, cart),
                "couponPlaceholder", "Enter voucher code", "showAllCouponBtnName", "View all vouchers",
                "membershipWelcome", popup == null ? null : J.o("popup", popup), "membership", block,
                "cartArray", rows(s, user, cart, t), "titleArray", titles(s, t),
                "campaignArray", campaignLines(t), "summaryListArray", summary(t, false),
                "autoDeliveryMessage", "Save " + Cat.adPercent(s) + "% with Auto Delivery", "autoDeliveryMessageColor", "#2e7d32",
                "onceOnlyMessage", "Once Only", "onceOnlyMessageColor", "#757575",
                "intervalFullArray", Cat.intervals(s, "", true, 0));
        List<JsonObject> dates = user == null ? List.of() : AutoApi.dueDates(s, user);
        JsonArray targets = new JsonArray();
        for (JsonObject d : dates) {
            JsonArray products = new JsonArray();
            for (JsonObject item : AutoApi.itemsOn(s, user, J.s(d, "date"))) {
                products.add(Cat.pdata(s, Cat.product(s, J.s(item, "productId")), J.i(item, "quantity")));
            }
            targets.add(J.o("showDateText", J.date(J.parseDate(J.s(d, "date"), "yyyy-MM-dd"), "EEE d MMM yyyy"), "dueDate", J.s(d, "date"), "productArray", products));
        }
        JsonObject reply = J.o("result", 1, "info", "", "shoppingCartArray", array,
                "showAddToExistingButton", String.valueOf(!dates.isEmpty() && J.arr(cart, "rows").size() > 0),
                "showAddToExistingButtonText", "Add to an upcoming Auto Delivery", "showAddToExistingButtonBGColor", "#2e7d32",
                "addToExistingTitle", "Add to Auto Delivery", "addToExistingText", "Add these items to a delivery you already have scheduled.",
                "showCheckoutButtonText", "Checkout", "addToExistingProductArray", targets);
        return reply;
    }

    static String voucherCode(Store s, JsonObject cart) {
        for (String id : J.strs(J.arr(cart, "vouchers"))) {
            JsonObject c = J.find(s.list("campaigns"), "campaignId", id);
            if (c != null) {
                return J.s(c, "code");
            }
        }
        return "";
    }

    /** Cart rows (bean CartArrayData). */
    static JsonArray rows(Store s, JsonObject user, JsonObject cart, JsonObject t) {
        JsonArray a = new JsonArray();
        for (JsonObject line : J.objs(J.arr(t, "lines"))) {
            JsonObject row = row(cart, J.s(line, "productCartKey"), "");
            JsonObject p = Cat.product(s, J.s(line, "productId"));
            boolean points = J.b(line, "points");
            int interval = J.i(line, "intervalId");
            boolean auto = Cat.canAuto(p) && !points;
            long next = J.l(row, "added") + Cat.intervalDays(s, interval) * J.DAY;
            a.add(J.o("productId", Cat.id(p), "productName", J.s(p, "name"), "productPrice", J.money(J.i(line, "unit")),
                    "productImage", Cat.image(s, p), "productBrand", J.s(p, "brand"),
                    "productCategory", Cat.categoryName(s, J.s(p, "categoryId")),
                    "listMessage", points ? "Redeemed with " + J.i(p, "pointsNeed") + " points" : Cat.stockText(p).isEmpty() ? "In stock" : Cat.stockText(p),
                    "productCartKey", J.s(line, "productCartKey"), "productQuantity", String.valueOf(J.i(line, "quantity")),
                    "productMaxQuantity", String.valueOf(points ? 1 : maxQty(p)), "productLevel", points ? "Points" : "Normal",
                    "productStrikePrice", points || interval > 0 ? J.money(Cat.price(p)) : Cat.srp(p) > Cat.price(p) ? J.money(Cat.srp(p)) : "",
                    "autoServiceArray", J.o("autoServiceType", "delivery", "startDate", J.date(System.currentTimeMillis(), "yyyy-MM-dd"),
                            "nextActionDate", interval > 0 ? J.date(next, "yyyy-MM-dd") : "", "intervalId", interval,
                            "intervalName", interval > 0 ? Cat.intervalName(s, interval) : "Once Only"),
                    "canAutoDelivery", String.valueOf(auto), "autoDeliveryDiscountText", auto ? J.money(Cat.adPrice(s, p)) : "",
                    "autoDeliveryDiscountTextColor", "#2e7d32",
                    "availableAutoDeliveryIntervals", auto ? Cat.intervals(s, Cat.id(p), true, interval) : new JsonArray(),
                    "plusProducts", J.arr(line, "plus"),
                    "membership", MemberApi.block(s, user, MemberApi.pointsFor(s, user, J.i(line, "total"))),
                    "productCallOut", J.s(p, "callOut"),
                    "autoDeliveryMessage", interval > 0 ? "Next delivery " + J.date(next, "d MMM") : "Save " + Cat.adPercent(s) + "% with Auto Delivery",
                    "autoDeliveryMessageColor", "#2e7d32", "onceOnlyMessage", points ? "Points reward" : "Once Only", "onceOnlyMessageColor", "#757575"));
        }
        return a;
    }

    private static JsonArray titles(Store s, JsonObject t) {
        JsonObject std = postageMethods(s).get(0);
        long missing = J.i(std, "freeOver") - (J.i(t, "subTotal") - J.i(t, "discount"));
        if (J.arr(t, "lines").size() == 0 || missing <= 0) {
            return new JsonArray();
        }
        return J.a(J.o("Message", "Spend " + J.money(missing) + " more for free delivery", "url", "", "BGColor", "#e8f5e9",
                "imageURL", "", "displayType", "text", "id", "1", "settingURL", "", "imageRatio", "", "landingType", "", "landingData", "",
                "gaData", J.o("category", "Cart", "label", "free delivery", "value", "1",
                        "promoImpression", J.o("id", "1", "name", "free delivery", "creative", "", "position", "cart")),
                "MessageColor", "#2e7d32", "MessageFontSize", "14"));
    }

    /** Campaign lines (com.framewidget.model.CampaignArray). */
    static JsonArray campaignLines(JsonObject t) {
        JsonArray a = new JsonArray();
        for (JsonObject c : J.objs(J.arr(t, "campaigns"))) {
            a.add(J.o("campaignTitle", J.s(c, "title"), "discountAmount", "-" + J.money(J.i(c, "amount")), "campaignBackgrounColor", "#e8f5e9"));
        }
        return a;
    }

    static JsonArray summary(JsonObject t, boolean withPostage) {
        JsonArray a = J.a(J.o("name", "Subtotal", "value", J.money(J.i(t, "subTotal"))));
        for (JsonObject c : J.objs(J.arr(t, "campaigns"))) {
            a.add(J.o("name", J.s(c, "title"), "value", "-" + J.money(J.i(c, "amount"))));
        }
        if (withPostage) {
            a.add(J.o("name", "Postage", "value", J.i(t, "postage") == 0 ? "FREE" : J.money(J.i(t, "postage"))));
            if (J.i(t, "atlFee") > 0) {
                a.add(J.o("name", "Signature on delivery", "value", J.money(J.i(t, "atlFee"))));
            }
            a.add(J.o("name", "Total", "value", J.money(J.i(t, "total"))));
        } else {
            a.add(J.o("name", "Total", "value", J.money(J.i(t, "subTotal") - J.i(t, "discount"))));
        }
        return a;
    }

    // ---- checkout ----

    /** Records the request's postage, ATL and instruction choices on the cart. */
    private static void choose(Req r, JsonObject cart) {
        String postage = r.has("postage") ? r.s("postage") : r.has("postageMethodId") ? r.s("postageMethodId") : r.s("postage_method");
        if (!postage.isEmpty() && !postage.equals("null")) {
            if (J.find(J.arr(StartApi.config(r.store), "postageMethods"), "postageMethodId", postage) == null) {
                throw Store.fail("Please choose a delivery method");
            }
            cart.addProperty("postage", postage);
        }
        if (r.has("atl")) {
            cart.addProperty("atl", r.b("atl"));
        }
        String instruction = r.has("instruction") ? r.s("instruction") : r.s("delivery_instructions");
        if (!instruction.isEmpty()) {
            cart.addProperty("instruction", instruction);
        }
    }

    private static JsonObject checkout(Req r, JsonObject u) {
        Store s = r.store;
        JsonObject cart = userCart(s, u);
        if (J.arr(cart, "rows").size() == 0) {
            throw Store.fail("Your cart is empty");
        }
        JsonObject shipping = AddressApi.defaultShipping(s, u);
        if (!cart.has("atl")) {
            cart.addProperty("atl", shipping == null || J.b(shipping, "atl"));
            if (shipping != null && !J.s(shipping, "deliveryInstructions").isEmpty()) {
                cart.addProperty("instruction", J.s(shipping, "deliveryInstructions"));
            }
        }
        choose(r, cart);
        JsonObject t = totals(s, u, cart);
        String chosen = J.s(t, "postageMethodId");
        JsonArray delivery = new JsonArray(), pickup = new JsonArray();
        for (JsonObject m : postageMethods(s)) {
            JsonObject one = J.o("postageMethodId", J.s(m, "postageMethodId"), "selectedPostageMethod", J.s(m, "postageMethodId").equals(chosen),
                    "postageMethodName", J.s(m, "postageMethodName") + " " + fee(s, u, cart, J.s(m, "postageMethodId")));
            (J.b(m, "pickup") ? pickup : delivery).add(one);
        }
        JsonObject address = AddressApi.checkAddress(s, u);
        boolean addressMissing = address == null;
        boolean contactMissing = J.s(u, "phone").isEmpty() && J.s(u, "mobile").isEmpty();
        boolean atl = J.b(cart, "atl");
        List<String> instructions = J.strs(J.arr(StartApi.config(s), "instructions"));
        String instruction = J.s(cart, "instruction");
        long total = J.i(t, "total");
        long std = J.i(postageMethods(s).get(0), "freeOver") - (J.i(t, "subTotal") - J.i(t, "discount"));
        String dynamic = chosen.equals("1") && std > 0 ? "Spend <b>" + J.money(std) + "</b> more for free standard delivery" : "";
        return J.o("message", "", "sessionOrderId", "S" + AccountApi.uid(u) + "-" + J.arr(cart, "rows").size() + "-" + total,
                "postage", J.i(t, "postage") == 0 ? "FREE" : J.money(J.i(t, "postage")), "subTotal", J.money(J.i(t, "subTotal")),
                "totalDiscount", J.money(J.i(t, "discount")), "coupon", voucherCode(s, cart),
                "addressErrorMessage", addressMissing ? "Please add a delivery address" : "",
                "contactErrorMessage", contactMissing ? "Please add a contact phone number" : "",
                "totalAmount", J.money(total), "totalPaymentAmount", String.format(Locale.US, "%.2f", total / 100.0),
                "checkoutButtonType", total == 0 ? "saveOrder" : "payment",
                "cartArray", rows(s, u, cart, t), "summaryListArray", summary(t, true), "postageArray", delivery,
                "postagePickupArray", pickup, "campaignArray", campaignLines(t),
                "contactArray", J.o("mobileNumber", J.s(u, "mobile"), "phoneNumber", J.s(u, "phone")),
                "addressArray", address == null ? J.o() : address, "membership", MemberApi.block(s, u, J.i(t, "points")),
                "deliveryInstructionArray", J.o("showDeliveryInstructionPart", "true", "instructionTitle", "Delivery instructions",
                        "showInstruction", "true", "instructionSelectList", instructions,
                        "instruction", atl ? (instruction.isEmpty() ? instructions.get(0) : instruction) : "Signature is required",
                        "atl", atl, "atlTitle", "Authority to leave",
                        "atlAdditionalAmount", J.i(StartApi.config(s), "atlFee") > 0 ? "+" + J.money(J.i(StartApi.config(s), "atlFee")) : "No extra charge",
                        "atlDisclaimer", "Your parcel will be left in a safe place without a signature.", "atlDisclaimerColor", "#757575"),
                "showCheckoutButton", !addressMissing, "showAddressErrorAlert", addressMissing, "showContactErrorAlert", contactMissing,
                "dynamicMessage", J.o("image", "", "text", dynamic, "textFontSize", "14", "textColor", "#2e7d32",
                        "landingType", "", "landingData", "", "gaData", Cat.ga("Checkout", "free delivery", "1")));
    }

    private static String fee(Store s, JsonObject u, JsonObject cart, String methodId) {
        JsonObject copy = cart.deepCopy();
        copy.addProperty("postage", methodId);
        long p = J.i(totals(s, u, copy), "postage");
        return p == 0 ? "FREE" : J.money(p);
    }

    private static Object checkoutStore(Req r) {
        r.needToken();
        JsonObject u = r.needUser();
        JsonObject cart = userCart(r.store, u);
        choose(r, cart);
        String ship = r.s("shipping_address"), bill = r.s("billing_address");
        if (!ship.isEmpty()) {
            AddressApi.need(r.store, u, ship);
            cart.addProperty("shippingAddressId", ship);
        }
        if (!bill.isEmpty()) {
            AddressApi.need(r.store, u, bill);
        }
        JsonObject pm = J.obj(r.p, "payment_method");
        String nonce = J.s(pm, "nonce");
        if (nonce.isEmpty()) {
            throw Store.fail("Please choose a payment method");
        }
        JsonObject t = totals(r.store, u, cart);
        JsonObject order = placeFromCart(r.store, u, cart, payment(r.store, nonce, J.i(t, "total")));
        return J.o("result", "1", "info", "Thank you for your order", "orderId", J.s(order, "orderId"));
    }

    /** A payment record for a nonce from the payment sheet; a declined test nonce is refused. */
    static JsonObject payment(Store s, String nonce, long amount) {
        if (nonce.contains("declined")) {
            throw Store.fail("Your payment was declined. Please try another card.");
        }
        String method = nonce.contains("paypal") ? "PayPal" : nonce.contains("google") ? "Google Pay" : "Credit card";
        String id = s.nextId("payment");
        return J.o("paymentId", id, "amount", amount, "method", method, "status", "Paid", "receipt", "R" + id, "time", System.currentTimeMillis());
    }

    /** Places the cart as an order (paid when a payment is given), then empties the cart. */
    static JsonObject placeFromCart(Store s, JsonObject u, JsonObject cart, JsonObject payment) {
        if (J.arr(cart, "rows").size() == 0) {
            throw Store.fail("Your cart is empty");
        }
        JsonObject address = AddressApi.defaultShipping(s, u);
        String addressId = J.s(cart, "shippingAddressId", address == null ? "" : J.s(address, "addressId"));
        if (addressId.isEmpty()) {
            throw Store.fail("Please add a delivery address");
        }
        JsonObject t = totals(s, u, cart);
        JsonObject order = OrderApi.place(s, u, t, addressId, cart.has("atl") ? J.b(cart, "atl") : true, J.s(cart, "instruction"), payment, "app");
        for (JsonObject line : J.objs(J.arr(t, "lines"))) {
            if (J.i(line, "intervalId") > 0) {
                AutoApi.subscribe(s, u, J.s(line, "productId"), J.i(line, "quantity"), J.i(line, "intervalId"));
            }
        }
        for (String v : J.strs(J.arr(cart, "vouchers"))) {
            J.arr(u, "usedCampaigns").add(v);
        }
        s.map("carts").remove("u:" + AccountApi.uid(u));
        return order;
    }

    static String clientToken() {
        return "sandbox_store_tokenization_key";
    }

    static JsonObject token(String paymentId) {
        return J.o("result", 1, "info", "", "paymentMethodNonce", clientToken(), "paymentId", paymentId,
                "paymentTimeOut", "60000", "deviceDataRequired", "false");
    }
}
