// Stand-in for the app's store backend (not available): the catalogue and the product shapes the app's lists and pages read.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Products, prices, stock, ratings, categories, intervals, and every tile shape built from them. */
final class Cat {
    private Cat() {
    }

    static List<JsonObject> products(Store s) {
        return J.objs(s.list("products"));
    }

    static JsonObject product(Store s, String id) {
        return J.find(s.list("products"), "productId", id);
    }

    static JsonObject need(Store s, String id) {
        JsonObject p = product(s, id);
        if (p == null) {
            throw Store.fail("Product not found");
        }
        return p;
    }

    static String id(JsonObject p) {
        return J.s(p, "productId");
    }

    static long price(JsonObject p) {
        return J.i(p, "price");
    }

    static long srp(JsonObject p) {
        return J.i(p, "srp");
    }

    static int adPercent(Store s) {
        return J.i(s.map("config"), "autoDeliveryDiscount");
    }

    static long adPrice(Store s, JsonObject p) {
        return Math.round(price(p) * (100 - adPercent(s)) / 100.0);
    }

    static boolean canAuto(JsonObject p) {
        return J.b(p, "autoDelivery");
    }

    static int stock(JsonObject p) {
        return J.i(p, "stock");
    }

    static String image(Store s, JsonObject p) {
        List<String> imgs = J.strs(J.arr(p, "images"));
        return imgs.isEmpty() ? s.img("img:product") : s.img(imgs.get(0));
    }

    static List<String> images(Store s, JsonObject p) {
        List<String> l = new ArrayList<>();
        for (String i : J.strs(J.arr(p, "images"))) {
            l.add(s.img(i));
        }
        return l;
    }

    static String stockText(JsonObject p) {
        int n = stock(p);
        return n <= 0 ? "Out Of Stock" : n <= 5 ? "Only " + n + " left" : "";
    }

    static String stockColor(JsonObject p) {
        return stock(p) <= 0 ? "#c62828" : stock(p) <= 5 ? "#ef6c00" : "#2e7d32";
    }

    static String save(JsonObject p) {
        return srp(p) > price(p) ? "Save " + J.money(srp(p) - price(p)) : "";
    }

    static String srpText(JsonObject p) {
        return srp(p) > price(p) ? "RRP " + J.money(srp(p)) : "";
    }

    static String postageText(Store s, JsonObject p) {
        JsonObject std = J.objs(J.arr(s.map("config"), "postageMethods")).get(0);
        return "Free delivery over " + J.money(J.i(std, "freeOver"));
    }

    /** Reviews of a product, newest first. */
    static List<JsonObject> reviews(Store s, String productId) {
        List<JsonObject> l = J.where(s.list("reviews"), r -> J.s(r, "productId").equals(productId));
        l.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return l;
    }

    static double rating(Store s, String productId) {
        List<JsonObject> l = reviews(s, productId);
        double sum = 0;
        for (JsonObject r : l) {
            sum += J.i(r, "rating");
        }
        return l.isEmpty() ? 0 : Math.round(sum / l.size() * 10) / 10.0;
    }

    static String reviewsText(Store s, String productId) {
        int n = reviews(s, productId).size();
        return n == 1 ? "1 review" : n + " reviews";
    }

    static boolean hasReviews(Store s, String productId) {
        return !reviews(s, productId).isEmpty();
    }

    static JsonObject category(Store s, String id) {
        return J.find(s.list("categories"), "categoryId", id);
    }

    static String categoryName(Store s, String id) {
        return J.s(category(s, id), "categoryName");
    }

    /** "Dog > Dog Food". */
    static String categoryPath(Store s, String id) {
        JsonObject c = category(s, id);
        if (c == null) {
            return "";
        }
        String parent = J.s(c, "parentId");
        return parent.equals("0") ? J.s(c, "categoryName") : categoryPath(s, parent) + " > " + J.s(c, "categoryName");
    }

