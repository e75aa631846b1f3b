// Stand-in for the app's store backend (not available): product pages, reviews, favourites and the user's product lists.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Product detail and its side calls (endpoints §4.3, 4.6-4.13). */
final class ProductApi {
    private ProductApi() {
    }

    static void register() {
        Store.on("GET app/product/*", r -> Store.ok("productData", Cat.detail(r.store, Cat.need(r.store, r.tail), viewer(r), false)));
        Store.on("products/get_product_detail.php", r -> Store.ok("productData",
                Cat.detail(r.store, Cat.need(r.store, r.need("productId", "Product is required")), viewer(r), false)));
        Store.on("products/get_product_review.php", r -> {
            String id = Cat.id(Cat.need(r.store, r.need("productId", "Product is required")));
            List<JsonObject> all = Cat.reviews(r.store, id);
            long positive = all.stream().filter(x -> J.i(x, "rating") >= 4).count();
            JsonArray a = new JsonArray();
            for (JsonObject x : r.page(all, 10)) {
                String name = J.s(x, "username");
                JsonArray imgs = new JsonArray();
                int n = 0;
                for (String url : J.strs(J.arr(x, "images"))) {
                    imgs.add(J.o("imageId", ++n, "imageURL", url));
                }
                a.add(J.o("reviewId", J.s(x, "reviewId"), "userId", J.s(x, "userId"), "firstLetter", name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(),
                        "username", name, "reviewDateTime", J.date(x.get("time").getAsLong(), "dd/MM/yyyy"), "userState", J.s(x, "userState"),
                        "comment", J.s(x, "comment"), "productRecommend", J.b(x, "recommend") ? "Yes, I recommend this product" : "No, I don't recommend this product",
                        "rating", J.i(x, "rating"), "reviewImage", imgs));
            }
            return Store.ok("totalReview", all.size() == 1 ? "1 review" : all.size() + " reviews",
                    "positiveRatio", all.isEmpty() ? "" : Math.round(positive * 100.0 / all.size()) + "% of reviewers recommend this product",
                    "reviewData", a);
        });
        Store.on("products/get_product_description.php", r -> {
            JsonObject p = Cat.need(r.store, r.need("productId", "Product is required"));
            JsonArray tabs = J.a(J.o("descriptionTypeName", "Description", "description", J.s(p, "description")));
            for (JsonObject t : J.objs(J.arr(p, "tabs"))) {
                tabs.add(J.o("descriptionTypeName", J.s(t, "name"), "description", J.s(t, "html")));
            }
            return Store.ok("productDescription", J.s(p, "description"), "productDescriptionArray", tabs);
        });
        Store.on("products/get_product_plus.php", r -> {
            JsonObject p = Cat.need(r.store, r.need("productId", "Product is required"));
            List<String> pre = J.strs(r.arr("preselectedProductIdArray"));
            JsonArray groups = Cat.plusGroups(r.store, p);
            for (JsonObject g : J.objs(groups)) {
                for (JsonObject t : J.objs(J.arr(J.objs(J.arr(g, "tagGroupArray")).get(0), "tagArray"))) {
                    if (pre.contains(J.s(t, "tagId"))) {
                        t.addProperty("property", "selected");
                    }
                }
            }
            return Store.ok("productPlusData", groups);
        });
        Store.on("products/get_solution_detail.php", r -> {
            JsonObject sol = J.find(J.arr(StartApi.config(r.store), "solutions"), "groupId", r.s("groupId"));
            if (sol == null) {
                throw Store.fail("Solution not found");
            }
            JsonArray a = new JsonArray();
            for (JsonObject t : J.objs(J.arr(sol, "tags"))) {
                JsonArray products = new JsonArray();
                for (String id : J.strs(J.arr(t, "productIds"))) {
                    JsonObject p = Cat.product(r.store, id);
                    if (p != null) {
                        products.add(Cat.link(r.store, p, ""));
                    }
                }
                a.add(J.o("tagId", J.i(t, "tagId"), "groupId", J.i(sol, "groupId"), "tagName", J.s(t, "tagName"),
                        "description", J.s(t, "description"), "productArray", products));
            }
            return Store.ok("solutionDetailArray", a);
        });
        Store.on("users/update_user_product_favourite.php", r -> {
            JsonObject u = r.needUser();
            JsonObject p = Cat.need(r.store, r.need("productId", "Product is required"));
            JsonArray fav = J.arr(u, "favourites");
            switch (r.s("action")) {
                case "add" -> {
                    if (!J.contains(fav, Cat.id(p))) {
                        fav.add(Cat.id(p));
                    }
                }
                case "delete" -> fav.remove(J.el(Cat.id(p)));
                default -> throw Store.fail("Unknown action");
            }
            return J.o("result", "1", "info", r.s("action").equals("add") ? "Added to My Favourites" : "Removed from My Favourites");
        });
        Store.on("users/get_user_products_category.php", r -> {
            JsonObject u = r.needUser();
            Map<String, List<JsonObject>> tabs = byTopCategory(r.store, mine(r.store, u, r.s("type")));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : tabs.entrySet()) {
                JsonArray products = new JsonArray();
                for (JsonObject p : e.getValue()) {
                    products.add(Cat.link(r.store, p, purchased(r.store, u, Cat.id(p))));
                }
                a.add(J.o("categoryTagId", e.getKey(), "categoryTagName", Cat.categoryName(r.store, e.getKey()), "productArray", products));
            }
            return Store.ok("productCategory", a);
        });
        Store.on("users/get_user_products.php", r -> {
            JsonObject u = r.needUser();
            JsonArray a = new JsonArray();
            if (r.has("categoryTagId")) {
                List<JsonObject> list = byTopCategory(r.store, mine(r.store, u, r.s("type"))).getOrDefault(r.s("categoryTagId"), List.of());
                for (JsonObject p : r.page(list, 100)) {
                    a.add(Cat.link(r.store, p, purchased(r.store, u, Cat.id(p))));
                }
            } else {
                List<JsonObject> list = mine(r.store, u, "");
                for (JsonObject p : mine(r.store, u, "favourite")) {
                    if (!list.contains(p)) {
                        list.add(p);
                    }
                }
                int pos = 0;
                for (JsonObject p : r.page(list, 20)) {
                    a.add(Cat.info1(r.store, p, ++pos));
                }
            }
            return Store.ok("productArray", a);
        });
    }

    /** The user a product request is for: by userId / uuid, or by the user token the app got from app/user/uuid. */
    static JsonObject viewer(Req r) {
        JsonObject u = r.user();
        String token = r.s("userToken");
        if (u == null && token.startsWith("ut-")) {
            for (JsonObject x : J.objs(r.store.list("users"))) {
                if (!J.b(x, "deleted") && token.equals("ut-" + AccountApi.md5(AccountApi.uid(x) + J.s(x, "email")).substring(0, 16))) {
                    u = x;
                }
            }
        }
        return u;
    }

    /** Favourites (type "favourite") or recently purchased products, newest purchase first. */
    static List<JsonObject> mine(Store s, JsonObject u, String type) {
        List<JsonObject> l = new ArrayList<>();
        if (type.equals("favourite")) {
            for (String id : J.strs(J.arr(u, "favourites"))) {
                JsonObject p = Cat.product(s, id);
                if (p != null) {
                    l.add(p);
                }
            }
            return l;
        }
        for (JsonObject o : OrderApi.orders(s, u)) {
            for (JsonObject line : J.objs(J.arr(o, "lines"))) {
                JsonObject p = Cat.product(s, J.s(line, "productId"));
                if (p != null && !l.contains(p)) {
                    l.add(p);
                }
            }
        }
        return l;
    }

    private static String purchased(Store s, JsonObject u, String productId) {
        for (JsonObject o : OrderApi.orders(s, u)) {
            for (JsonObject line : J.objs(J.arr(o, "lines"))) {
                if (J.s(line, "productId").equals(productId)) {
                    return "Purchased " + J.date(o.get("createdAt").getAsLong(), "dd/MM/yyyy");
                }
            }
        }
        return "";
    }

    private static Map<String, List<JsonObject>> byTopCategory(Store s, List<JsonObject> products) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (JsonObject p : products) {
            JsonObject c = Cat.category(s, J.s(p, "categoryId"));
            while (c != null && !J.s(c, "parentId").equals("0")) {
                c = Cat.category(s, J.s(c, "parentId"));
            }
            m.computeIfAbsent(c == null ? "0" : J.s(c, "categoryId"), k -> new ArrayList<>()).add(p);
        }
        return m;
    }
}
