// Stand-in for the app's store backend (not available): orders, order payment, reviews and enquiries.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Orders (endpoints §5.17-5.28): status unpaid → processing (paid) → shipped → received, or deleted
 * (unpaid only); processing orders can be put on hold. Each order keeps its priced lines, totals,
 * address snapshot, postage, ATL choice, payments and the products already reviewed.
 */
final class OrderApi {
    private OrderApi() {
    }

    static void register() {
        Store.on("users/get_order_history.php", r -> {
            JsonObject u = r.needUser();
            String filter = r.s("orderStatus");
            JsonArray rows = new JsonArray();
            for (JsonObject o : orders(r.store, u)) {
                String st = status(o);
                boolean show = switch (filter) {
                    case "unpaid" -> st.equals("unpaid");
                    case "inTransit" -> st.equals("processing") || st.equals("shipped");
                    case "posted" -> st.equals("received");
                    default -> true;
                };
                if (show) {
                    rows.add(listRow(r.store, o));
                }
            }
            return Store.ok("orderHistoryData", rows);
        });
        Store.on("users/show_order_details.php", r -> detail(r.store, need(r.store, r.needUser(), r.s("orderId"))));
        Store.on("users/get_user_order_info.php", r -> {
            JsonObject u = r.needUser();
            int unpaid = 0, postage = 0, posted = 0;
            for (JsonObject o : orders(r.store, u)) {
                switch (status(o)) {
                    case "unpaid" -> unpaid++;
                    case "processing" -> postage++;
                    default -> posted++;
                }
            }
            return Store.ok("data", J.o("awaitingPayment", String.valueOf(unpaid), "awaitingPostage", String.valueOf(postage),
                    "paidAndPosted", String.valueOf(posted)));
        });
        Store.on("users/update_order_status.php", r -> {
            JsonObject o = need(r.store, r.needUser(), r.s("orderId"));
            if (!r.s("orderStatus").equalsIgnoreCase("DELETED")) {
                throw Store.fail("Unknown order status");
            }
            if (!status(o).equals("unpaid")) {
                throw Store.fail("Only unpaid orders can be deleted");
            }
            o.addProperty("status", "deleted");
            return Store.ok("info", "Order deleted");
        });
        Store.on("users/mark_order_received.php", r -> {
            JsonObject u = r.needUser();
            JsonObject o = need(r.store, u, r.s("orderId"));
            if (!status(o).equals("shipped")) {
                throw Store.fail("This order can't be marked as received yet");
            }
            o.addProperty("status", "received");
            o.addProperty("receivedAt", System.currentTimeMillis());
            int add = 10;
            MemberApi.addPoints(r.store, AccountApi.uid(u), add, "Order received", "Confirmed delivery of order " + J.s(o, "orderId"), "earned");
            return Store.ok("info", "Thank you for confirming", "userPointArray", J.o("title", "Thanks for letting us know!",
                    "text", "You earned " + add + " points. Tell us what you think of your products.",
                    "currentPoint", String.valueOf(MemberApi.balance(r.store, AccountApi.uid(u))), "addPoint", String.valueOf(add)));
        });
        Store.on("users/hold_order.php", r -> {
            JsonObject o = need(r.store, r.needUser(), r.s("orderId"));
            String action = r.s("action");
            if (action.equals("hold")) {
                if (!J.s(o, "status").equals("processing") || J.b(o, "onHold")) {
                    throw Store.fail("This order can no longer be put on hold");
                }
                o.addProperty("onHold", true);
                o.addProperty("holdComment", r.s("comment"));
                return Store.ok("info", "Your order is on hold");
            }
            if (action.equals("unhold")) {
                if (!J.b(o, "onHold")) {
                    throw Store.fail("This order is not on hold");
                }
                o.addProperty("onHold", false);
                return Store.ok("info", "Your order will be sent");
            }
            throw Store.fail("Unknown action");
        });
        Store.on("users/get_order_cart_review.php", r -> {
            JsonObject o = need(r.store, r.needUser(), r.s("orderId"));
            List<JsonObject> left = toReview(r.store, o);
            if (left.isEmpty()) {
                throw Store.fail("All products of this order have been reviewed");
            }
            JsonArray a = new JsonArray();
            for (JsonObject p : left) {
                a.add(J.o("productId", Cat.id(p), "productName", J.s(p, "name"), "productImage", Cat.image(r.store, p)));
            }
            return Store.ok("reviewProductArray", a, "reviewAlertMessage", "Earn 20 points for each review",
                    "reviewAlertMessageColor", "#2e7d32");
        });
        Store.on("products/save_product_review.php", OrderApi::saveReview);
        Store.on("payment/get_braintree_nonce_token.php", r -> {
            JsonObject u = r.needUser();
            JsonObject o = need(r.store, u, r.s("orderId"));
            if (!status(o).equals("unpaid")) {
                throw Store.fail("This order has already been paid");
            }
            String paymentId = r.store.nextId("payment");
            J.sub(u, "pendingPayments").addProperty(paymentId, J.s(o, "orderId"));
            return CartApi.token(paymentId);
        });
        Store.on("POST app/users/order/payment", r -> {
            r.needToken();
            JsonObject o = need(r.store, r.needUser(), r.s("orderId"));
            String nonce = J.s(J.obj(r.p, "payment_method"), "nonce");
            if (nonce.isEmpty()) {
                throw Store.fail("Please choose a payment method");
            }
            pay(r.store, o, CartApi.payment(r.store, nonce, balance(o)));
            return J.o("result", "1", "info", "Payment successful", "orderId", J.s(o, "orderId"));
        });
        Store.on("common/get_inquiry_show_page.php", r -> {
            r.needUser();
            String type = r.s("type");
            String subject = switch (type) {
                case "product" -> J.s(Cat.need(r.store, r.s("productId")), "name");
                case "order" -> "Order #" + J.s(need(r.store, r.needUser(), r.s("orderId")), "orderId");
                case "contactus" -> "";
                default -> throw Store.fail("Unknown enquiry type");
            };
            JsonObject order = type.equals("order") ? need(r.store, r.needUser(), r.s("orderId")) : null;
            return Store.ok("inquiryShowDetails", J.o("showCategoryPicker", type.equals("contactus"),
                    "showHoldSwitcher", order != null && J.s(order, "status").equals("processing"),
                    "inquiryCategory", J.arr(StartApi.config(r.store), "inquiryCategories"), "type", type, "subjectAutoFit", subject));
        });
        Store.on("common/get_inquiry_category.php", r -> Store.ok("inquiryCategory", J.arr(StartApi.config(r.store), "inquiryCategories")));
        Store.on("common/get_inquiry.php", r -> {
            JsonObject u = r.needUser();
            String type = r.s("type"), target = target(r);
            JsonArray a = new JsonArray();
            List<JsonObject> mine = J.where(r.store.list("enquiries"), e -> J.s(e, "userId").equals(AccountApi.uid(u))
                    && J.s(e, "type").equals(type) && (target.isEmpty() || J.s(e, "targetId").equals(target)));
            mine.sort((x, y) -> Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong()));
            for (JsonObject e : mine) {
                a.add(J.o("questionTime", J.date(e.get("time").getAsLong(), "dd/MM/yyyy HH:mm"),
                        "question", (J.s(e, "subject").isEmpty() ? "" : J.s(e, "subject") + ": ") + J.s(e, "comments"),
                        "questionImagesArray", images(J.arr(e, "images")), "answerTime", J.s(e, "answerTime"),
                        "answer", J.s(e, "answer"), "answerImagesArray", new JsonArray()));
            }
            return Store.ok("inquiryData", a);
        });
        Store.on("common/save_inquiry.php", OrderApi::saveInquiry);
        Store.on("products/product_faq.php", r -> {
            JsonObject u = r.needUser();
            JsonObject p = Cat.need(r.store, r.s("productId"));
            String comments = r.need("comments", "Please enter your question");
            JsonObject e = enquiry(r.store, u, "product", Cat.id(p), "", r.s("subject", J.s(p, "name")), comments);
            return Store.ok("info", "Your question has been sent", "inquiryId", J.s(e, "inquiryId"));
        });
    }

    // ---- orders ----

    static List<JsonObject> orders(Store s, JsonObject u) {
        List<JsonObject> l = J.where(s.list("orders"), o -> J.s(o, "userId").equals(AccountApi.uid(u)) && !status(o).equals("deleted"));
        l.sort((a, b) -> Long.compare(b.get("createdAt").getAsLong(), a.get("createdAt").getAsLong()));
        return l;
    }

    static JsonObject need(Store s, JsonObject u, String orderId) {
        JsonObject o = J.find(s.list("orders"), "orderId", orderId);
        if (o == null || !J.s(o, "userId").equals(AccountApi.uid(u)) || status(o).equals("deleted")) {
            throw Store.fail("Order not found");
        }
        return o;
    }

    static String status(JsonObject o) {
        return J.s(o, "status");
    }

    static boolean open(JsonObject o) {
        return status(o).equals("processing") || status(o).equals("shipped");
    }

    static String statusText(JsonObject o) {
        if (J.b(o, "onHold")) {
            return "On Hold";
        }
        return switch (status(o)) {
            case "unpaid" -> "Awaiting Payment";
            case "processing" -> "Processing";
            case "shipped" -> "In Transit";
            case "received" -> "Delivered";
            default -> "Cancelled";
        };
    }

    static long total(JsonObject o) {
        long sub = 0;
        for (JsonObject l : J.objs(J.arr(o, "lines"))) {
            sub += J.l(l, "price") * J.i(l, "quantity");
        }
        return sub - J.l(o, "discount") + J.l(o, "postage") + J.l(o, "atlFee");
    }

    static long paid(JsonObject o) {
        long p = 0;
        for (JsonObject pay : J.objs(J.arr(o, "payments"))) {
            p += J.l(pay, "amount");
        }
        return p;
    }

    static long balance(JsonObject o) {
        return Math.max(0, total(o) - paid(o));
    }

    static List<JsonObject> toReview(Store s, JsonObject o) {
        List<JsonObject> l = new java.util.ArrayList<>();
        if (!status(o).equals("received")) {
            return l;
        }
        for (JsonObject line : J.objs(J.arr(o, "lines"))) {
            JsonObject p = Cat.product(s, J.s(line, "productId"));
            if (p != null && !J.contains(J.arr(o, "reviewed"), Cat.id(p)) && !l.contains(p)) {
                l.add(p);
            }
        }
        return l;
    }

    /**
     * Creates an order from priced totals (see CartApi.totals); stock is taken, and a payment, when
     * given, makes it paid and earns its points.
     */
    static JsonObject place(Store s, JsonObject u, JsonObject t, String addressId, boolean atl, String instruction, JsonObject payment, String source) {
        JsonArray lines = new JsonArray();
        for (JsonObject l : J.objs(J.arr(t, "lines"))) {
            JsonObject p = Cat.need(s, J.s(l, "productId"));
            if (Cat.stock(p) < J.i(l, "quantity")) {
                throw Store.fail("Sorry, only " + Cat.stock(p) + " of " + J.s(p, "name") + " left in stock");
            }
            lines.add(J.o("productId", Cat.id(p), "quantity", J.i(l, "quantity"), "price", J.l(l, "unit"), "points", J.b(l, "points"),
                    "intervalId", J.i(l, "intervalId"), "plus", J.arr(l, "plus")));
        }
        for (JsonObject l : J.objs(lines)) {
            JsonObject p = Cat.product(s, J.s(l, "productId"));
            p.addProperty("stock", Cat.stock(p) - J.i(l, "quantity"));
        }
        JsonArray campaigns = new JsonArray();
        for (JsonObject c : J.objs(J.arr(t, "campaigns"))) {
            campaigns.add(J.o("campaignId", J.s(c, "campaignId"), "title", J.s(c, "title"), "amount", J.l(c, "amount")));
        }
        JsonObject order = J.o("orderId", s.nextId("order"), "userId", AccountApi.uid(u), "status", "unpaid",
                "createdAt", System.currentTimeMillis(), "lines", lines, "discount", J.l(t, "discount"), "campaigns", campaigns,
                "postageMethodId", J.s(t, "postageMethodId"), "postage", J.l(t, "postage"), "atlFee", J.l(t, "atlFee"),
                "atl", atl, "instruction", instruction, "addressId", addressId,
                "address", AddressApi.need(s, u, addressId).deepCopy(), "payments", new JsonArray(), "tracking", "",
                "reviewed", new JsonArray(), "onHold", false, "source", source);
        s.list("orders").add(order);
        if (payment != null || total(order) == 0) {
            pay(s, order, payment);
        } else {
            AccountApi.notify(s, AccountApi.uid(u), "Order " + J.s(order, "orderId") + " is awaiting payment",
                    "Pay now to have your order sent.", "order", J.s(order, "orderId"));
        }
        return order;
    }

    /** Records a payment; a fully paid order moves to processing and earns its points. */
    static void pay(Store s, JsonObject o, JsonObject payment) {
        if (!status(o).equals("unpaid")) {
            throw Store.fail("This order has already been paid");
        }
        if (payment != null) {
            J.arr(o, "payments").add(payment);
        }
        if (balance(o) > 0) {
            return;
        }
        o.addProperty("status", "processing");
        String uid = J.s(o, "userId");
        JsonObject u = AccountApi.byId(s, uid);
        int pts = MemberApi.pointsFor(s, u, total(o) - J.l(o, "postage") - J.l(o, "atlFee"));
        if (pts > 0) {
            MemberApi.addPoints(s, uid, pts, "Order " + J.s(o, "orderId"), "Points for order " + J.s(o, "orderId"), "earned");
        }
        AccountApi.notify(s, uid, "Thank you for your order " + J.s(o, "orderId"), "We are preparing your order.", "order", J.s(o, "orderId"));
    }

    private static JsonObject listRow(Store s, JsonObject o) {
        String st = status(o);
        boolean review = !toReview(s, o).isEmpty();
        String button = J.b(o, "onHold") ? "Order Hold" : switch (st) {
            case "unpaid" -> "Pay Now";
            case "shipped" -> "Track Order";
            case "received" -> review ? "Write Review" : "";
            default -> "";
        };
        return J.o("orderID", J.s(o, "orderId"), "orderDate", J.date(o.get("createdAt").getAsLong(), "dd/MM/yyyy"),
                "orderStatus", statusText(o), "totalAmount", J.money(total(o)), "buttonName", button,
                "buttonColor", button.equals("Pay Now") ? "#ef6c00" : button.equals("Order Hold") ? "#c62828" : "#2e7d32",
                "directPaymentLinkURL", "", "orderLinkURL", s.root + "order/" + J.s(o, "orderId"),
                "canConfirmReceive", st.equals("shipped"), "canWriteReview", review);
    }

    static String addressLine(JsonObject a) {
        StringBuilder sb = new StringBuilder(J.s(a, "address1"));
        for (String k : new String[]{"address2", "suburb", "state", "postcode"}) {
            if (!J.s(a, k).isEmpty()) {
                sb.append(k.equals("address2") || k.equals("suburb") ? ", " : " ").append(J.s(a, k));
            }
        }
        return sb.toString();
    }

    private static JsonObject detail(Store s, JsonObject o) {
        String st = status(o);
        JsonObject a = J.obj(o, "address");
        if (a == null) {
            a = J.find(s.list("addresses"), "addressId", J.s(o, "addressId"));
        }
        JsonArray products = new JsonArray();
        long sub = 0;
        for (JsonObject l : J.objs(J.arr(o, "lines"))) {
            JsonObject p = Cat.product(s, J.s(l, "productId"));
            sub += J.l(l, "price") * J.i(l, "quantity");
            products.add(J.o("productId", J.s(l, "productId"), "productImage", Cat.image(s, p), "productName", J.s(p, "name"),
                    "quantity", String.valueOf(J.i(l, "quantity")), "productPrice", J.money(J.l(l, "price")),
                    "listMessage", J.b(l, "points") ? "Points reward" : J.i(l, "intervalId") > 0 ? "Auto Delivery " + Cat.intervalName(s, J.i(l, "intervalId")) : "",
                    "plusProductArray", J.arr(l, "plus")));
        }
        JsonArray payments = new JsonArray();
        for (JsonObject p : J.objs(J.arr(o, "payments"))) {
            payments.add(J.o("paymentId", J.s(p, "paymentId"), "paymentAmount", J.money(J.l(p, "amount")), "paymentMethod", J.s(p, "method"),
                    "paymentStatus", J.s(p, "status"), "receiptNumber", J.s(p, "receipt"), "paymentTime", J.date(J.l(p, "time"), "dd/MM/yyyy HH:mm")));
        }
        JsonArray campaigns = new JsonArray();
        for (JsonObject c : J.objs(J.arr(o, "campaigns"))) {
            campaigns.add(J.o("campaignTitle", J.s(c, "title"), "discountAmount", "-" + J.money(J.l(c, "amount")), "campaignBackgrounColor", "#e8f5e9"));
        }
        String method = J.s(CartApi.postageMethod(s, J.s(o, "postageMethodId")), "postageMethodName");
        String name = a == null ? "" : J.s(a, "firstName") + " " + J.s(a, "lastName");
        String line = a == null ? "" : addressLine(a);
        boolean review = !toReview(s, o).isEmpty();
        JsonObject detail = J.o("orderId", J.s(o, "orderId"), "orderStatus", statusText(o), "postageMethod", method,
                "subTotal", J.money(sub), "otherAmount", "-" + J.money(J.l(o, "discount")), "coupon", "",
                "postageAndHandle", J.money(J.l(o, "postage") + J.l(o, "atlFee")), "totalAmount", J.money(total(o)),
                "totalPaid", J.money(paid(o)), "balance", J.money(balance(o)), "totalPaymentAmount", J.money(total(o)),
                "shippingAddress", line, "contactNumber", contact(s, o), "userName", name, "shippingAddressOneLine", line,
                "atl", J.b(o, "atl") ? "Yes" : "No", "deliveryInstructions", J.s(o, "instruction"),
                "showPayNowBtn", st.equals("unpaid"), "canConfirmReceive", st.equals("shipped"), "canWriteReview", review,
                "addressDetails", "\n" + line,
                "dynamicMessage", J.o("image", "", "text", J.b(o, "onHold") ? "This order is on hold" : "", "textFontSize", "14",
                        "textColor", "#c62828", "landingType", "", "landingData", "", "gaData", Cat.ga("Order", "message", J.s(o, "orderId"))),
                "productArray", products, "tracking", J.a(tracking(s, o)), "campaignArray", campaigns, "productPlusArray", products.deepCopy(),
                "orderPaymentArray", payments.size() == 0 ? null : payments);
        JsonArray data = J.a(J.o("name", "Order number", "nameColor", "#757575", "value", J.s(o, "orderId"), "valueColor", "#212121"),
                J.o("name", "Order date", "nameColor", "#757575", "value", J.date(o.get("createdAt").getAsLong(), "dd/MM/yyyy"), "valueColor", "#212121"),
                J.o("name", "Status", "nameColor", "#757575", "value", statusText(o), "valueColor", "#2e7d32"));
        JsonArray menu = new JsonArray();
        for (JsonObject m : J.objs(J.arr(StartApi.config(s), "thankyouMenu"))) {
            menu.add(J.o("menuName", J.s(m, "menuName"), "menuImage", J.s(m, "menuImage"),
                    "pageLandArray", J.o("landingType", J.s(m, "landingType"), "landingPageKeywords", "")));
        }
        return Store.ok("appReview", st.equals("received"),
                "headerArray", J.o("title", "Order #" + J.s(o, "orderId"), "backButton", J.o("type", "back", "name", "Back", "landingType", "orders", "landingData", "")),
                "bodyArray", J.o("dynamicMessage", J.obj(detail, "dynamicMessage"), "orderDataArray", data, "menuArray", menu),
                "detailArray", detail);
    }

    private static String contact(Store s, JsonObject o) {
        JsonObject u = AccountApi.byId(s, J.s(o, "userId"));
        return u == null ? "" : J.s(u, "mobile", J.s(u, "phone"));
    }

    private static JsonObject tracking(Store s, JsonObject o) {
        long t = o.get("createdAt").getAsLong();
        JsonArray events = new JsonArray();
        String st = status(o);
        if (st.equals("received")) {
            events.add(J.o("status", "Delivered", "dateTime", J.date(J.l(o, "receivedAt") > 0 ? J.l(o, "receivedAt") : t + 3 * J.DAY, "dd/MM/yyyy HH:mm"),
                    "description", "Delivered", "location", J.s(J.obj(o, "address"), "suburb")));
        }
        if (st.equals("shipped") || st.equals("received")) {
            events.add(J.o("status", "In Transit", "dateTime", J.date(t + J.DAY, "dd/MM/yyyy HH:mm"), "description", "Parcel picked up by courier", "location", "Sydney"));
        }
        if (!st.equals("unpaid")) {
            events.add(J.o("status", "Processing", "dateTime", J.date(t, "dd/MM/yyyy HH:mm"), "description", "Order received and being packed", "location", "Sydney"));
        }
        String number = J.s(o, "tracking");
        return J.o("trackingNumber", number, "trackingULR", number.isEmpty() ? "" : s.root + "page/shipping", "trackingDetails", events);
    }

    // ---- reviews ----

    private static Object saveReview(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        JsonObject o = need(s, u, r.s("orderId"));
        JsonObject p = Cat.need(s, r.s("productId"));
        if (!toReview(s, o).contains(p)) {
            throw Store.fail(status(o).equals("received") ? "You have already reviewed this product" : "You can review products once your order has arrived");
        }
        int rating = (int) Math.round(Double.parseDouble(r.s("rating", "0")));
        if (rating < 1 || rating > 5) {
            throw Store.fail("Please give a rating from 1 to 5 stars");
        }
        String comment = r.need("comment", "Please write your review");
        JsonArray imgs = new JsonArray();
        for (byte[] f : r.files) {
            imgs.add(s.upload(f));
        }
        String name = J.s(u, "firstName") + (J.s(u, "lastName").isEmpty() ? "" : " " + J.s(u, "lastName").charAt(0) + ".");
        s.list("reviews").add(J.o("reviewId", s.nextId("review"), "productId", Cat.id(p), "userId", AccountApi.uid(u), "orderId", J.s(o, "orderId"),
                "username", name.trim(), "userState", J.s(u, "state"), "rating", rating, "recommend", r.b("productRecommend"),
                "comment", comment, "images", imgs, "time", System.currentTimeMillis()));
        J.arr(o, "reviewed").add(Cat.id(p));
        int add = 20;
        MemberApi.addPoints(s, AccountApi.uid(u), add, "Review", "Review of " + J.s(p, "name"), "earned");
        return Store.ok("info", "Thank you for your review", "userPointArray", J.o("title", "Thank you for your review!",
                "text", "You earned " + add + " points.", "currentPoint", String.valueOf(MemberApi.balance(s, AccountApi.uid(u))), "addPoint", String.valueOf(add)));
    }

    static JsonArray images(JsonArray urls) {
        JsonArray a = new JsonArray();
        int i = 0;
        for (String url : J.strs(urls)) {
            a.add(J.o("imageId", String.valueOf(++i), "imageURL", url));
        }
        return a;
    }

    // ---- enquiries ----

    private static String target(Req r) {
        return switch (r.s("type")) {
            case "product" -> r.s("productId");
            case "order" -> r.s("orderId");
            case "customerScan" -> r.s("barcode");
            default -> r.s("categoryId");
        };
    }

    static JsonObject enquiry(Store s, JsonObject u, String type, String target, String categoryId, String subject, String comments) {
        JsonObject e = J.o("inquiryId", s.nextId("inquiry"), "userId", AccountApi.uid(u), "type", type, "targetId", target,
                "categoryId", categoryId, "subject", subject, "comments", comments, "images", new JsonArray(),
                "answer", "", "answerTime", "", "time", System.currentTimeMillis());
        s.list("enquiries").add(e);
        return e;
    }

    private static Object saveInquiry(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        String type = r.s("type");
        if (r.s("saveType").equals("image")) {
            JsonObject e = J.find(s.list("enquiries"), "inquiryId", r.s("inquiryId"));
            if (e == null || !J.s(e, "userId").equals(AccountApi.uid(u))) {
                throw Store.fail("Enquiry not found");
            }
            if (r.files.isEmpty()) {
                throw Store.fail("Please add a photo");
            }
            for (byte[] f : r.files) {
                J.arr(e, "images").add(s.upload(f));
            }
            return Store.ok("info", "Photos added", "inquiryId", J.s(e, "inquiryId"));
        }
        String target = target(r);
        switch (type) {
            case "product" -> Cat.need(s, target);
            case "order" -> need(s, u, target);
            case "contactus" -> {
                if (J.find(J.arr(StartApi.config(s), "inquiryCategories"), "id", r.s("categoryId")) == null) {
                    throw Store.fail("Please choose a category");
                }
            }
            case "customerScan" -> {
                if (target.isEmpty()) {
                    throw Store.fail("Please scan a barcode");
                }
            }
            default -> throw Store.fail("Unknown enquiry type");
        }
        String comments = r.need("comments", type.equals("customerScan") ? "Please describe the product." : "Please enter your message");
        if (comments.length() > 2000) {
            throw Store.fail("Your message is too long");
        }
        JsonObject e = enquiry(s, u, type, target, r.s("categoryId"), r.s("subject"), comments);
        for (byte[] f : r.files) {
            J.arr(e, "images").add(s.upload(f));
        }
        return J.o("result", "1", "info", type.equals("customerScan") ? "Thank you! We have received your note." : "Your enquiry has been sent",
                "inquiryId", J.s(e, "inquiryId"));
    }
}
