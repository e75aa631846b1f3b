// Stand-in for the app's store backend (not available): accounts, sessions, contact, preferences and notifications.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

/** Users (endpoints §2): log in by password, email code, Google or member QR code; sessions; the account pages. */
final class AccountApi {
    private AccountApi() {
    }

    private static final Random RANDOM = new Random();
    static final int PAGE = 10;

    /** The user of a legacy userId (with a live session) or of a session uuid; null for guests. */
    static JsonObject user(Store s, String userId, String uuid) {
        JsonObject sessions = s.map("sessions");
        if (!userId.isEmpty()) {
            JsonObject u = byId(s, userId);
            if (u != null) {
                for (String k : sessions.keySet()) {
                    if (J.s(sessions.getAsJsonObject(k), "userId").equals(userId)) {
                        return u;
                    }
                }
            }
            return null;
        }
        JsonObject session = J.obj(sessions, uuid);
        return session == null ? null : byId(s, J.s(session, "userId"));
    }

    static JsonObject byId(Store s, String userId) {
        JsonObject u = J.find(s.list("users"), "userId", userId);
        return u == null || J.b(u, "deleted") ? null : u;
    }

    static JsonObject byEmail(Store s, String email) {
        for (JsonObject u : J.objs(s.list("users"))) {
            if (!J.b(u, "deleted") && J.s(u, "email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    static String uid(JsonObject u) {
        return J.s(u, "userId");
    }

    static String name(JsonObject u) {
        return (J.s(u, "firstName") + " " + J.s(u, "lastName")).trim();
    }

    static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static void register() {
        Store.on("users/customer_login.php", AccountApi::login);
        Store.on("users/express_login_verify.php", r -> {
            if (!validEmail(r.s("username"))) {
                throw Store.fail("Please enter a valid email address");
            }
            return Store.ok();
        });
        Store.on("users/express_login_send_verification.php", r -> sendCode(r, "login"));
        Store.on("users/express_login.php", r -> {
            String email = r.need("username", "Account cannot be empty");
            checkCode(r, email, "login");
            JsonObject u = byEmail(r.store, email);
            if (u == null) {
                u = create(r.store, email, "", "", "");
            }
            return session(r, u);
        });
        Store.on("users/express_login_complete.php", r -> {
            JsonObject u = r.needUser();
            String first = r.need("firstName", "First Name cannot be empty!");
            String password = r.need("password", "Please Enter new password!");
            if (password.length() < 6) {
                throw Store.fail("Passwords must be at least 6 characters!");
            }
            u.addProperty("firstName", first);
            u.addProperty("password", password);
            return Store.ok();
        });
        Store.on("users/get_login_signup_text.php", r -> Store.ok("forgotPasswordInfoText", J.obj(StartApi.config(r.store), "forgotPasswordInfoText")));
        Store.on("users/reset_password_send_verification.php", r -> {
            if (byEmail(r.store, r.s("username")) == null) {
                throw Store.fail("No account found for this email");
            }
            return sendCode(r, "reset");
        });
        Store.on("users/reset_password.php", r -> {
            String email = r.need("username", "Account cannot be empty");
            JsonObject u = byEmail(r.store, email);
            if (u == null) {
                throw Store.fail("No account found for this email");
            }
            checkCode(r, email, "reset");
            String password = r.need("password", "Please Enter new password!");
            if (password.length() < 6) {
                throw Store.fail("Passwords must be at least 6 characters!");
            }
            u.addProperty("password", password);
            return session(r, u);
        });
        Store.on("users/customer_logout.php", r -> {
            JsonObject u = r.needUser();
            logout(r.store, uid(u), r.deviceToken());
            return Store.ok("info", "Logged out");
        });
        Store.on("users/get_setting_preference.php", r -> Store.ok("preference", preferences(r.store, r.needUser())));
        Store.on("users/update_setting_preference.php", r -> {
            JsonObject u = r.needUser();
            JsonObject chosen = J.sub(u, "preferences");
            for (JsonObject p : J.objs(r.arr("preference"))) {
                if (J.find(J.arr(StartApi.config(r.store), "preferences"), "id", J.s(p, "id")) == null) {
                    throw Store.fail("Unknown preference " + J.s(p, "id"));
                }
                chosen.addProperty(J.s(p, "id"), String.valueOf(J.b(p, "selected")));
            }
            return Store.ok();
        });
        Store.on("users/customer_account_delete.php", r -> {
            JsonObject u = r.needUser();
            JsonArray orders = new JsonArray();
            for (JsonObject o : OrderApi.orders(r.store, u)) {
                if (OrderApi.open(o)) {
                    orders.add(J.o("icon", "img:icon-orders", "text", "Order " + J.s(o, "orderId") + " is " + OrderApi.statusText(o), "color", "#c62828"));
                }
            }
            boolean canDelete = orders.size() == 0;
            return Store.ok("data", J.o("info", J.o("name", name(u), "email", J.s(u, "email")), "canDelete", canDelete, "orders", orders,
                    "text", J.o("text", canDelete ? "Deleting your account removes your details, pets, devices and points. This cannot be undone."
                            : "Your open orders will still be delivered. Deleting your account removes your details, pets, devices and points.", "color", "#c62828")));
        });
        Store.on("users/customer_account_delete_action.php", r -> {
            JsonObject u = r.needUser();
            u.addProperty("deleted", true);
            u.addProperty("email", "deleted-" + uid(u) + "@deleted");
            logout(r.store, uid(u), "");
            return Store.ok("info", "Account deleted Successfully");
        });
        Store.on("users/get_privacy_list.php", r -> Store.ok("list", J.arr(StartApi.config(r.store), "privacyList")));
        Store.on("users/get_user_contact.php", r -> {
            JsonObject u = r.needUser();
            return Store.ok("customerName", name(u), "userCode", J.s(u, "userCode"),
                    "contactArray", J.o("name", name(u), "phoneNumber", J.s(u, "phone"), "mobileNumber", J.s(u, "mobile")),
                    "livechart", J.o("name", name(u), "email", J.s(u, "email")));
        });
        Store.on("users/update_user_contact.php", r -> {
            JsonObject u = r.needUser();
            String type = r.s("type"), value = r.s("value");
            switch (type) {
                case "name": {
                    if (value.isEmpty()) {
                        throw Store.fail("Name cannot be empty");
                    }
                    int sp = value.indexOf(' ');
                    u.addProperty("firstName", sp < 0 ? value : value.substring(0, sp));
                    u.addProperty("lastName", sp < 0 ? "" : value.substring(sp + 1).trim());
                    break;
                }
                case "phone":
                case "mobile":
                    if (!value.isEmpty() && !value.matches("[0-9 +()-]{6,20}")) {
                        throw Store.fail("Please enter a valid phone number");
                    }
                    u.addProperty(type, value);
                    break;
                default:
                    throw Store.fail("Unknown contact field");
            }
            return Store.ok("info", "Updated Successfully");
        });
        Store.on("users/get_notification_list.php", AccountApi::notifications);
        Store.on("users/mark_notification_read.php", r -> {
            JsonObject u = r.needUser();
            JsonObject n = J.find(r.store.list("notifications"), "notificationId", r.s("notificationId"));
            if (n == null || !J.s(n, "userId").equals(uid(u))) {
                throw Store.fail("Notification not found");
            }
            String status = r.s("status");
            if (!status.equals("read") && !status.equals("delete")) {
                throw Store.fail("Unknown status");
            }
            n.addProperty("status", status.equals("delete") ? "deleted" : "read");
            return Store.ok();
        });
        Store.on("app/user/uuid/*", r -> {
            JsonObject u = r.user();
            for (JsonObject x : J.objs(r.store.list("users"))) {
                String salted = md5(uid(x) + J.s(StartApi.config(r.store), "secureSalt"));
                if (u == null && salted.equalsIgnoreCase(r.tail) && user(r.store, uid(x), "") != null) {
                    u = x;
                }
            }
            JsonObject sessions = r.store.map("sessions");
            for (String k : u != null || r.deviceToken().isEmpty() ? List.<String>of() : sessions.keySet()) {
                JsonObject session = sessions.getAsJsonObject(k);
                JsonObject last = J.s(session, "deviceToken").equals(r.deviceToken()) ? byId(r.store, J.s(session, "userId")) : null;
                u = last != null ? last : u;
            }
            if (u == null) {
                throw Store.login();
            }
            return Store.ok("data", "ut-" + md5(uid(u) + J.s(u, "email")).substring(0, 16));
        });
    }

    // ---- login ----

    private static Object login(Req r) {
        Store s = r.store;
        String type = r.s("loginType", "bpp");
        JsonObject u;
        if (type.equals("google")) {
            String email = r.need("email", "Google sign-in failed");
            String googleId = r.need("oAuthSourceId", "Google sign-in failed");
            u = J.find(s.list("users"), "googleId", googleId);
            if (u == null || J.b(u, "deleted")) {
                u = byEmail(s, email);
            }
            if (u == null) {
                String name = r.s("name");
                int sp = name.indexOf(' ');
                u = create(s, email, sp < 0 ? name : name.substring(0, sp), sp < 0 ? "" : name.substring(sp + 1), "");
            }
            u.addProperty("googleId", googleId);
        } else if (type.equals("qrcode")) {
            String code = r.need("qrcode", "Invalid QR code");
            u = J.find(s.list("users"), "userCode", code);
            if (u == null || J.b(u, "deleted")) {
                throw Store.fail("This QR code does not belong to a member");
            }
        } else {
            String email = r.need("email", "Email cannot be empty");
            String password = r.need("password", "Password cannot be empty");
            if (!validEmail(email)) {
                throw Store.fail("Please enter a valid email address");
            }
            u = byEmail(s, email);
            if (u == null) {
                throw Store.fail("No account found for this email");
            }
            if (!J.s(u, "password").equals(password)) {
                throw Store.fail("Incorrect email or password");
            }
        }
        return session(r, u);
    }

    static JsonObject create(Store s, String email, String first, String last, String password) {
        String id = s.nextId("user");
        JsonObject u = J.o("userId", id, "email", email, "password", password, "firstName", first, "lastName", last,
                "phone", "", "mobile", "", "userCode", "M" + (100000 + Integer.parseInt(id)), "googleId", "", "state", "",
                "deleted", false, "favourites", new JsonArray(), "clipped", new JsonArray(), "usedCampaigns", new JsonArray(),
                "preferences", new JsonObject(), "membership", J.o("joined", false, "level", "basic"), "pin", String.valueOf(100000 + RANDOM.nextInt(900000)));
        s.list("users").add(u);
        notify(s, id, "Welcome to the store", "Thanks for creating an account.", "homePage", "");
        return u;
    }

    /** Starts a session: a new uuid bound to the user and this install; the guest cart joins the user's. */
    private static Object session(Req r, JsonObject u) {
        String uuid = Store.token();
        String device = r.deviceToken();
        r.store.map("sessions").add(uuid, J.o("userId", uid(u), "deviceToken", device, "created", System.currentTimeMillis()));
        if (!device.isEmpty()) {
            JsonObject d = J.sub(r.store.map("deviceRegistry"), device);
            d.addProperty("userId", uid(u));
            for (String k : new String[]{"pushNotificationToken", "oneSignalPlayerId", "oneSignalAppId", "postalCode", "locality", "latitude", "longitude"}) {
                if (r.has(k)) {
                    d.add(k, r.p.get(k));
                }
            }
        }
        CartApi.merge(r.store, device, uid(u));
        return Store.ok("info", "Login Successfully", "loginUserData", J.o("loginUserId", uid(u), "loginUserFirstName", J.s(u, "firstName"),
                "loginUserLastName", J.s(u, "lastName"), "uuid", uuid));
    }

    private static void logout(Store s, String userId, String device) {
        JsonObject sessions = s.map("sessions");
        List<String> mine = sessions.keySet().stream().filter(k -> J.s(sessions.getAsJsonObject(k), "userId").equals(userId)).toList();
        List<String> here = mine.stream().filter(k -> J.s(sessions.getAsJsonObject(k), "deviceToken").equals(device)).toList();
        for (String k : device.isEmpty() || here.isEmpty() ? mine : here) {
            sessions.remove(k);
        }
        JsonObject d = J.obj(s.map("deviceRegistry"), device);
        if (d != null) {
            d.addProperty("userId", "");
        }
    }

    private static Object sendCode(Req r, String purpose) {
        String email = r.need("username", "Account cannot be empty");
        if (!validEmail(email)) {
            throw Store.fail("Please enter a valid email address");
        }
        int code = 100000 + RANDOM.nextInt(900000);
        r.store.map("verifyCodes").add(email.toLowerCase(), J.o("code", String.valueOf(code), "purpose", purpose,
                "expires", System.currentTimeMillis() + 15 * 60 * 1000L));
        JsonObject reply = Store.ok("info", "A verification code has been sent to " + email, "resendIntervalValue", 60, "resendIntervalUnit", "seconds");
        if (purpose.equals("reset")) {
            reply.addProperty("verifyCode", code);
        }
        return reply;
    }

    private static void checkCode(Req r, String email, String purpose) {
        JsonObject c = J.obj(r.store.map("verifyCodes"), email.toLowerCase());
        if (c == null || !J.s(c, "purpose").equals(purpose)) {
            throw Store.fail("Please request a verification code first");
        }
        if (c.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw Store.fail("The verification code has expired");
        }
        if (!J.s(c, "code").equals(r.s("verifyCode"))) {
            throw Store.fail("The verification code is incorrect");
        }
        r.store.map("verifyCodes").remove(email.toLowerCase());
    }

    static JsonArray preferences(Store s, JsonObject u) {
        JsonArray a = new JsonArray();
        JsonObject chosen = J.sub(u, "preferences");
        for (JsonObject p : J.objs(J.arr(StartApi.config(s), "preferences"))) {
            a.add(J.o("id", J.s(p, "id"), "name", J.s(p, "name"), "selected", J.s(chosen, J.s(p, "id"), J.s(p, "selected"))));
        }
        return a;
    }

    // ---- notifications ----

    /** Adds a notification for a user; its url is the app's deep link to the landing. */
    static void notify(Store s, String userId, String title, String message, String landingType, String landingData) {
        s.list("notifications").add(J.o("notificationId", s.nextId("notification"), "userId", userId, "title", title,
                "message", message, "landingType", landingType, "landingData", landingData, "image", "img:note-" + landingType,
                "status", "", "time", System.currentTimeMillis()));
    }

    private static Object notifications(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> mine = J.where(r.store.list("notifications"), n -> J.s(n, "userId").equals(uid(u)) && !J.s(n, "status").equals("deleted"));
        mine.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        long unread = mine.stream().filter(n -> !J.s(n, "status").equals("read")).count();
        int page = Math.max(1, r.i("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(mine.size(), page * PAGE); i++) {
            JsonObject n = mine.get(i);
            String lt = J.s(n, "landingType"), ld = J.s(n, "landingData");
            String url = r.store.root + lt + "/" + (ld.isEmpty() ? lt : ld);
            JsonObject data = J.o("status", J.s(n, "status"), "title", J.s(n, "title"), "message", J.s(n, "message"), "url", url,
                    "image", J.s(n, "image"), "orderId", lt.startsWith("order") ? ld : "", "addressId", "", "landingType", lt,
                    "landingData", ld, "categoryId", "", "productId", lt.equals("product") ? ld : "", "voucherId", "", "petId", "",
                    "deviceId", "", "groupId", "", "reminderId", "", "promotionId", "", "connectMode", "", "landingPageKeywords", "",
                    "searchString", "", "messageColor", "#212121", "messageFontSize", "14", "tags", new JsonArray());
            rows.add(J.o("notificationId", J.s(n, "notificationId"), "image", J.s(n, "image"),
                    "dateTime", J.date(n.get("time").getAsLong(), "dd/MM/yyyy HH:mm"), "dataArray", data));
        }
        if (page > 1 && rows.size() == 0) {
            throw Store.fail("No more notifications");
        }
        return Store.ok("totalCount", String.valueOf(unread), "notificationArray", rows);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
