// Stand-in for the app's store backend (not available): the address book, postcodes and delivery preferences.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Addresses (endpoints §3): per user a list of shipping addresses with exactly one default, and one
 * billing address. Each address keeps its delivery preference (authority to leave, instructions).
 */
final class AddressApi {
    private AddressApi() {
    }

    static void register() {
        Store.on("users/get_user_address.php", r -> {
            JsonObject u = r.needUser();
            JsonArray ship = new JsonArray();
            for (JsonObject a : shipping(r.store, u)) {
                ship.add(shape(a, true));
            }
            JsonObject bill = billing(r.store, u);
            return Store.ok("addressData", J.o("shippingAddress", ship, "billingAddress",
                    bill == null ? J.o("addressId", "", "userId", AccountApi.uid(u), "isDefault", "false", "firstName", "", "lastName", "",
                            "companyName", "", "address1", "", "address2", "", "suburb", "", "postcode", "", "state", "", "city", "",
                            "country", "", "addressToLine", "") : shape(bill, false)));
        });
        Store.on("users/update_user_address.php", AddressApi::save);
        Store.on("users/delete_user_address.php", r -> {
            JsonObject u = r.needUser();
            JsonObject a = need(r.store, u, r.s("addressId"));
            if (J.s(a, "type").equals("billing")) {
                throw Store.fail("The billing address can't be deleted");
            }
            J.remove(r.store.list("addresses"), x -> x == a);
            if (J.b(a, "isDefault")) {
                List<JsonObject> rest = shipping(r.store, u);
                if (!rest.isEmpty()) {
                    rest.get(0).addProperty("isDefault", true);
                }
            }
            return Store.ok("info", "Address deleted");
        });
        Store.on("users/update_default_address.php", r -> {
            JsonObject u = r.needUser();
            JsonObject a = need(r.store, u, r.s("addressId"));
            if (!J.s(a, "type").equals("shipping")) {
                throw Store.fail("Please choose a delivery address");
            }
            for (JsonObject x : shipping(r.store, u)) {
                x.addProperty("isDefault", x == a);
            }
            JsonObject cart = J.obj(r.store.map("carts"), "u:" + AccountApi.uid(u));
            if (cart != null) {
                cart.remove("shippingAddressId");
            }
            return Store.ok("info", "Default address updated");
        });
        Store.on("users/get_suburb_postcode.php", r -> {
            String q = r.need("postcode", "Please enter a postcode").toLowerCase();
            JsonArray a = new JsonArray();
            for (JsonObject p : J.objs(J.arr(StartApi.config(r.store), "postcodes"))) {
                if (J.s(p, "postcode").startsWith(q) || J.s(p, "suburb").toLowerCase().startsWith(q)) {
                    a.add(J.o("suburb", J.s(p, "suburb"), "postcode", J.s(p, "postcode"), "state", J.s(p, "state"),
                            "postcode_name", J.s(p, "suburb") + ", " + J.s(p, "state") + " " + J.s(p, "postcode")));
                }
            }
            if (a.size() == 0) {
                return J.o("result", 0, "info", "No suburbs found for " + q, "addressId", "", "postcodeArray", a);
            }
            return Store.ok("addressId", "", "postcodeArray", a);
        });
        Store.on("users/update_address_user_preference.php", r -> {
            JsonObject u = r.needUser();
            JsonObject a = need(r.store, u, r.s("addressId"));
            String text = r.s("deliveryInstructions");
            if (text.length() > 200) {
                throw Store.fail("Delivery instructions must be 200 characters or fewer");
            }
            a.addProperty("atl", r.b("atl"));
            a.addProperty("deliveryInstructions", text);
            return Store.ok("info", "Delivery preference saved");
        });
    }

    static List<JsonObject> shipping(Store s, JsonObject u) {
        return J.where(s.list("addresses"), a -> J.s(a, "userId").equals(AccountApi.uid(u)) && J.s(a, "type").equals("shipping"));
    }