    /** The category and all below it. */
    static List<String> categoryTree(Store s, String id) {
        List<String> l = new ArrayList<>();
        l.add(id);
        for (JsonObject c : J.objs(s.list("categories"))) {
            if (J.s(c, "parentId").equals(id)) {
                l.addAll(categoryTree(s, J.s(c, "categoryId")));
            }
        }
        return l;
    }

    static boolean inCategory(Store s, JsonObject p, String categoryId) {
        return categoryTree(s, categoryId).contains(J.s(p, "categoryId"));
    }

    /** Products of the same variant group, in catalogue order. */
    static List<JsonObject> variants(Store s, JsonObject p) {
        return J.where(s.list("products"), q -> J.s(q, "group").equals(J.s(p, "group")));
    }

    // ---- intervals ----

    static List<JsonObject> intervalList(Store s) {
        return J.objs(J.arr(s.map("config"), "intervals"));
    }

    static String intervalName(Store s, int id) {
        for (JsonObject i : intervalList(s)) {
            if (J.i(i, "intervalId") == id) {
                return J.s(i, "intervalName");
            }
        }
        return "Once Only";
    }

    static int intervalDays(Store s, int id) {
        for (JsonObject i : intervalList(s)) {
            if (J.i(i, "intervalId") == id) {
                return J.i(i, "days");
            }
        }
        return 0;
    }

    static boolean intervalKnown(Store s, int id) {
        return id == 0 || intervalDays(s, id) > 0;
    }

    /** IntervalFullData rows; with once-only first when asked (the cart's picker offers it). */
    static JsonArray intervals(Store s, String productId, boolean onceOnly, int selected) {
        JsonArray a = new JsonArray();
        if (onceOnly) {
            a.add(J.o("productId", productId, "autoServiceType", "delivery", "intervalId", 0, "intervalName", "Once Only", "isDefault", selected == 0));
        }
        for (JsonObject i : intervalList(s)) {
            int id = J.i(i, "intervalId");
            a.add(J.o("productId", productId, "autoServiceType", "delivery", "intervalId", id,
                    "intervalName", J.s(i, "intervalName"), "isDefault", selected < 0 ? id == 2 : id == selected));
        }
        return a;
    }

    // ---- small shapes ----

    static JsonObject ga(String category, String label, String value) {
        return J.o("category", category, "label", label, "value", value);
    }

    static JsonArray adCallOuts(Store s, JsonObject p) {
        JsonArray a = new JsonArray();
        if (canAuto(p)) {
            String callOut = J.s(p, "callOut");
            a.add(J.o("adCallOutText", callOut.isEmpty() ? "New" : callOut, "adCallOutTextColor", "#ffffff", "adCallOutTextBGColor", "#ef6c00"));
            a.add(J.o("adCallOutText", adPercent(s) + "% off Auto Delivery", "adCallOutTextColor", "#ffffff", "adCallOutTextBGColor", "#2e7d32"));
        }
        return a;
    }

    /** A PLP variance (bean MyProductionInfoPLP.Variance). */
    static JsonObject plpVariance(Store s, JsonObject p, boolean isDefault, int position) {
        String id = id(p);
        boolean out = stock(p) <= 0;
        boolean preOrder = out && J.b(p, "preOrder");
        String declaration = J.s(p, "selfDeclaration");
        return J.o("productId", id, "productName", J.s(p, "name"), "productImage", image(s, p),
                "productBrand", J.s(p, "brand"), "productPrice", J.money(price(p)), "productSRP", srpText(p),
                "productOurPrice", J.money(price(p)), "productSave", save(p),
                "autoDeliveryPrice", canAuto(p) ? J.money(adPrice(s, p)) : "", "isAutoDelivery", String.valueOf(canAuto(p)),
                "isPlusProduct", String.valueOf(!J.arr(p, "plus").isEmpty()), "productNameIcon", "",
                "isDefault", isDefault ? 1 : 0, "productRatingCount", String.valueOf(rating(s, id)),
                "productReviews", reviewsText(s, id), "showProductRatingStar", String.valueOf(hasReviews(s, id)),
                "showProductReviewsText", String.valueOf(hasReviews(s, id)), "productListMessage", postageText(s, p),
                "productCallOut", J.s(p, "callOut"), "varianceName", J.s(p, "variance"),
                "productStock", stockText(p), "productStockColor", stockColor(p), "hasAdCampaign", "false",
                "productPostage", "", "productPostageColor", "#757575", "productPosition", String.valueOf(position),
                "gaData", J.o("category", "Product List", "action", "click", "label", J.s(p, "name"), "value", id),
                "hasCoupon", String.valueOf(!CampaignApi.clipFor(s, id).isEmpty()),
                "addToCart", J.o("enabled", !out, "pre_order", preOrder,
                        "text", out ? (preOrder ? "Register Interest" : "Out Of Stock") : "Add To Cart",
                        "customer_self_declaration", String.valueOf(!declaration.isEmpty())),
                "adCallOutArray", adCallOuts(s, p));
    }

