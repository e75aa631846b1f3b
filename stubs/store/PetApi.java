// Stand-in for the app's store backend (not available): pets, pet health, activities and reminders.
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pets (endpoints §6): profiles with a breed (its code is the pet's type id), gender, birth date
 * ("yyyy-MM-dd", shown "MM/dd/yyyy"), weight and photo; activities (journal posts with photos) and
 * reminders (with memos) for one or more of the user's pets.
 */
final class PetApi {
    private PetApi() {
    }

    static final int PAGE = 10;

    static void register() {
        Store.on("users/get_pet.php", r -> {
            JsonObject u = r.needUser();
            JsonArray a = new JsonArray();
            for (JsonObject p : r.page(pets(r.store, u), 1000)) {
                a.add(shape(r.store, p));
            }
            return Store.ok("petArray", a, "petGenderList", genders(r.store));
        });
        Store.on("users/get_pet_details.php", r -> Store.ok("petDetails", shape(r.store, need(r.store, r.needUser(), r.s("petId"))),
                "petGenderList", genders(r.store)));
        Store.on("users/get_pet_relate.php", r -> {
            String code = r.s("animalCode", "100");
            JsonObject breed = J.find(J.arr(StartApi.config(r.store), "breeds"), "breedCode", code);
            String animal = breed != null ? J.s(breed, "animal") : code;
            TreeMap<String, JsonArray> letters = new TreeMap<>();
            for (JsonObject b : J.objs(J.arr(StartApi.config(r.store), "breeds"))) {
                if (J.s(b, "animal").equals(animal)) {
                    String name = J.s(b, "breedName");
                    letters.computeIfAbsent(name.substring(0, 1).toUpperCase(), k -> new JsonArray())
                            .add(J.o("sort", name.substring(0, 1).toUpperCase(), "breedName", name, "breedCode", J.s(b, "breedCode")));
                }
            }
            if (letters.isEmpty()) {
                throw Store.fail("Unknown animal type");
            }
            JsonArray a = new JsonArray();
            letters.forEach((k, v) -> a.add(J.o("key", k, "breedArray", v)));
            return Store.ok("petBreedArray", a);
        });
        Store.on("users/update_pet.php", PetApi::savePet);
        Store.on("users/delete_pet.php", r -> {
            JsonObject u = r.needUser();
            JsonObject p = need(r.store, u, r.s("petId"));
            String id = J.s(p, "petId");
            J.remove(r.store.list("pets"), x -> x == p);
            for (String kind : new String[]{"activities", "reminders"}) {
                for (JsonObject x : J.objs(r.store.list(kind))) {
                    J.arr(x, "petIds").remove(J.el(id));
                }
                J.remove(r.store.list(kind), x -> J.arr(x, "petIds").size() == 0);
            }
            return Store.ok("info", J.s(p, "petName") + " has been removed");
        });
        Store.on("users/get_pet_menu.php", r -> Store.ok("data", menu(r.store, need(r.store, r.needUser(), r.s("petId")))));
        Store.on("pets/get_pet_health.php", r -> Store.ok("data", health(r.store, r.needUser())));
        Store.on("pets/get_pet_activity.php", PetApi::activities);
        Store.on("pets/add_pet_activity.php", PetApi::addActivity);
        Store.on("pets/delete_pet_activity.php", r -> {
            JsonObject u = r.needUser();
            JsonObject a = owned(r.store, u, "activities", "activityId", r.s("activityId"), "Activity not found");
            J.remove(r.store.list("activities"), x -> x == a);
            return Store.ok("info", "Activity deleted");
        });
        Store.on("pets/get_pet_reminder.php", PetApi::reminders);
        Store.on("pets/get_all_pet_reminder_type.php", r -> Store.ok("reminderTypeArray", J.arr(StartApi.config(r.store), "reminderTypes")));
        Store.on("pets/add_pet_reminder.php", r -> saveReminder(r, false));
        Store.on("pets/update_pet_reminder.php", r -> saveReminder(r, true));
        Store.on("pets/delete_pet_reminder.php", r -> {
            JsonObject u = r.needUser();
            JsonObject x = owned(r.store, u, "reminders", "reminderId", r.s("reminderId"), "Reminder not found");
            J.remove(r.store.list("reminders"), y -> y == x);
            return Store.ok("info", "Reminder deleted");
        });
        Store.on("pets/add_pet_reminder_memo.php", PetApi::addMemo);
        Store.on("pets/delete_pet_reminder_memo.php", r -> {
            JsonObject u = r.needUser();
            JsonObject x = owned(r.store, u, "reminders", "reminderId", r.s("reminderId"), "Reminder not found");
            if (!J.remove(J.arr(x, "memos"), m -> J.s(m, "memoId").equals(r.s("memoId")))) {
                throw Store.fail("Memo not found");
            }
            x.addProperty("updated", System.currentTimeMillis());
            return Store.ok("info", "Memo deleted");
        });
    }

    // ---- pets ----

    static List<JsonObject> pets(Store s, JsonObject u) {
        return J.where(s.list("pets"), p -> J.s(p, "userId").equals(AccountApi.uid(u)));
    }

    static JsonObject need(Store s, JsonObject u, String petId) {
        JsonObject p = J.find(s.list("pets"), "petId", petId);
        if (p == null || !J.s(p, "userId").equals(AccountApi.uid(u))) {
            throw Store.fail("Pet not found");
        }
        return p;
    }

    private static JsonObject owned(Store s, JsonObject u, String kind, String key, String id, String missing) {
        JsonObject x = J.find(s.list(kind), key, id);
        if (x == null || !J.s(x, "userId").equals(AccountApi.uid(u))) {
            throw Store.fail(missing);
        }
        return x;
    }

    private static JsonArray genders(Store s) {
        JsonArray a = new JsonArray();
        for (JsonObject g : J.objs(J.arr(StartApi.config(s), "genders"))) {
            a.add(J.o("name", J.s(g, "name"), "imageURL", J.s(g, "imageURL")));
        }
        return a;
    }

    private static String age(String dob) {
        long t = J.parseDate(dob, "yyyy-MM-dd");
        if (t < 0) {
            return "";
        }
        java.time.Period p = java.time.Period.between(java.time.LocalDate.parse(dob), java.time.LocalDate.now());
        if (p.getYears() > 0) {
            return p.getYears() + (p.getYears() == 1 ? " year " : " years ") + p.getMonths() + (p.getMonths() == 1 ? " month" : " months");
        }
        return p.getMonths() + (p.getMonths() == 1 ? " month" : " months");
    }

    /** bean MPet. */
    static JsonObject shape(Store s, JsonObject p) {
        JsonObject g = J.find(J.arr(StartApi.config(s), "genders"), "name", J.s(p, "petGender"));
        String dob = J.s(p, "dob");
        return J.o("petId", J.s(p, "petId"), "userId", J.s(p, "userId"), "petName", J.s(p, "petName"), "petTypeId", J.s(p, "petTypeId"),
                "petAge", age(dob), "petGender", J.s(p, "petGender"), "petGenderColor", g == null ? "#757575" : J.s(g, "color"),
                "petBreed", J.s(p, "petBreed"), "tagNumber", J.s(p, "tagNumber"), "petWeight", J.s(p, "petWeight"),
                "petDOB", dob.isEmpty() ? "" : J.date(J.parseDate(dob, "yyyy-MM-dd"), "MM/dd/yyyy"), "image", J.s(p, "image"));
    }

    /** A birth date from the app's wheels ("yyyy-MM-dd") or its editor ("M/d/yyyy", maybe with a time). */
    private static String dob(String text) {
        String d = text.trim().split(" ")[0];
        for (String f : new String[]{"yyyy-MM-dd", "yyyy-M-d", "M/d/yyyy"}) {
            long t = J.parseDate(d, f);
            if (t >= 0) {
                if (t > System.currentTimeMillis()) {
                    throw Store.fail("The birth date can't be in the future");
                }
                return J.date(t, "yyyy-MM-dd");
            }
        }
        throw Store.fail("Please choose a valid birth date");
    }

    private static Object savePet(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        String action = r.s("action");
        JsonObject p;
        if (action.equals("save")) {
            p = J.o("petId", s.nextId("pet"), "userId", AccountApi.uid(u), "tagNumber", "", "image", "img:pet");
        } else if (action.equals("update")) {
            p = need(s, u, r.s("petId"));
        } else {
            throw Store.fail("Unknown action");
        }
        String name = r.need("petName", "Please enter your pet's name");
        if (name.length() > 40) {
            throw Store.fail("The pet's name is too long");
        }
        String code = r.need("petTypeID", "Please choose a breed");
        JsonObject breed = J.find(J.arr(StartApi.config(s), "breeds"), "breedCode", code);
        if (breed == null) {
            throw Store.fail("Please choose a breed");
        }
        String gender = r.need("petGender", "Please choose a gender");
        if (J.find(J.arr(StartApi.config(s), "genders"), "name", gender) == null) {
            throw Store.fail("Please choose a gender");
        }
        String weight = r.s("petWeight");
        String kg = weight.toLowerCase().replace("kg", "").trim();
        if (!kg.isEmpty() && (!kg.matches("\\d{1,3}(\\.\\d{1,2})?") || Double.parseDouble(kg) <= 0 || Double.parseDouble(kg) > 150)) {
            throw Store.fail("Please enter a weight in kg");
        }
        String born = r.has("petDOB") ? dob(r.s("petDOB")) : J.s(p, "dob");
        if (action.equals("save")) {
            s.list("pets").add(p);
        }
        p.addProperty("petName", name);
        p.addProperty("petTypeId", code);
        p.addProperty("petBreed", J.s(breed, "breedName"));
        p.addProperty("petGender", gender);
        p.addProperty("petWeight", kg.isEmpty() ? "" : kg + "kg");
        p.addProperty("dob", born);
        if (!r.files.isEmpty()) {
            p.addProperty("image", s.upload(r.files.get(0)));
        }
        JsonObject reply = Store.ok("info", action.equals("save") ? name + " has been added" : name + " has been updated", "petId", J.s(p, "petId"));
        if (action.equals("save")) {
            int add = 10;
            MemberApi.addPoints(s, AccountApi.uid(u), add, "New pet", "Created a profile for " + name, "earned");
            reply.add("userPointArray", J.o("title", "Welcome, " + name + "!", "text", "You earned " + add + " points.",
                    "currentPoint", String.valueOf(MemberApi.balance(s, AccountApi.uid(u))), "addPoint", String.valueOf(add)));
        }
        return reply;
    }

    // ---- menus ----

    private static JsonObject menuItem(String name, String icon, String landingType, String landingData) {
        return J.o("menuName", name, "menuIconURL", icon, "landingType", landingType, "landingData", landingData,
                "gaData", Cat.ga("Pet menu", name, landingData));
    }

    private static JsonObject message(String text, String landingType, String landingData) {
        return J.o("type", "dynamicMessage", "data", J.o("text", text, "textColor", "#212121", "textFontSize", "14", "image", "",
                "landingType", landingType, "landingData", landingData, "gaData", Cat.ga("Pet health", "message", landingData)));
    }

    /** How many of the six profile fields a pet (bean MPet) has filled in. */
    private static int filled(JsonObject pet) {
        int n = 0;
        for (String k : new String[]{"petName", "petBreed", "petGender", "petDOB", "petWeight", "tagNumber"}) {
            n += J.s(pet, k).isEmpty() ? 0 : 1;
        }
        return n;
    }

    private static JsonArray menu(Store s, JsonObject p) {
        String id = J.s(p, "petId");
        JsonObject pet = shape(s, p);
        int filled = filled(pet);
        String animal = J.s(J.find(J.arr(StartApi.config(s), "breeds"), "breedCode", J.s(p, "petTypeId")), "animal");
        List<JsonObject> next = upcoming(s, id);
        return J.a(J.o("type", "image", "data", J.a(J.o("imageURL", J.s(p, "image"), "landingType", "pet-update", "landingData", id, "type", "image"))),
                message("<b>" + J.s(p, "petName") + "</b> · " + J.s(p, "petBreed") + (J.s(pet, "petAge").isEmpty() ? "" : " · " + J.s(pet, "petAge"))
                        + (next.isEmpty() ? "" : "<br/>Next: " + J.s(next.get(0), "title") + " on " + shown(J.s(next.get(0), "date"))), "pet-reminders", id),
                J.o("type", "point", "data", J.o("title", "Profile " + (filled * 100 / 6) + "% complete", "currnetPercentage",
                        String.format(java.util.Locale.US, "%.2f", filled / 6.0), "BGColor", "#2e7d32", "landingType", "pet-update",
                        "landingData", id, "gaData", Cat.ga("Pet menu", "profile", id))),
                J.o("type", "menu", "data", J.a(menuItem("Activities", "img:icon-activity", "pet-activities", id),
                        menuItem("Reminders", "img:icon-reminder", "pet-reminders", id),
                        menuItem("Post an activity", "img:icon-activity-new", "pet-activity-create", id),
                        menuItem("Add a reminder", "img:icon-reminder-new", "pet-reminder-create", id),
                        menuItem("Edit profile", "img:icon-pet", "pet-update", id),
                        menuItem("Shop for " + J.s(p, "petName"), "img:icon-shop", "category", animal.equals("101") ? "2" : animal.equals("100") ? "1" : "0"))));
    }

    private static JsonArray health(Store s, JsonObject u) {
        JsonArray strip = new JsonArray();
        for (JsonObject p : pets(s, u)) {
            strip.add(J.o("imageURL", J.s(p, "image"), "landingType", "pet-menu", "landingData", J.s(p, "petId"), "type", "pet"));
        }
        List<JsonObject> next = upcoming(s, "0", u);
        JsonArray blocks = new JsonArray();
        if (strip.size() > 0) {
            blocks.add(J.o("type", "image", "data", strip));
        }
        blocks.add(message(strip.size() == 0 ? "Add your first pet to track activities and reminders."
                : next.isEmpty() ? "No upcoming reminders." : "Next reminder: <b>" + J.s(next.get(0), "title") + "</b> on " + shown(J.s(next.get(0), "date")),
                strip.size() == 0 ? "pet-create" : "pet-reminders", strip.size() == 0 ? "" : "0"));
        if (strip.size() > 0) {
            int done = 0;
            for (JsonObject p : pets(s, u)) {
                done += filled(shape(s, p)) == 6 ? 1 : 0;
            }
            blocks.add(J.o("type", "point", "data", J.o("title", done + " of " + strip.size() + " pet profiles complete",
                    "currnetPercentage", String.format(java.util.Locale.US, "%.2f", done / (double) strip.size()), "BGColor", "#2e7d32",
                    "landingType", "pets", "landingData", "", "gaData", Cat.ga("Pet health", "profiles", ""))));
        }
        blocks.add(J.o("type", "menu", "data", J.a(menuItem("My pets", "img:icon-pets", "pets", ""),
                menuItem("Activities", "img:icon-activity", "pet-activities", "0"),
                menuItem("Reminders", "img:icon-reminder", "pet-reminders", "0"),
                menuItem("Add a pet", "img:icon-pet-new", "pet-create", ""))));
        return blocks;
    }

    private static String shown(String date) {
        return J.date(J.parseDate(date, "yyyy-MM-dd"), "EEE d MMM");
    }

    private static List<JsonObject> upcoming(Store s, String petId) {
        return upcoming(s, petId, null);
    }

    /** Reminders from today on, soonest first, of one pet or ("0") of all the user's pets. */
    private static List<JsonObject> upcoming(Store s, String petId, JsonObject u) {
        String today = J.date(System.currentTimeMillis(), "yyyy-MM-dd");
        List<JsonObject> l = J.where(s.list("reminders"), x -> (petId.equals("0") ? u != null && J.s(x, "userId").equals(AccountApi.uid(u))
                : J.contains(J.arr(x, "petIds"), petId)) && J.s(x, "date").compareTo(today) >= 0);
        l.sort((a, b) -> (J.s(a, "date") + J.s(a, "time")).compareTo(J.s(b, "date") + J.s(b, "time")));
        return l;
    }

    // ---- activities ----

    private static List<JsonObject> forPet(Store s, JsonObject u, String kind, String petId) {
        if (!petId.isEmpty() && !petId.equals("0")) {
            need(s, u, petId);
        }
        return J.where(s.list(kind), x -> J.s(x, "userId").equals(AccountApi.uid(u))
                && (petId.isEmpty() || petId.equals("0") || J.contains(J.arr(x, "petIds"), petId)));
    }

    private static JsonArray petsOf(Store s, JsonObject x) {
        JsonArray a = new JsonArray();
        for (String id : J.strs(J.arr(x, "petIds"))) {
            JsonObject p = J.find(s.list("pets"), "petId", id);
            if (p != null) {
                a.add(shape(s, p));
            }
        }
        return a;
    }

    /** Groups rows by year, then by "dd MMM", in the given order. */
    private static JsonArray grouped(List<JsonObject> items, List<Long> times, String groupKey) {
        Map<String, Map<String, JsonArray>> years = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            long t = times.get(i);
            years.computeIfAbsent(J.date(t, "yyyy"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(J.date(t, "dd MMM"), k -> new JsonArray()).add(items.get(i));
        }
        JsonArray a = new JsonArray();
        years.forEach((y, days) -> {
            JsonArray groups = new JsonArray();
            days.forEach((d, rows) -> groups.add(J.o("dayMonthKey", d, groupKey, rows)));
            a.add(J.o("yearKey", y, "yearGroup", groups));
        });
        return a;
    }

    private static Object activities(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        List<JsonObject> all = forPet(s, u, "activities", r.s("petId", "0"));
        all.sort((a, b) -> Long.compare(J.l(b, "time"), J.l(a, "time")));
        List<JsonObject> page = r.page(all, PAGE);
        if (page.isEmpty() && r.i("page", 1) <= 1) {
            throw Store.fail("No activities yet");
        }
        List<JsonObject> rows = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (JsonObject x : page) {
            JsonArray pets = petsOf(s, x);
            rows.add(J.o("activityId", J.s(x, "activityId"), "createTime", J.date(J.l(x, "time"), "dd/MM/yyyy HH:mm"),
                    "createTimeSys", J.date(J.l(x, "time"), "yyyy-MM-dd HH:mm:ss"), "text", J.s(x, "text"), "type", J.s(x, "type", "text"),
                    "url", "", "imageArray", OrderApi.images(J.arr(x, "images")), "allPetData", pets, "chosepetList", pets));
            times.add(J.l(x, "time"));
        }
        return Store.ok("activityArray", grouped(rows, times, "dayMonthGroup"));
    }

    private static Object addActivity(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        if (r.s("type").equals("image")) {
            JsonObject x = owned(s, u, "activities", "activityId", r.s("activityId"), "Activity not found");
            if (r.files.isEmpty()) {
                throw Store.fail("Please add a photo");
            }
            for (byte[] f : r.files) {
                J.arr(x, "images").add(s.upload(f));
            }
            return J.o("result", "1", "info", "Photos added", "activityId", J.s(x, "activityId"));
        }
        String text = r.need("text", "Please write something about your pet");
        List<String> petIds = J.strs(r.arr("petIdArray"));
        if (petIds.isEmpty() && r.has("petId")) {
            petIds = List.of(r.s("petId"));
        }
        if (petIds.isEmpty()) {
            throw Store.fail("Please choose a pet");
        }
        for (String id : petIds) {
            need(s, u, id);
        }
        JsonObject x = J.o("activityId", s.nextId("activity"), "userId", AccountApi.uid(u), "petIds", J.list(petIds), "text", text,
                "type", "text", "images", new JsonArray(), "time", System.currentTimeMillis());
        for (byte[] f : r.files) {
            J.arr(x, "images").add(s.upload(f));
        }
        s.list("activities").add(x);
        int add = 5;
        MemberApi.addPoints(s, AccountApi.uid(u), add, "Pet activity", "Posted an activity", "earned");
        return J.o("result", "1", "info", "Activity posted", "activityId", J.s(x, "activityId"), "appReview", false,
                "userPointArray", J.o("title", "Activity posted!", "text", "You earned " + add + " points.",
                        "currentPoint", String.valueOf(MemberApi.balance(s, AccountApi.uid(u))), "addPoint", String.valueOf(add)));
    }

    // ---- reminders ----

    private static Object reminders(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        List<JsonObject> all = forPet(s, u, "reminders", r.s("petId", "0"));
        all.sort((a, b) -> (J.s(a, "date") + J.s(a, "time")).compareTo(J.s(b, "date") + J.s(b, "time")));
        List<JsonObject> page = r.page(all, 20);
        if (page.isEmpty() && r.i("page", 1) <= 1) {
            throw Store.fail("No reminders yet");
        }
        List<JsonObject> rows = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (JsonObject x : page) {
            rows.add(reminder(s, x));
            times.add(J.parseDate(J.s(x, "date"), "yyyy-MM-dd"));
        }
        return Store.ok("reminderArray", grouped(rows, times, "dayMonthGroup"));
    }

    /** bean MReminderdayMonthGroup; no memoArray when there are no memos (the list reads a present one's first memo). */
    private static JsonObject reminder(Store s, JsonObject x) {
        JsonObject type = J.find(J.arr(StartApi.config(s), "reminderTypes"), "reminderTypeId", J.s(x, "reminderTypeId"));
        JsonObject p = Cat.product(s, J.s(x, "productId"));
        JsonArray memos = new JsonArray();
        for (JsonObject m : J.objs(J.arr(x, "memos"))) {
            memos.add(J.o("memoId", J.s(m, "memoId"), "text", J.s(m, "text"), "lastUpdateTime", J.date(J.l(m, "time"), "dd/MM/yyyy HH:mm"),
                    "memoImage", OrderApi.images(J.arr(m, "images"))));
        }
        String value = J.s(x, "repeatIntervalValue"), unit = J.s(x, "repeatIntervalType");
        List<String> pets = J.strs(J.arr(x, "petIds"));
        return J.o("reminderId", J.s(x, "reminderId"), "petId", pets.isEmpty() ? "" : pets.get(0), "reminderTypeId", J.s(x, "reminderTypeId"),
                "reminderType", J.s(type, "reminderName"), "title", J.s(x, "title"),
                "reminderDate", J.date(J.parseDate(J.s(x, "date"), "yyyy-MM-dd"), "dd/MM/yyyy"), "reminderTime", J.s(x, "time"),
                "repeat", unit.isEmpty() || value.isEmpty() || value.equals("0") ? "Does not repeat" : "Every " + value + " " + unit.toLowerCase() + (value.equals("1") ? "" : "s"),
                "repeatIntervalType", unit, "repeatIntervalValue", value, "productId", J.s(x, "productId"),
                "productData", J.o("productId", p == null ? "" : Cat.id(p), "productName", J.s(p, "name"), "productImage", p == null ? "" : Cat.image(s, p)),
                "deviceReminderId", J.s(x, "deviceReminderId"), "memoArray", memos.size() == 0 ? null : memos,
                "lastUpdateTime", J.date(J.l(x, "updated"), "dd/MM/yyyy HH:mm"), "lastUpdateTimeSys", J.date(J.l(x, "updated"), "yyyy-MM-dd HH:mm:ss"),
                "allPetDataArray", petsOf(s, x));
    }

    private static Object saveReminder(Req r, boolean update) {
        Store s = r.store;
        JsonObject u = r.needUser();
        JsonObject x = update ? owned(s, u, "reminders", "reminderId", r.s("reminderId"), "Reminder not found")
                : J.o("reminderId", s.nextId("reminder"), "userId", AccountApi.uid(u), "memos", new JsonArray());
        JsonObject type = J.find(J.arr(StartApi.config(s), "reminderTypes"), "reminderTypeId", r.s("reminderTypeId"));
        if (type == null) {
            throw Store.fail("Please choose a reminder type");
        }
        String dateText = r.need("reminderDate", "Please choose a date");
        long date = J.parseDate(dateText, "dd/MM/yyyy");
        if (date < 0) {
            date = J.parseDate(dateText, "yyyy-MM-dd");
        }
        if (date < 0) {
            throw Store.fail("Please choose a valid date");
        }
        String time = r.s("reminderTime", "09:00");
        if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            throw Store.fail("Please choose a valid time");
        }
        List<String> petIds = new ArrayList<>();
        for (String id : J.strs(r.arr("petIdArray"))) {
            if (!id.isEmpty() && !petIds.contains(id)) {
                petIds.add(id);
            }
        }
        if (petIds.isEmpty() && r.has("petId")) {
            petIds.add(r.s("petId"));
        }
        if (petIds.isEmpty()) {
            throw Store.fail("Please choose a pet");
        }
        for (String id : petIds) {
            need(s, u, id);
        }
        String productId = r.s("productId");
        if (!productId.isEmpty() && !productId.equals("0") && Cat.product(s, productId) == null) {
            throw Store.fail("Product not found");
        }
        String unit = r.s("repeatIntervalType");
        if (!unit.isEmpty() && !List.of("Day", "Week", "Month", "Year").contains(unit)) {
            throw Store.fail("Please choose how often to repeat");
        }
        x.addProperty("reminderTypeId", J.s(type, "reminderTypeId"));
        x.addProperty("title", r.s("title", J.s(type, "reminderName")));
        x.addProperty("date", J.date(date, "yyyy-MM-dd"));
        x.addProperty("time", time);
        x.addProperty("repeatIntervalType", unit);
        x.addProperty("repeatIntervalValue", r.s("repeatIntervalValue"));
        x.addProperty("productId", productId.equals("0") ? "" : productId);
        x.addProperty("deviceReminderId", r.s("deviceReminderId"));
        x.add("petIds", J.list(petIds));
        x.addProperty("updated", System.currentTimeMillis());
        if (!update) {
            s.list("reminders").add(x);
        }
        JsonObject reply = Store.ok("info", update ? "Reminder updated" : "Reminder added", "reminderId", J.s(x, "reminderId"));
        reply.add("userPointArray", J.o("title", update ? "Reminder updated" : "Reminder added",
                "text", "We will remind you on " + J.date(date, "d MMM yyyy") + " at " + time + ".",
                "currentPoint", String.valueOf(MemberApi.balance(s, AccountApi.uid(u))), "addPoint", "0"));
        return reply;
    }

    private static Object addMemo(Req r) {
        Store s = r.store;
        JsonObject u = r.needUser();
        JsonObject x = owned(s, u, "reminders", "reminderId", r.s("reminderId"), "Reminder not found");
        x.addProperty("updated", System.currentTimeMillis());
        if (r.s("type").equals("image")) {
            JsonObject m = J.find(J.arr(x, "memos"), "memoId", r.s("memoId"));
            if (m == null) {
                throw Store.fail("Memo not found");
            }
            for (byte[] f : r.files) {
                J.arr(m, "images").add(s.upload(f));
            }
            return Store.ok("info", "Photos added", "memoId", J.s(m, "memoId"));
        }
        String text = r.need("text", "Please write a memo");
        JsonObject m = J.o("memoId", s.nextId("memo"), "text", text, "images", new JsonArray(), "time", System.currentTimeMillis());
        J.arr(x, "memos").add(m);
        return Store.ok("info", "Memo added", "memoId", J.s(m, "memoId"));
    }
}