    static JsonObject billing(Store s, JsonObject u) {
        List<JsonObject> l = J.where(s.list("addresses"), a -> J.s(a, "userId").equals(AccountApi.uid(u)) && J.s(a, "type").equals("billing"));
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject defaultShipping(Store s, JsonObject u) {
        for (JsonObject a : shipping(s, u)) {
            if (J.b(a, "isDefault")) {
                return a;
            }
        }
        return null;
    }

    static JsonObject need(Store s, JsonObject u, String id) {
        JsonObject a = J.find(s.list("addresses"), "addressId", id);
        if (a == null || !J.s(a, "userId").equals(AccountApi.uid(u))) {
            throw Store.fail("Address not found");
        }
        return a;
    }

    /** bean MaddressData / CheckAddress entries. */
    static JsonObject shape(JsonObject a, boolean withDefault) {
        JsonObject o = J.o("addressId", J.s(a, "addressId"), "userId", J.s(a, "userId"));
        if (withDefault) {
            o.addProperty("isDefault", String.valueOf(J.b(a, "isDefault")));
        }
        J.put(o, a, "firstName", "lastName", "companyName", "address1", "address2", "suburb", "postcode", "state", "city", "country");
        o.addProperty("addressToLine", OrderApi.addressLine(a));
        return o;
    }

    /** The checkout / summary address pair (bean CheckAddress); null without a delivery address. */
    static JsonObject checkAddress(Store s, JsonObject u) {
        JsonObject ship = defaultShipping(s, u);
        if (ship == null) {
            return null;
        }
        JsonObject bill = billing(s, u);
        return J.o("shippingAddress", shape(ship, true), "billingAddress", shape(bill == null ? ship : bill, false));
    }

    private static Object save(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        String action = r.s("action");
        JsonObject in = J.obj(r.p, "addressArray");
        if (in == null) {
            in = tryObject(r.s("addressArray"));
        }
        if (in == null) {
            throw Store.fail("Please enter an address");
        }
        String type = J.s(in, "addressType", "shipping");
        if (!type.equals("shipping") && !type.equals("billing")) {
            throw Store.fail("Unknown address type");
        }
        String[][] required = {{"firstName", "Please enter a first name"}, {"lastName", "Please enter a last name"},
                {"address1", "Please enter a street address"}, {"postcode", "Please enter a postcode"},
                {"suburb", "Please choose a suburb"}, {"state", "Please choose a state"}};
        for (String[] req : required) {
            if (J.s(in, req[0]).trim().isEmpty()) {
                throw Store.fail(req[1]);
            }
        }
        String postcode = J.s(in, "postcode").trim();
        if (!postcode.matches("\\d{4}")) {
            throw Store.fail("Please enter a valid 4-digit postcode");
        }
        boolean known = false;
        for (JsonObject p : J.objs(J.arr(StartApi.config(s), "postcodes"))) {
            known |= J.s(p, "postcode").equals(postcode) && J.s(p, "suburb").equalsIgnoreCase(J.s(in, "suburb").trim());
        }
        if (!known) {
            throw Store.fail("The suburb does not match the postcode");
        }
        JsonObject a;
        if (type.equals("billing")) {
            a = billing(s, u);
        } else if (action.equals("update")) {
            a = need(s, u, J.s(in, "addressId"));
        } else if (action.equals("save")) {
            a = null;
        } else {
            throw Store.fail("Unknown action");
        }
        if (a == null) {
            a = J.o("addressId", s.nextId("address"), "userId", AccountApi.uid(u), "type", type,
                    "isDefault", type.equals("shipping") && defaultShipping(s, u) == null, "country", "Australia",
                    "atl", true, "deliveryInstructions", "");
            s.list("addresses").add(a);
        }
        for (String k : new String[]{"firstName", "lastName", "companyName", "address1", "address2", "suburb", "state"}) {
            a.addProperty(k, J.s(in, k).trim());
        }
        a.addProperty("postcode", postcode);
        a.addProperty("city", J.s(in, "suburb").trim());
        return Store.ok("info", "Address saved", "addressId", J.s(a, "addressId"));
    }

    private static JsonObject tryObject(String text) {
        try {
            return J.parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