    /** A PLP group of variants (bean MyProductionInfoPLP); the shown variant is the first in stock. */
    static JsonObject plpGroup(Store s, List<JsonObject> group, int position) {
        JsonObject shown = group.get(0);
        for (JsonObject p : group) {
            if (stock(p) > 0) {
                shown = p;
                break;
            }
        }
        JsonArray vs = new JsonArray();
        for (JsonObject p : group) {
            vs.add(plpVariance(s, p, p == shown, position));
        }
        return J.o("id", J.s(shown, "group"), "variance_name", "Size",
                "reviews", J.o("num_of_reviews", String.valueOf(reviews(s, id(shown)).size()), "review_stars", String.valueOf(rating(s, id(shown)))),
                "variances", vs);
    }

    /** A legacy grid tile (bean Myproductinfo1). */
    static JsonObject info1(Store s, JsonObject p, int position) {
        String id = id(p);
        return J.o("productId", id, "deviceId", "", "productName", J.s(p, "name"), "productNameIcon", "",
                "productSave", save(p), "productSRP", srpText(p), "productPrice", J.money(price(p)),
                "productCallOut", J.s(p, "callOut"), "productImage", image(s, p), "productStock", stockText(p),
                "productStockColor", stockColor(p), "productListMessage", postageText(s, p),
                "isPlusProduct", String.valueOf(!J.arr(p, "plus").isEmpty()), "isAutoDelivery", String.valueOf(canAuto(p)),
                "autoDeliveryPrice", canAuto(p) ? J.money(adPrice(s, p)) : "", "adCallOutArray", adCallOuts(s, p),
                "showProductRatingStar", hasReviews(s, id), "showProductReviewsText", hasReviews(s, id),
                "productReviews", reviewsText(s, id), "productRatingCount", String.valueOf(rating(s, id)),
                "productPosition", position, "gaData", ga("Product List", J.s(p, "name"), id), "quantity", "1");
    }

    /** A linked-product row (bean MLinkpromodetailData). */
    static JsonObject link(Store s, JsonObject p, String purchaseDate) {
        String id = id(p);
        return J.o("productId", Integer.parseInt(id), "productName", J.s(p, "name"), "productImage", image(s, p),
                "productBrand", J.s(p, "brand"), "productPrice", J.money(price(p)), "productSRP", srpText(p),
                "productOurPrice", J.money(price(p)), "productSave", save(p), "productStock", stockText(p),
                "productStockColor", stockColor(p), "productCallOut", J.s(p, "callOut"),
                "productRatingCount", (int) Math.round(rating(s, id)), "productReviews", reviewsText(s, id),
                "showProductRatingStar", String.valueOf(hasReviews(s, id)), "showProductReviewsText", String.valueOf(hasReviews(s, id)),
                "productPostage", "", "productPostageColor", "#757575", "productPurchaseDate", purchaseDate,
                "productListMessage", postageText(s, p));
    }

    /** A pop-up page / add-to-existing tile (bean ProductData) with its variants. */
    static JsonObject pdata(Store s, JsonObject p, int quantity) {
        JsonObject o = pdataOne(s, p, quantity);
        JsonArray vs = new JsonArray();
        for (JsonObject v : variants(s, p)) {
            JsonObject vo = pdataOne(s, v, quantity);
            vo.addProperty("productVarianceDefault", id(v).equals(id(p)));
            vs.add(vo);
        }
        o.add("variances", vs);
        return o;
    }

