// Stand-in for the app's store backend (not available): categories, product lists, search, brands, specials and content.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shop browsing (endpoints §4.1-4.2, 4.4-4.5, 4.14-4.25): category navigation, the product list page
 * for a category, tag (brand or life stage), search text or clearance with filters, sorting and
 * paging; brands, specials, CMS pages, blogs, knowledge, scanning, and the search-service queries.
 */
final class ShopApi {
    private ShopApi() {
    }

    static void register() {
        Store.on("GET app/category/*", r -> r.s("hasProducts").equals("false") ? categories(r) : list(r, "category"));
        Store.on("GET app/tag/*", r -> list(r, "tag"));
        Store.on("GET app/search/*", r -> list(r, "search"));
        Store.on("GET app/clearance/*", r -> list(r, "clearance"));
        Store.on("GET app/clearance", r -> list(r, "clearance"));
        Store.on("products/get_product_sort_menu.php", r -> Store.ok("sortMenuArray",
                J.a(J.o("sortGroupType", "select", "sortGroupData", J.arr(StartApi.config(r.store), "sortMenu")))));
        Store.on("products/get_filter.php", r -> {
            List<JsonObject> base = base(r.store, r.s("type", "search"), r.s("searchString"));
            JsonArray groups = new JsonArray();
            int rank = 0;
            for (JsonObject g : filterGroups(r.store, base, Map.of())) {
                JsonArray tags = new JsonArray();
                for (JsonObject t : J.objs(J.arr(g, "tagIDArray"))) {
                    tags.add(J.o("tagId", J.s(t, "tagID"), "tagName", J.s(t, "tagName")));
                }
                groups.add(J.o("groupId", J.s(g, "groupID"), "groupName", J.s(g, "groupName"), "groupSelector", J.s(g, "groupSelector"),
                        "groupRank", String.valueOf(++rank), "tagArray", tags));
            }
            return Store.ok("filterDataArray", groups);
        });
        Store.on("GET app/brand", r -> {
            TreeMap<String, JsonArray> letters = new TreeMap<>();
            for (String b : brands(r.store)) {
                letters.computeIfAbsent(b.substring(0, 1).toUpperCase(Locale.ROOT), k -> new JsonArray())
                        .add(J.o("tagId", StartApi.slug(b), "tagName", b, "landingType", "tag", "landingData", StartApi.slug(b), "url", ""));
            }
            JsonArray a = new JsonArray();
            letters.forEach((k, v) -> a.add(J.o("key", k, "dataArray", v)));
            return Store.ok("brandNameArray", a);
        });
        Store.on("GET app/specials/*", ShopApi::specials);
        Store.on("GET app/cms/*", r -> {
            JsonObject page = J.obj(J.sub(StartApi.config(r.store), "cms"), r.tail);
            if (page == null) {
                throw Store.fail("Page not found");
            }
            return Store.ok("displayTitle", J.s(page, "displayTitle"), "homeDataArray", Cat.sections(r.store, J.arr(page, "sections")));
        });
        Store.on("GET app/blogs", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : r.page(J.objs(J.arr(StartApi.config(r.store), "blogs")), 20)) {
                a.add(J.o("url", r.store.root + "blogs/" + J.s(b, "slug"), "image", J.s(b, "image"), "title", J.s(b, "title")));
            }
            return Store.ok("data", a);
        });
        Store.on("GET app/blogs/*", r -> {
            JsonObject b = J.find(J.arr(StartApi.config(r.store), "blogs"), "slug", r.tail);
            if (b == null) {
                throw Store.fail("This article could not be found");
            }
            return Store.ok("data", J.o("title", J.s(b, "title"), "content", J.s(b, "content")));
        });
        Store.on("common/get_search_result.php", r -> {
            List<JsonObject> found = search(r.store, r.s("labels"));
            List<JsonObject> page = r.page(found, 20);
            if (page.isEmpty()) {
                throw Store.fail(r.i("page", 1) > 1 ? "No more results" : "No results for " + r.s("labels"));
            }
            JsonArray a = new JsonArray();
            for (JsonObject p : page) {
                a.add(Cat.productTile(r.store, p, "product"));
            }
            return Store.ok("mixList", a);
        });
        Store.on("common/get_knowledge_category.php", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject k : J.objs(J.arr(StartApi.config(r.store), "knowledge"))) {
                a.add(J.o("landingCategory", J.s(k, "landingCategory"), "categoryName", J.s(k, "categoryName"), "categorySlug", J.s(k, "categorySlug")));
            }
            return Store.ok("categoryArray", a);
        });
        Store.on("common/get_knowledge_detail.php", r -> {
            JsonObject k = J.find(J.arr(StartApi.config(r.store), "knowledge"), "categorySlug", r.s("categorySlug"));
            if (k == null) {
                throw Store.fail("Category not found");
            }
            return Store.ok("knowledgeDetail", J.arr(k, "items"));
        });
        Store.on("events/get_all_clearance_products.php", r -> {
            JsonArray a = new JsonArray();
            int pos = 0;
            for (JsonObject p : base(r.store, "clearance", "")) {
                a.add(Cat.info1(r.store, p, ++pos));
            }
            return Store.ok("productArray", a);
        });
        Store.on("common/parse_scan_code.php", ShopApi::parseScan);
        Store.on("common/validate_scan.php", r -> {
            JsonObject c = CampaignApi.need(r.store, r.s("campaignId"));
            String number = r.need("membershipNumber", "Membership cannot be empty");
            JsonObject member = J.find(r.store.list("users"), "userCode", number);
            if (member == null || J.b(member, "deleted")) {
                throw Store.fail("This membership number is not valid");
            }
            if (!CampaignApi.active(c)) {
                throw Store.fail("Sorry, this offer has ended");
            }
            return J.o("result", "1", "info", "Membership validated", "type", "voucher", "productId", "",
                    "pageLandArray", J.o("landingType", "voucherDetails", "landingData", J.s(c, "campaignId"), "title", "Validated",
                            "message", AccountApi.name(member) + " can use this offer", "messageColor", "#2e7d32"));
        });
        Store.on("common/get_save_notes_text.php", r -> {
            JsonObject o = Store.ok();
            J.put(o, J.obj(StartApi.config(r.store), "saveNotes"), J.obj(StartApi.config(r.store), "saveNotes").keySet().toArray(new String[0]));
            return o;
        });
        Store.on("POST algolia/1/indexes/*/queries", ShopApi::algolia);
    }

    static List<String> brands(Store s) {
        List<String> l = new ArrayList<>();
        for (JsonObject p : Cat.products(s)) {
            if (!l.contains(J.s(p, "brand"))) {
                l.add(J.s(p, "brand"));
            }
        }
        l.sort(String::compareTo);
        return l;
    }

    // ---- category navigation ----

    private static Object categories(Req r) {
        Store s = r.store;
        String id = r.tail.isEmpty() ? "0" : r.tail;
        JsonArray a = new JsonArray();
        JsonObject self = Cat.category(s, id);
        if (!id.equals("0") && self == null) {
            throw Store.fail("Category not found");
        }
        List<JsonObject> children = J.where(s.list("categories"), c -> J.s(c, "parentId").equals(id));
        if (!id.equals("0")) {
            a.add(navTile(s, self, "All " + J.s(self, "categoryName"), true));
        }
        for (JsonObject c : children) {
            a.add(navTile(s, c, J.s(c, "categoryName"), false));
        }
        return Store.ok("display", id.equals("0") ? "category" : "categoryFilter", "categoryPath", id.equals("0") ? "" : Cat.categoryPath(s, id),
                "secondTabType", "", "categoryArray", a, "productArray", new JsonArray());
    }

    private static JsonObject navTile(Store s, JsonObject c, String name, boolean selected) {
        String id = J.s(c, "categoryId");
        boolean hasChildren = J.find(s.list("categories"), "parentId", id) != null;
        return J.o("categoryId", id, "categoryName", name, "categoryImageURL", J.s(c, "image"),
                "displayType", hasChildren && !selected ? "categoryFilter" : "product", "landingType", "category", "landingData", id,
                "selected", selected, "gaData", Cat.ga("Category", name, id));
    }

    // ---- product lists ----

    /** Products of a list type before filters: category tree, tag (brand / life stage), search text, clearance. */
    static List<JsonObject> base(Store s, String type, String data) {
        String key = data.split("\\?")[0].trim();
        switch (type) {
            case "category": {
                String id = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
                if (!id.isEmpty() && !id.equals("0") && Cat.category(s, id) == null) {
                    for (JsonObject c : J.objs(s.list("categories"))) {
                        if (StartApi.slug(J.s(c, "categoryName")).equals(StartApi.slug(id))) {
                            id = J.s(c, "categoryId");
                        }
                    }
                }
                String cid = id;
                return cid.isEmpty() || cid.equals("0") ? Cat.products(s) : J.where(s.list("products"), p -> Cat.inCategory(s, p, cid));
            }
            case "tag":
                return J.where(s.list("products"), p -> StartApi.slug(J.s(p, "brand")).equals(StartApi.slug(key))
                        || StartApi.slug(J.s(p, "lifeStage")).equals(StartApi.slug(key)));
            case "clearance":
                return J.where(s.list("products"), p -> J.b(p, "clearance"));
            default:
                return search(s, key);
        }
    }

    /** Products matching every word of the text (name, brand, category, barcode), best first. */
    static List<JsonObject> search(Store s, String text) {
        String q = text.replace('+', ' ').toLowerCase(Locale.ROOT).trim();
        List<JsonObject> hits = new ArrayList<>();
        Map<JsonObject, Integer> score = new LinkedHashMap<>();
        for (JsonObject p : Cat.products(s)) {
            if (J.s(p, "barcode").equals(q)) {
                hits.add(p);
                score.put(p, 100);
                continue;
            }
            String hay = (J.s(p, "name") + " " + J.s(p, "brand") + " " + Cat.categoryPath(s, J.s(p, "categoryId")) + " " + J.s(p, "lifeStage"))
                    .toLowerCase(Locale.ROOT);
            int sc = 0;
            boolean all = !q.isEmpty();
            for (String w : q.split("\\s+")) {
                String stem = w.endsWith("s") && w.length() > 3 ? w.substring(0, w.length() - 1) : w;
                if (!hay.contains(stem)) {
                    all = false;
                } else {
                    sc += J.s(p, "name").toLowerCase(Locale.ROOT).contains(stem) ? 2 : 1;
                }
            }
            if (all) {
                hits.add(p);
                score.put(p, sc);
            }
        }
        hits.sort((a, b) -> score.get(b) - score.get(a));
        return hits;
    }

    /** The filter groups of a base list, with counts and the chosen tags marked. */
    static List<JsonObject> filterGroups(Store s, List<JsonObject> base, Map<String, List<String>> chosen) {
        List<JsonObject> groups = new ArrayList<>();
        JsonArray cats = new JsonArray();
        for (JsonObject top : J.where(s.list("categories"), c -> J.s(c, "parentId").equals("0"))) {
            String tid = J.s(top, "categoryId");
            long n = base.stream().filter(p -> Cat.inCategory(s, p, tid)).count();
            if (n == 0) {
                continue;
            }
            JsonArray subs = new JsonArray();
            for (JsonObject sub : J.where(s.list("categories"), c -> J.s(c, "parentId").equals(tid))) {
                String sid = J.s(sub, "categoryId");
                long m = base.stream().filter(p -> Cat.inCategory(s, p, sid)).count();
                if (m > 0) {
                    subs.add(tag(sid, J.s(sub, "categoryName"), 2, m, chosen.getOrDefault("Category", List.of()).contains(sid)));
                }
            }
            JsonObject t = tag(tid, J.s(top, "categoryName"), 1, n, chosen.getOrDefault("Category", List.of()).contains(tid));
            t.add("tagIDArray", subs);
            cats.add(t);
        }
        groups.add(group("1", "Category", "category", cats));
        JsonArray brands = new JsonArray(), stages = new JsonArray();
        for (String b : brands(s)) {
            long n = base.stream().filter(p -> J.s(p, "brand").equals(b)).count();
            if (n > 0) {
                brands.add(tag(b, b, 1, n, chosen.getOrDefault("Brand", List.of()).contains(b)));
            }
        }
        for (String st : J.strs(s.list("lifeStages"))) {
            long n = base.stream().filter(p -> J.s(p, "lifeStage").equals(st)).count();
            if (n > 0) {
                stages.add(tag(st, st, 1, n, chosen.getOrDefault("Life Stage", List.of()).contains(st)));
            }
        }
        groups.add(group("2", "Brand", "multiple", brands));
        groups.get(1).addProperty("search", true);
        groups.add(group("3", "Life Stage", "multiple", stages));
        return groups;
    }

    private static JsonObject tag(String value, String name, int level, long count, boolean selected) {
        return J.o("tagID", value, "level", level, "tagValue", value, "tagName", name, "selected", String.valueOf(selected),
                "count", (int) count, "mobileShowTagName", true, "mobileShowImage", false, "mobileImageURL", "",
                "desktopShowTagName", true, "desktopShowImage", false, "desktopImageURL", "", "appShowTagName", true,
                "appShowImage", false, "appImageURL", "", "gaData", Cat.ga("Filter", name, value), "tagIDArray", new JsonArray());
    }

    private static JsonObject group(String id, String name, String selector, JsonArray tags) {
        return J.o("groupID", id, "groupName", name, "searchText", "", "showAll", true, "search", false, "groupSelector", selector,
                "displayTagGroupShowCollapseButton", tags.size() > 5, "displayTagGroupIsCollapse", false, "displayTagPerLineCount", "2",
                "displayTagBeforeCollapseCount", "5", "tagIDArray", tags);
    }

    /** "Brand:A,B|Life Stage:Adult" into group name → chosen tag values. */
    static Map<String, List<String>> parseFilter(String filter) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (String part : filter.split("\\|")) {
            int c = part.indexOf(':');
            if (c > 0) {
                List<String> vals = new ArrayList<>();
                for (String v : part.substring(c + 1).split(",")) {
                    if (!v.trim().isEmpty()) {
                        vals.add(v.trim());
                    }
                }
                m.put(part.substring(0, c).trim(), vals);
            }
        }
        return m;
    }

    private static boolean matches(Store s, JsonObject p, Map<String, List<String>> chosen) {
        for (Map.Entry<String, List<String>> e : chosen.entrySet()) {
            if (e.getValue().isEmpty()) {
                continue;
            }
            boolean any = switch (e.getKey()) {
                case "Category" -> e.getValue().stream().anyMatch(c -> Cat.inCategory(s, p, c));
                case "Brand" -> e.getValue().contains(J.s(p, "brand"));
                case "Life Stage" -> e.getValue().contains(J.s(p, "lifeStage"));
                default -> true;
            };
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The product list page (model CateTwoResult), also read by the scanner for its "productId". */
    private static Object list(Req r, String type) {
        Store s = r.store;
        String data = r.tail;
        List<JsonObject> base = base(s, type, data);
        String action = r.s("action");
        boolean autoMode = action.equals("add") || action.equals("change");
        boolean deviceMode = r.has("pageSource");
        if (autoMode) {
            base = J.where(J.list(base), Cat::canAuto);
        }
        Map<String, List<String>> chosen = parseFilter(r.s("filter"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject p : base) {
            if (matches(s, p, chosen)) {
                shown.add(p);
            }
        }
        Comparator<JsonObject> order = switch (r.s("sorting")) {
            case "price_low_to_high" -> Comparator.comparingLong(Cat::price);
            case "price_high_to_low" -> Comparator.comparingLong(Cat::price).reversed();
            case "rating" -> Comparator.comparingDouble((JsonObject p) -> -Cat.rating(s, Cat.id(p)));
            case "name" -> Comparator.comparing((JsonObject p) -> J.s(p, "name"));
            default -> null;
        };
        if (order != null) {
            shown.sort(order);
        }
        LinkedHashMap<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject p : shown) {
            groups.computeIfAbsent(J.s(p, "group"), k -> new ArrayList<>()).add(p);
        }
        List<List<JsonObject>> page = r.page(new ArrayList<>(groups.values()), 20);
        JsonArray products = new JsonArray();
        int pos = (Math.max(1, r.i("page", 1)) - 1) * Math.max(1, r.i("itemPerPage", 20));
        for (List<JsonObject> g : page) {
            products.add(Cat.plpGroup(s, g, ++pos));
        }
        JsonArray selected = new JsonArray();
        List<JsonObject> groupsOut = filterGroups(s, base, chosen);
        for (JsonObject g : groupsOut) {
            for (JsonObject t : J.objs(J.arr(g, "tagIDArray"))) {
                for (JsonObject t2 : concat(t, J.objs(J.arr(t, "tagIDArray")))) {
                    if (J.b(t2, "selected")) {
                        selected.add(J.o("tagValue", J.s(t2, "tagValue"), "tagName", J.s(t2, "tagName"), "groupName", J.s(g, "groupName"),
                                "groupID", Integer.parseInt(J.s(g, "groupID"))));
                    }
                }
            }
        }
        if (type.equals("search") && r.b("saveSearchLog")) {
            s.list("searchLog").add(J.o("text", data, "userId", r.s("userId"), "deviceToken", r.deviceToken(), "time", System.currentTimeMillis()));
        }
        JsonArray popup = new JsonArray();
        String click = "normal";
        if (autoMode) {
            click = "popup";
            popup.add(J.o("text", action.equals("change") ? "Change to this product" : "Add to this delivery",
                    "landingType", action.equals("change") ? "changeProductToAutoDelivery" : "addProductToAutoDelivery", "landingData", ""));
            popup.add(J.o("text", "View product details", "landingType", "product", "landingData", ""));
        } else if (deviceMode) {
            click = "popup";
            popup.add(J.o("text", "Add to my device", "landingType", "addProductToDevice", "landingData", ""));
            popup.add(J.o("text", "View product details", "landingType", "product", "landingData", ""));
        }
        String key = data.split("\\?")[0].replace('+', ' ');
        String title = switch (type) {
            case "category" -> key.isEmpty() || key.equals("0") ? "All products" : Cat.categoryName(s, key).isEmpty() ? key : Cat.categoryName(s, key);
            case "tag" -> base.isEmpty() ? key : StartApi.slug(J.s(base.get(0), "brand")).equals(StartApi.slug(key)) ? J.s(base.get(0), "brand") : J.s(base.get(0), "lifeStage");
            case "clearance" -> "Clearance";
            default -> "Results for \"" + key + "\"";
        };
        String queryId = Store.token().substring(0, 16);
        return J.o("result", 1, "info", shown.isEmpty() ? "No products found" : "", "title", title,
                "categoryId", type.equals("category") ? key : "", "categoryPath", type.equals("category") ? Cat.categoryPath(s, key) : "",
                "displayType", "product", "queryId", queryId, "totalProductCount", shown.size(),
                "productId", shown.isEmpty() ? "" : Cat.id(shown.get(0)),
                "algolia", J.o("filtersList", new JsonArray(), "eventName", "PLP Viewed", "eventIndex", "products"),
                "pageSettings", J.o("showFiltersBtn", true, "showSearchBtn", !autoMode && !deviceMode, "showTopMenu", true,
                        "productClick", click, "attributes", J.o("action", action, "dueDate", r.s("dueDate"), "autoServiceType", r.s("autoServiceType"),
                                "intervalId", r.i("intervalId", 0), "productId", r.s("productId"), "quantity", r.i("quantity", 1)),
                        "popupMenu", popup),
                "productArray", products, "filterFullArray", J.list(groupsOut), "selectedFilters", selected,
                "bannerCMSArray", new JsonArray());
    }

    private static List<JsonObject> concat(JsonObject first, List<JsonObject> rest) {
        List<JsonObject> l = new ArrayList<>();
        l.add(first);
        l.addAll(rest);
        return l;
    }

    // ---- specials ----

    private static Object specials(Req r) {
        Store s = r.store;
        String[] parts = r.tail.split("/");
        JsonArray all = J.arr(StartApi.config(s), "specials");
        JsonObject special = J.find(all, "slug", parts[0]);
        if (special == null) {
            special = J.objs(all).get(0);
        }
        JsonArray tabs = new JsonArray();
        for (JsonObject sp : J.objs(all)) {
            JsonArray list = new JsonArray();
            for (JsonObject c : J.objs(J.arr(sp, "categoryList"))) {
                list.add(J.o("linkId", J.s(c, "linkId"), "promotionTitle", J.s(c, "promotionTitle"), "type", J.s(c, "type"), "slug", J.s(c, "slug")));
            }
            tabs.add(J.o("promotionId", J.s(sp, "promotionId"), "promotionName", J.s(sp, "promotionName"),
                    "isDefault", String.valueOf(sp == special), "slug", J.s(sp, "slug"), "categoryList", list));
        }
        JsonObject entry = J.objs(J.arr(special, "categoryList")).get(0);
        if (parts.length >= 3) {
            for (JsonObject c : J.objs(J.arr(special, "categoryList"))) {
                if (J.s(c, "slug").equals(parts[1]) || J.s(c, "linkId").equals(parts[2])) {
                    entry = c;
                }
            }
        }
        List<JsonObject> tiles = new ArrayList<>();
        for (String cid : J.strs(J.arr(entry, "campaigns"))) {
            JsonObject c = J.find(s.list("campaigns"), "campaignId", cid);
            if (c != null && CampaignApi.active(c)) {
                tiles.add(J.o("title", J.s(c, "title"), "subTitle", J.s(c, "condition"), "imageURL", J.s(c, "banner"),
                        "landingType", "campaignproducts", "landingData", cid, "displayType", "banner", "promotionId", Integer.parseInt(cid),
                        "gaData", Cat.ga("Specials", J.s(c, "title"), cid)));
            }
        }
        for (JsonObject p : Cat.products(s)) {
            boolean in = J.b(entry, "clearance") ? J.b(p, "clearance")
                    : J.arr(entry, "categories").size() > 0 && J.strs(J.arr(entry, "categories")).stream().anyMatch(c -> Cat.inCategory(s, p, c))
                    && Cat.srp(p) > Cat.price(p);
            if (in) {
                tiles.add(J.o("title", J.s(p, "name"), "subTitle", J.money(Cat.price(p)) + "  " + Cat.save(p), "imageURL", Cat.image(s, p),
                        "landingType", "product", "landingData", Cat.id(p), "displayType", "product", "promotionId", Integer.parseInt(Cat.id(p)),
                        "gaData", Cat.ga("Specials", J.s(p, "name"), Cat.id(p))));
            }
        }
        return J.o("result", 1, "info", "", "mainPromotionArray", tabs, "promotionArray", J.list(r.page(tiles, 20)));
    }

    // ---- scanning ----

    private static Object parseScan(Req r) {
        Store s = r.store;
        String code = r.need("code", "Nothing was scanned");
        for (JsonObject p : Cat.products(s)) {
            if (J.s(p, "barcode").equals(code)) {
                return J.o("result", "1", "info", "", "type", "product", "productId", Cat.id(p), "pageLandArray", J.o("landingType", "product", "landingData", Cat.id(p), "productId", Cat.id(p)));
            }
        }
        JsonObject known = J.obj(J.obj(StartApi.config(s), "scanCodes"), code.toUpperCase(Locale.ROOT));
        if (known != null) {
            JsonObject land = known.deepCopy();
            if (land.get("landingData").isJsonObject()) {
                land.addProperty("landingData", J.GSON.toJson(land.get("landingData")));
            }
            return J.o("result", "1", "info", "", "type", J.s(known, "type"), "productId", "", "pageLandArray", land);
        }
        if (code.startsWith("http")) {
            for (String t : code.split("/")) {
                if (t.equals("product") || t.equals("category") || t.equals("voucher")) {
                    String last = code.replaceAll("/+$", "");
                    return J.o("result", "1", "info", "", "type", t, "productId", "",
                            "pageLandArray", J.o("landingType", t, "landingData", last.substring(last.lastIndexOf('/') + 1)));
                }
            }
        }
        return J.o("result", "1", "info", "We could not find this product", "type", "saveNotes", "productId", "",
                "pageLandArray", J.o("landingType", "saveNotes", "landingData", code, "title", "Product not found",
                        "message", "Tell us about it and we will add it.", "messageColor", "#ef6c00"));
    }

    // ---- search service ----

    /**
     * The search service's multi-index query: products, query suggestions and categories from the
     * catalogue, for the application id and API key the store gives out (app/getconfig "algolia").
     */
    private static Object algolia(Req r) {
        Store s = r.store;
        JsonObject account = J.obj(StartApi.config(s), "algolia");
        // In this stub the credentials are read only from the X-Algolia-Application-Id and
        // X-Algolia-API-Key headers and compared with the store's config, whereas Algolia also
        // accepts them as URL query parameters.
        if (!J.s(account, "ALGOLIA_APPLICATION_ID").equals(r.headers.getFirst("X-Algolia-Application-Id"))
                || !J.s(account, "ALGOLIA_API_KEY").equals(r.headers.getFirst("X-Algolia-API-Key"))) {
            return Store.Reply.json(403, J.o("message", "Invalid Application-ID or API key", "status", 403));
        }
        JsonArray results = new JsonArray();
        for (JsonObject q : J.objs(r.arr("requests"))) {
            String index = J.s(q, "indexName");
            String text = J.s(q, "query", "");
            if (text.isEmpty() && J.s(q, "params").contains("query=")) {
                text = java.net.URLDecoder.decode(J.s(q, "params").replaceAll(".*query=([^&]*).*", "$1"), java.nio.charset.StandardCharsets.UTF_8);
            }
            // In this stub hitsPerPage is read only as a top-level field of each request and
            // defaults to 10, whereas Algolia also takes it from the "params" string and defaults
            // to 20; a "page" parameter is ignored here, so only the first hits come back.
            int hitsPer = J.i(q, "hitsPerPage", 10);
            String lower = text.toLowerCase(Locale.ROOT).trim();
            JsonArray hits = new JsonArray();
            if (index.equals("products") || index.endsWith("_products")) {
                for (JsonObject p : lower.isEmpty() ? List.<JsonObject>of() : search(s, lower)) {
                    if (hits.size() < hitsPer) {
                        hits.add(J.o("objectID", Cat.id(p), "name", J.s(p, "name"), "thumbnailImage", Cat.image(s, p),
                                "rating", String.valueOf(Cat.rating(s, Cat.id(p))), "reviews", String.valueOf(Cat.reviews(s, Cat.id(p)).size()),
                                "brand", J.s(p, "brand"), "price", J.money(Cat.price(p))));
                    }
                }
            } else if (index.contains("categor")) {
                for (JsonObject c : J.objs(s.list("categories"))) {
                    String name = J.s(c, "categoryName");
                    if (hits.size() < hitsPer && (lower.isEmpty() || name.toLowerCase(Locale.ROOT).contains(lower))) {
                        JsonObject parent = Cat.category(s, J.s(c, "parentId"));
                        hits.add(J.o("objectID", J.s(c, "categoryId"), "name", name, "parent", J.s(parent, "categoryName"),
                                "queryId", "", "_highlightResult", highlight(name, lower)));
                    }
                }
            } else {
                List<String> phrases = new ArrayList<>(J.strs(J.arr(StartApi.config(s), "popularSearches")));
                for (JsonObject p : Cat.products(s)) {
                    phrases.add(J.s(p, "brand").toLowerCase(Locale.ROOT));
                }
                List<String> seen = new ArrayList<>();
                for (String ph : phrases) {
                    if (hits.size() < hitsPer && !seen.contains(ph) && (lower.isEmpty() || ph.contains(lower)) && !search(s, ph).isEmpty()) {
                        seen.add(ph);
                        hits.add(J.o("objectID", ph, "name", ph, "query", ph, "parent", "", "queryId", "", "_highlightResult", highlight(ph, lower)));
                    }
                }
            }
            // In this stub nbHits is the number of hits returned, so it is capped at hitsPerPage,
            // whereas Algolia reports the total number of matches; the paging fields Algolia
            // includes, such as page, nbPages and hitsPerPage, are not sent here.
            results.add(J.o("index", index, "hits", hits, "nbHits", hits.size(), "query", text, "queryID", Store.token().substring(0, 16)));
        }
        return J.o("results", results);
    }

    private static JsonObject highlight(String value, String q) {
        int i = q.isEmpty() ? -1 : value.toLowerCase(Locale.ROOT).indexOf(q);
        String marked = i < 0 ? value : value.substring(0, i) + "<em>" + value.substring(i, i + q.length()) + "</em>" + value.substring(i + q.length());
        return J.o("query", J.o("value", marked, "matchLevel", i < 0 ? "none" : "full", "matchedWords", i < 0 ? new JsonArray() : J.a(q)));
    }
}