    private static JsonObject pdataOne(Store s, JsonObject p, int quantity) {
        String id = id(p);
        return J.o("productId", Integer.parseInt(id), "productImage", image(s, p), "productBrand", J.s(p, "brand"),
                "productName", J.s(p, "name"), "productCallOut", J.s(p, "callOut"),
                "showProductRatingStar", hasReviews(s, id), "showProductReviewsText", hasReviews(s, id),
                "productRatingCount", String.valueOf(rating(s, id)), "productReviews", reviewsText(s, id),
                "productListMessage", postageText(s, p), "productStock", stockText(p), "productStockColor", stockColor(p),
                "productPrice", J.money(price(p)), "productVariance", J.s(p, "variance"), "quantity", quantity);
    }

    /** A plus / buy-together option (ProductPlusPreselectedArrayBean). */
    static JsonObject plusOption(Store s, JsonObject p, String groupName, int plusId) {
        String id = id(p);
        return J.o("groupName", groupName, "productId", Integer.parseInt(id), "productName", J.s(p, "name"),
                "productListMessage", postageText(s, p), "srp", srp(p) / 100.0, "currentPrice", price(p) / 100.0,
                "showPrice", J.money(price(p)), "price", price(p) / 100.0, "rebateValue", save(p), "rebate", save(p),
                "productRatingCount", (int) Math.round(rating(s, id)), "productImage", image(s, p),
                "productReviews", reviewsText(s, id), "onSaleId", 0, "showSRP", srpText(p),
                "showProductReviewsText", hasReviews(s, id), "showProductRatingStar", hasReviews(s, id),
                "plusTagGroupId", plusId, "autoDeliveryPrice", adPrice(s, p) / 100.0);
    }

    /** The plus groups of a product: one group per add-on, nothing chosen yet. */
    static JsonArray plusGroups(Store s, JsonObject p) {
        JsonArray a = new JsonArray();
        int plusId = 0;
        for (String pid : J.strs(J.arr(p, "plus"))) {
            JsonObject q = product(s, pid);
            if (q != null) {
                a.add(plusGroup(s, q, ++plusId, "Add " + J.s(q, "name"), false));
            }
        }
        return a;
    }

    /** One option group offering product q, its tag already selected when the group comes preselected. */
    static JsonObject plusGroup(Store s, JsonObject q, int plusId, String group, boolean selected) {
        int pid = Integer.parseInt(id(q));
        JsonObject option = plusOption(s, q, group, plusId);
        return J.o("plusId", plusId, "plusName", group, "productListArray", J.a(option), "selectedProductData", option,
                "tagGroupArray", J.a(J.o("groupId", plusId, "groupName", group, "tagArray",
                        J.a(J.o("tagId", pid, "tagName", J.s(q, "variance"), "property", selected ? "selected" : "selectable",
                                "productIdArray", J.a(pid))))));
    }

    /** Other products of the orders that hold p, in order of first appearance. */
    static List<JsonObject> boughtWith(Store s, JsonObject p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : J.objs(s.list("orders"))) {
            List<JsonObject> lines = J.objs(J.arr(o, "lines"));
            if (lines.stream().anyMatch(x -> J.s(x, "productId").equals(id(p)))) {
                for (JsonObject x : lines) {
                    JsonObject q = product(s, J.s(x, "productId"));
                    if (q != null && q != p && !l.contains(q)) {
                        l.add(q);
                    }
                }
            }
        }
        return l;
    }

    /** The product page (bean MProductdetaildata); nested entries carry no further lists. */
    static JsonObject detail(Store s, JsonObject p, JsonObject user, boolean nested) {
        String id = id(p);
        boolean out = stock(p) <= 0;
        boolean auto = canAuto(p);
        List<String> imgs = images(s, p);
        JsonArray videos = new JsonArray();
        for (String i : imgs) {
            videos.add(J.o("type", "image", "imageURL", i, "videoURL", "", "videoWebURL", ""));
        }
        JsonObject o = J.o("productId", id, "productName", J.s(p, "name"), "productDisplayTitle", J.s(p, "name"),
                "productPriceValue", String.format(Locale.US, "%.2f", price(p) / 100.0),
                "productSRP", srpText(p), "productPrice", J.money(price(p)), "productOurPrice", J.money(price(p)),
                "productSave", save(p), "productStock", stockText(p), "productStockColor", stockColor(p),
                "productImages", imgs, "productImagesThumb", imgs, "productImagesVideos", videos,
                "productImage", image(s, p), "productBrand", J.s(p, "brand"),
                "productCategory", categoryName(s, J.s(p, "categoryId")), "productCategoryPath", categoryPath(s, J.s(p, "categoryId")),
                "productDescription", J.s(p, "description"), "isPlusProduct", String.valueOf(!J.arr(p, "plus").isEmpty()),
                "productRatingCount", rating(s, id), "productCallOut", J.s(p, "callOut"), "productReviews", reviewsText(s, id),
                "showProductRatingStar", String.valueOf(hasReviews(s, id)), "showProductReviewsText", String.valueOf(hasReviews(s, id)),
                "isFavourite", String.valueOf(user != null && J.contains(J.arr(user, "favourites"), id)),
                "showAddToCartBtn", String.valueOf(!out), "showViewDetailsBtn", "false", "ShowAltProduct", String.valueOf(out),
                "productNameIcon", "", "productPostage", "", "productPostageColor", "#757575",
                "productListMessage", postageText(s, p), "canAutoDelivery", String.valueOf(auto), "preselectAutoDelivery", "false",
                "autoDeliveryMessage", auto ? "Save " + adPercent(s) + "% on every Auto Delivery order" : "",
                "autoDeliveryProductPrice", auto ? J.money(adPrice(s, p)) : "",
                "autoDeliveryDiscountInfoURL", "page:terms", "autoDeliveryDiscountText", auto ? adPercent(s) + "% off" : "",
                "autoDeliveryDiscountTextColor", "#2e7d32",
                "customerSelfDeclaration", J.s(p, "selfDeclaration"),
                "hasCustomerSelfDeclaration", String.valueOf(!J.s(p, "selfDeclaration").isEmpty()),
                "membership", MemberApi.block(s, user, MemberApi.pointsFor(s, user, price(p))),
                "relatedProductText", "", "recommendProductText", "You may also like", "productPlusSelectMessage", J.arr(p, "plus").isEmpty() ? "" : "Please select every option to add to cart",
                "buyTogetherParentProductId", Integer.parseInt(id), "checkCoupon", "false", "couponMessage", "");
        if (out) {
            o.add("altProductsArray", J.a(J.o("BGColor", "#fff3e0", "Message", "Out of stock. See similar products",
                    "displayType", "text", "imageURL", "", "landingType", "category", "landingData", J.s(p, "categoryId"))));
        }
        if (auto) {
            o.add("intervalArray", intervals(s, id, false, -1));
        }
        JsonArray variance = new JsonArray();
        List<JsonObject> vs = variants(s, p);
        if (vs.size() > 1) {
            JsonArray data = new JsonArray();
            for (JsonObject v : vs) {
                JsonArray vi = new JsonArray();
                for (String i : images(s, v)) {
                    vi.add(J.o("type", "image", "imageURL", i, "videoURL", "", "videoWebURL", ""));
                }
                data.add(J.o("productId", Integer.parseInt(id(v)), "productName", J.s(v, "name"),
                        "productListMessage", postageText(s, v), "productPrice", J.money(price(v)),
                        "autoDeliveryProductPrice", canAuto(v) ? J.money(adPrice(s, v)) : "", "productStock", stockText(v),
                        "save", save(v), "productStockColor", stockColor(v), "autoDeliveryDiscountText", adPercent(s) + "% off",
                        "autoDeliveryDiscountTextColor", "#2e7d32", "currentSelected", String.valueOf(id(v).equals(id)),
                        "showAddToCartBtn", stock(v) > 0, "varianceName", "Size", "varianceValue", J.s(v, "variance"),
                        "productImages", vi));
            }
            variance.add(J.o("varianceTitle", "Size", "varianceData", data));
        }
        o.add("productVariance", variance);
        JsonArray recommend = new JsonArray(), combine = new JsonArray(), coupons = new JsonArray();
        JsonArray plus = new JsonArray(), together = new JsonArray(), related = new JsonArray();
        long combineTotal = 0;
        if (!nested) {
            for (String r : J.strs(J.arr(p, "recommend"))) {
                if (product(s, r) != null) {
                    recommend.add(detail(s, product(s, r), user, true));
                }
            }
            if (!J.arr(p, "combine").isEmpty()) {
                combine.add(detail(s, p, user, true));
                combineTotal += price(p);
                for (String c : J.strs(J.arr(p, "combine"))) {
                    if (product(s, c) != null) {
                        combine.add(detail(s, product(s, c), user, true));
                        combineTotal += price(product(s, c));
                    }
                }
            }
            for (JsonObject c : CampaignApi.clipFor(s, id)) {
                boolean clipped = user != null && J.contains(J.arr(user, "clipped"), J.s(c, "campaignId"));
                coupons.add(J.o("showCouponData", "true", "couponCampaignId", Integer.parseInt(J.s(c, "campaignId")),
                        "checkCoupon", String.valueOf(clipped), "couponMessage", J.s(c, "title"), "showViewDetailsBtn", "true",
                        "viewDetailsLandingData", J.o("landingType", "voucherDetails", "landingData", Integer.parseInt(J.s(c, "campaignId")),
                                "message", "View details", "messageColor", "#1e88e5")));
            }
            plus = plusGroups(s, p);
            int n = 0;
            for (JsonObject q : boughtWith(s, p)) {
                together.add(plusGroup(s, q, ++n, J.s(q, "name"), true));
            }
            for (String r : J.strs(J.arr(p, "recommend"))) {
                JsonObject q = product(s, r);
                if (q == null || J.arr(q, "plus").isEmpty()) {
                    continue;
                }
                JsonArray pre = new JsonArray(), preIds = new JsonArray();
                for (JsonObject g : J.objs(plusGroups(s, q))) {
                    pre.add(J.obj(g, "selectedProductData"));
                    preIds.add(J.i(J.obj(g, "selectedProductData"), "productId"));
                }
                related.add(J.o("productId", r, "productName", J.s(q, "name"), "productImage", image(s, q), "productPrice", J.money(price(q)),
                        "productRatingCount", (int) Math.round(rating(s, r)), "productReviews", reviewsText(s, r),
                        "showProductRatingStar", String.valueOf(hasReviews(s, r)), "showProductReviewsText", String.valueOf(hasReviews(s, r)),
                        "preselectedPlusProductDataArray", pre, "preselectedProductIdArray", preIds));
            }
        }
        o.add("recommendProductArray", recommend);
        o.addProperty("showRecommendProduct", String.valueOf(recommend.size() > 0));
        o.add("relatedProductArray", new JsonArray());
        o.add("relatedPlusProductArray", related);
        o.addProperty("relatedPlusProductTitle", related.size() > 0 ? "Complete the set" : "");
        o.addProperty("relatedPlusProductDisplayType", related.size() > 0 ? "bundle" : "");
        o.add("combineBuyProductArray", combine);
        o.addProperty("showCombineBuy", String.valueOf(combine.size() > 1));
        o.addProperty("combineBuyTitle", "Frequently bought together");
        o.addProperty("combineBuySaveValue", String.format(Locale.US, "%.2f", combine.size() > 1 ? Math.round(combineTotal * 0.05) / 100.0 : 0));
        o.add("couponDataArray", coupons);
        o.addProperty("showCouponData", String.valueOf(coupons.size() > 0));
        o.add("productPlusDataArray", plus);
        o.add("buyTogetherDataArray", together);
        o.addProperty("buyTogetherTitle", together.size() > 0 ? "Often bought together" : "");
        o.add("buyTogetherPreselectedArray", new JsonArray());
        o.add("productListGroup", recommend.size() > 0 ? J.a(J.o("title", "Customers also bought", "productArray", recommend)) : new JsonArray());
        return o;
    }

    // ---- CMS ----

    /** A CMS section (bean MShopping1) from its seed spec; "products" specs become live product tiles. */
    static JsonObject section(Store s, JsonObject spec, int index) {
        String type = J.s(spec, "displayType", "banner");
        String style = J.s(spec, "style", "tile1");
        JsonArray tiles = new JsonArray();
        int n = 0;
        for (JsonObject t : J.objs(J.arr(spec, "tiles"))) {
            tiles.add(tile(s, t, type, ++n));
        }
        for (String pid : J.strs(J.arr(spec, "products"))) {
            JsonObject p = product(s, pid);
            if (p != null) {
                tiles.add(productTile(s, p, type));
            }
        }
        JsonObject mobile = J.o("count", String.valueOf(Math.max(1, tiles.size())), "imageRatio", J.s(spec, "imageRatio", "1:1"), "style", style);
        String title = J.s(spec, "title");
        return J.o("title", title, "subTitle", J.s(spec, "subTitle"), "imageURL", J.s(spec, "imageURL"),
                "landingType", J.s(spec, "landingType"), "landingData", J.s(spec, "landingData"), "url", "",
                "displayType", type, "displayStyle", J.o("mobile", mobile, "desktop", mobile.deepCopy()),
                "hasTitle", J.s(spec, "hasTitle", String.valueOf(!title.isEmpty())),
                "hasMoreButton", J.s(spec, "hasMoreButton", "false"), "settingURL", "", "promotionId", String.valueOf(index),
                "gaData", ga("CMS", title.isEmpty() ? "section " + index : title, String.valueOf(index)),
                "displayData", tiles);
    }

    static JsonArray sections(Store s, JsonArray specs) {
        JsonArray a = new JsonArray();
        int i = 0;
        for (JsonObject spec : J.objs(specs)) {
            a.add(section(s, spec, ++i));
        }
        return a;
    }

    /** A CMS tile (bean MShoppingdisplaydata). */
    static JsonObject tile(Store s, JsonObject t, String displayType, int n) {
        String title = J.s(t, "title");
        return J.o("title", title, "strikeTitle", J.s(t, "strikeTitle"), "subTitle", J.s(t, "subTitle"),
                "imageURL", J.s(t, "imageURL"), "landingType", J.s(t, "landingType"), "landingData", J.s(t, "landingData"),
                "url", "", "displayType", J.s(t, "displayType", "category".equals(J.s(t, "landingType")) ? "category" : displayType),
                "promotionId", String.valueOf(n), "settingURL", "", "formatType", J.s(t, "formatType", "normal"),
                "gaData", ga("CMS Tile", title, J.s(t, "landingData")), "callout", J.s(t, "callout"),
                "productReviews", "", "showProductRatingStar", "false", "productRatingCount", 0,
                "showProductReviewsText", "false", "html_content", J.s(t, "html_content", "<p>" + title + "</p>"), "item_display_style", 0,
                "landingAttributes", J.obj(t, "landingAttributes"), "video", J.obj(t, "video"));
    }

    static JsonObject productTile(Store s, JsonObject p, String displayType) {
        String id = id(p);
        return J.o("title", J.s(p, "name"), "strikeTitle", srp(p) > price(p) ? J.money(srp(p)) : "",
                "subTitle", J.money(price(p)), "imageURL", image(s, p), "landingType", "product", "landingData", id,
                "url", "", "displayType", displayType, "promotionId", id, "settingURL", "", "formatType", "product",
                "gaData", ga("CMS Product", J.s(p, "name"), id), "callout", J.s(p, "callOut"),
                "productReviews", reviewsText(s, id), "showProductRatingStar", String.valueOf(hasReviews(s, id)),
                "productRatingCount", rating(s, id), "showProductReviewsText", String.valueOf(hasReviews(s, id)),
                "html_content", "<p>" + J.s(p, "name") + "</p>", "item_display_style", 0);
    }
}
