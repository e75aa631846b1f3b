/*
 * Drives the pet and pet-health screens under Robolectric the way a user would: it taps views by
 * their visible text, picks generated photos, and drags wheels and rulers. It then checks what the
 * back end kept in the shared `store` state and what reached the phone calendar. Before each test,
 * startedLoggedIn resets static fields on the pet screens and registers DeviceCalendar as the
 * calendar provider, then launches, logs in and relaunches. The helpers at the bottom find views
 * by text, wait for list rows and dialogs, and read JSON records out of store under its lock.
 * DeviceCalendar keeps what the app writes in static maps, so reminders can be matched to events
 * through their saved id.
 */
package com.Galtania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.Galtania.act.*;
import com.Galtania.bean.MPet;
import com.ab.view.wheel.AbWheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mdx.framework.activity.TitleAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pets and pet health (J31–J35): pets, pet menu, health home, activities, reminders with memos and calendar. */
public class PetTest extends AppTest {
    /**
     * The tab screen reached after the intro is skipped; each start() call replaces it, so tests
     * use the one opened after login.
     */
    private AwesomeActivity tabs;

    /** The demo user logged in, then opened the app; the pet screens' static state as in a new process; a phone calendar. */
    @Before
    public void startedLoggedIn() {
        // These static fields outlive one test in the same JVM, so they are reset before any
        // screen launches; otherwise a pet, result or path left by an earlier test would leak into
        // this one.
        HealthActivity.mPet = new MPet();
        XiaopeichongwulistActivity.mPet1 = new MPet();
        XiaopeichongwulistActivity.petResult = null;
        ChongwuziliaoActivity.path = null;
        ReminderPublishActivity.remindername = ReminderPublishActivity.productId = null;
        DeviceCalendar.calendars.clear();
        DeviceCalendar.events.clear();
        // Registers DeviceCalendar under the calendar authority, so the app's calendar reads and
        // writes land in the maps cleared just above.
        Robolectric.buildContentProvider(DeviceCalendar.class).create(CalendarContract.AUTHORITY);
        // Media and calendar permissions are granted up front;
        // setAReminderWithAMemoThenEditAndDeleteIt later takes the calendar ones back to exercise
        // the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The app is started once before login and once after, so the tab screen and the pet list
        // belong to the logged-in user; the last wait holds the test back until the pet list
        // result has arrived.
        start();
        waitFor(() -> F.mModelLiveChatSet.settings != null);
        login();
        start();
        waitFor(() -> XiaopeichongwulistActivity.petResult != null);
    }

    private void start() {
        // Skips the intro with its button and expects the tab screen to be the activity started
        // next.
        launch(ActYindao.class).findViewById(R.id.tv_skip).performClick();
        tabs = next(AwesomeActivity.class);
    }

    @Test
    public void addAPetFromMyPets() throws IOException {
        // Walks the whole add flow in order: pet type, avatar and name, breed, gender, birthday,
        // weight. The Mochi row is awaited first so the list has loaded before the add button is
        // used.
        XiaopeichongwulistActivity list = go("pets", "", XiaopeichongwulistActivity.class);
        waitForRow(list.findViewById(R.id.listView), "Mochi");
        list.findViewById(R.id.adddevice1).performClick();
        next(WodeaddpetActivity.class).findViewById(R.id.wangxingren).performClick();
        WodeChongwunichengActivity name = next(WodeChongwunichengActivity.class);
        pickAvatar(name, "rex");
        ((EditText) name.findViewById(R.id.nichengedt)).setText("Rex");
        name.findViewById(R.id.btn_xiayibu).performClick();
        tapRow(next(PetCategoryActivity.class).findViewById(R.id.listView), "Border Collie");
        TitleAct gender = next(TitleAct.class);
        // The gender step is a generic TitleAct, so the test waits for its label to render before
        // clicking; the stored gender asserted below is Female.
        waitForText(root(gender), "Female");
        gender.findViewById(R.id.jjpetmaleimg).performClick();
        tap(root(gender), "Next");
        ChongwubirthsetActivity birth = next(ChongwubirthsetActivity.class);
        // The year and weight are read back from the widgets after dragging, so the assertions
        // compare the store with what the screen showed instead of fixed numbers.
        String year = scrollYear(birth);
        birth.findViewById(R.id.btn_xiayibu).performClick();
        WodeChongwutizhongActivity weight = next(WodeChongwutizhongActivity.class);
        String kg = scrollWeight(weight);
        weight.findViewById(R.id.btn_xiayibu).performClick();

        // The welcome dialog must be showing before the store is read, so the save has completed
        // by then.
        dialog("Welcome, Rex!");
        JsonObject rex = pet("Rex");
        assertEquals(List.of("Border Collie", "Female", kg + "kg"), List.of(s(rex, "petBreed"), s(rex, "petGender"), s(rex, "petWeight")));
        // The drag rolls the wheel back, so the chosen year is earlier than the current one, and
        // dob must begin with that year and a dash.
        assertTrue(s(rex, "dob").startsWith(year + "-") && Integer.parseInt(year) < Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(s(rex, "image").contains("/img/u"));
        // Closing the dialog leads to a screen naming Rex and then to the pets list, which must
        // now hold a Rex row.
        tap(dialog("Close"), "Close");
        waitForText(root(next(TitleAct.class)), "Rex");
        waitForRow(next(XiaopeichongwulistActivity.class).findViewById(R.id.listView), "Rex");
    }

    @Test
    public void editThenDeleteAPetFromItsMenu() throws IOException, InterruptedException {
        ListView pets = go("pets", "", XiaopeichongwulistActivity.class).findViewById(R.id.listView);
        // Tapping a pet opens its menu screen, another TitleAct, whose labels are checked before
        // Edit profile is opened.
        tapRow(pets, "Mochi");
        TitleAct menu = next(TitleAct.class);
        waitForText(root(menu), "Edit profile");
        assertTrue(texts(menu).containsAll(List.of("Mochi", "Activities", "Reminders", "Add a reminder")));
        tap(root(menu), "Edit profile");
        ChongwuziliaoActivity profile = next(ChongwuziliaoActivity.class);
        waitForText(root(profile), "Ragdoll");
        settle(); // the profile's details have arrived: they don't overwrite the edits
        tap(root(profile), "Name");
        NewChongwunichengActivity name = next(NewChongwunichengActivity.class);
        ((EditText) name.findViewById(R.id.nichengedt)).setText("Mochi Moo");
        name.findViewById(R.id.btn_xiayibu).performClick();
        tap(root(profile), "Breed");
        tapRow(next(PetCategoryActivity.class).findViewById(R.id.listView), "Maine Coon");
        tap(root(profile), "Gender");
        // On this gender screen the sepetmaleimg click is what gives the stored "Female (desexed)"
        // asserted below.
        next(NewChongwubirthsetActivity.class).findViewById(R.id.sepetmaleimg).performClick();
        tap(root(profile), "Birthday");
        NewChongwubirthsetActivity birth = next(NewChongwubirthsetActivity.class);
        String year = scrollYear(birth);
        birth.findViewById(R.id.btn_xiayibu).performClick();
        touch(profile.findViewById(R.id.petweight));
        NewChongwutizhongActivity weight = next(NewChongwutizhongActivity.class);
        String kg = scrollWeight(weight);
        weight.findViewById(R.id.btn_xiayibu).performClick();
        // The sub-screens finish, but the profile is not resumed for the test here, so onResume is
        // called by hand to make it show the edits before its labels are checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        assertTrue(texts(profile).containsAll(List.of("Mochi Moo", "Maine Coon", "Female (desexed)", kg)));
        tap(root(profile), "Save");
        // Finishing and then destroying the profile means the next go() to this screen builds a
        // fresh one.
        closed(profile);
        JsonObject mochi = pet("Mochi Moo");
        assertEquals(List.of("Maine Coon", "Female (desexed)", kg + "kg"), List.of(s(mochi, "petBreed"), s(mochi, "petGender"), s(mochi, "petWeight")));
        // No photo was picked in this pass, so the pet keeps its seeded image key "img:pet-mochi".
        assertTrue(s(mochi, "dob").startsWith(year + "-") && s(mochi, "image").equals("img:pet-mochi"));
        waitForRow(pets, "Mochi Moo");

        // a photo picked on the profile itself is the one stored
        profile = go("pet-update", s(mochi, "petId"), ChongwuziliaoActivity.class);
        waitForText(root(profile), "Mochi Moo");
        // The avatar click starts a picker for a result, which pick answers with the generated
        // file.
        profile.findViewById(R.id.chongwuavator).performClick();
        File photo = picture("mochi");
        pick(profile, photo);
        tap(root(profile), "Save");
        closed(profile);
        // The stored image is fetched from its URL and compared byte for byte with the file, so
        // the exact picture sent is the one kept.
        try (InputStream stored = new URL(s(pet("Mochi Moo"), "image")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), stored.readAllBytes());
        }
        // and not sent along when another pet's profile is saved
        profile = go("pet-update", "301", ChongwuziliaoActivity.class);
        // Pet 301 is Biscuit, whose seeded image key must survive this save unchanged.
        waitForText(root(profile), "Labrador Retriever");
        tap(root(profile), "Save");
        closed(profile);
        assertEquals("img:pet-biscuit", s(pet("Biscuit"), "image"));

        profile = go("pet-update", s(mochi, "petId"), ChongwuziliaoActivity.class);
        waitForText(root(profile), "Mochi Moo");
        profile.findViewById(R.id.zhanghaoset).performClick();
        // The settings button opens a popup window; the latest one the application saw holds the
        // Delete pet entry.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Delete pet");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete this pet?", shadowOf(confirm).getTitle().toString());
        // Confirming finishes the profile; the store check matches "Mochi" as a substring, so it
        // also covers the renamed "Mochi Moo".
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(profile::isFinishing);
        assertFalse(store.json("pets").contains("Mochi"));
    }

    @Test
    public void aPetSavedWithoutAWeightGetsOneOnTheWeightScreen() throws InterruptedException {
        // Blanks Mochi's stored weight directly, holding the same lock pet() and last() use, so
        // the profile opens with no weight.
        synchronized (store) {
            for (JsonElement p : store.state().getAsJsonArray("pets"))
                if (s(p.getAsJsonObject(), "petName").equals("Mochi")) p.getAsJsonObject().addProperty("petWeight", "");
        }
        ChongwuziliaoActivity profile = go("pet-update", s(pet("Mochi"), "petId"), ChongwuziliaoActivity.class);
        waitForText(root(profile), "Ragdoll");
        settle();
        touch(profile.findViewById(R.id.petweight));
        NewChongwutizhongActivity weight = next(NewChongwutizhongActivity.class);
        // Pressing next before the ruler is moved gives a toast and leaves the weight screen open.
        weight.findViewById(R.id.btn_xiayibu).performClick();
        assertEquals("Enter the weight of your pet", ShadowToast.getTextOfLatestToast());
        assertFalse(weight.isFinishing());
        // After a slide the ruler fills the weight field, the next press is accepted, and the
        // profile shows that value once resumed.
        String kg = scrollWeight(weight);
        weight.findViewById(R.id.btn_xiayibu).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        assertTrue(texts(profile).contains(kg));
    }

    @Test
    public void healthTabShowsNextReminderAndMenu() {
        // Opens the third tab; it must show the next reminder, a profile-completion line and the
        // health menu.
        tabs.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        waitForText(root(tabs), "Next reminder: Flea treatment");
        assertTrue(texts(tabs).containsAll(List.of("1 of 2 pet profiles complete", "My pets", "Activities", "Reminders", "Add a pet")));
        // The completion line links to the pets list, and Reminders links to a HealthActivity
        // listing both seeded reminders.
        tap(root(tabs), "1 of 2 pet profiles complete");
        waitForRow(next(XiaopeichongwulistActivity.class).findViewById(R.id.listView), "Mochi");
        tap(root(tabs), "Reminders");
        ListView reminders = next(HealthActivity.class).findViewById(R.id.listView);
        waitForRow(reminders, "Flea treatment");
        waitForRow(reminders, "Annual vaccination");
    }

    @Test
    public void postAnActivityWithPhotosThenDeleteIt() throws IOException {
        HealthActivity health = go("pet-activities", "0", HealthActivity.class);
        ListView timeline = health.findViewById(R.id.listView);
        waitForRow(timeline, "First swim at the beach!");
        tap(root(health), "Add");
        PublishActivity publish = next(PublishActivity.class);
        tap(root(publish), "Choose pet");
        tapRow(next(XuanzechongwulistActivity.class).findViewById(R.id.listView), "Mochi");
        // Both photos arrive in one picker result, so the post must carry two images.
        addPhotos(publish, picture("sun"), picture("nap"));
        ((EditText) publish.findViewById(R.id.contentEdt)).setText("Mochi found the sunny spot");
        tap(root(publish), "Publish");

        dialog("Activity posted!");
        JsonObject post = last("activities");
        // petIds is stored as a JSON array of string ids; Mochi's id is "302".
        assertEquals(List.of("Mochi found the sunny spot", "[\"302\"]"), List.of(s(post, "text"), post.get("petIds").toString()));
        assertEquals(2, post.getAsJsonArray("images").size());
        tap(dialog("Close"), "Close");
        // The new post is row 0, so the timeline lists the newest first.
        assertEquals(0, row(timeline, "Mochi found the sunny spot"));
        swipeDelete(timeline, "Mochi found the sunny spot");
        // The wait also needs the older post to remain, so a reloaded list passes but an emptied
        // one does not.
        waitFor(() -> row(timeline, "Mochi found the sunny spot") < 0 && row(timeline, "First swim") >= 0);
        assertFalse(store.json("activities").contains("sunny spot"));
    }

    @Test
    public void setAReminderWithAMemoThenEditAndDeleteIt() throws IOException {
        HealthActivity health = go("pet-reminders", "301", HealthActivity.class);
        ListView reminders = health.findViewById(R.id.listView);
        waitForRow(reminders, "Flea treatment");
        tap(root(health), "Add");
        ReminderPublishActivity form = next(ReminderPublishActivity.class);
        // Waits until no dialog shows, so the form has loaded its default pet, Biscuit, before
        // anything is checked.
        settled();
        assertTrue(texts(form).contains("Biscuit"));
        tap(root(form), "Type");
        tapRow(dialog("Vaccination").findViewById(R.id.mListView), "Vaccination");
        tap(root(form), "Link product");
        AdapterView<?> grid = next(LinkProductlistActivity.class).findViewById(R.id.mGridView1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Picks the second product; the wait before guarantees at least two grid cells, so index 1
        // exists.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Resumed by hand so the form shows the linked product; the title is read only afterwards,
        // and the stored title must equal whatever the form holds now.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        String title = ((EditText) form.findViewById(R.id.contentEdt)).getText().toString();
        tap(root(form), "Time");
        // The time dialog is accepted with its default value.
        tap(dialog("OK"), "OK");
        tap(root(form), "Repeat");
        ReminderRepeatActivity repeat = next(ReminderRepeatActivity.class);
        ViewGroup types = repeat.findViewById(R.id.typeWheel);
        // Drags the repeat wheel up by one and a half row heights from its centre; the assertions
        // below then expect interval 1 of type Week.
        drag(types, types.getWidth() / 2f, types.getHeight() / 2f, 0, -types.getChildAt(0).getHeight() * 1.5f);
        tap(root(repeat), "Done");
        tap(root(form), "Add memo");
        AddMemoActivity memo = next(AddMemoActivity.class);
        ((EditText) memo.findViewById(R.id.contentEdt)).setText("Bring the vaccination card");
        addPhotos(memo, picture("card"));
        tap(root(memo), "Save");
        waitForText(root(form), "Bring the vaccination card");
        // the calendar not yet allowed: the reminder goes out with the phone's event id once the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        tap(root(form), "Save");
        // Save made the form ask for calendar permissions; the test grants them and replies with
        // an all-zero result array, and zero is PERMISSION_GRANTED for every entry.
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        dialog("Reminder added");
        assertEquals("Reminder has been set successfully in your calendar", ShadowToast.getTextOfLatestToast());
        // The newest reminder is the last one in the stored array.
        JsonObject added = last("reminders");
        assertEquals(List.of("1", title, "1", "Week", "1 Week"), List.of(s(added, "reminderTypeId"), s(added, "title"),
                s(added, "repeatIntervalValue"), s(added, "repeatIntervalType"), ((TextView) form.findViewById(R.id.repeattxt)).getText().toString()));
        assertFalse(s(added, "productId").isEmpty());
        JsonObject memoHeld = added.getAsJsonArray("memos").get(0).getAsJsonObject();
        assertEquals("Bring the vaccination card", s(memoHeld, "text"));
        assertEquals(1, memoHeld.getAsJsonArray("images").size());
        // The calendar event is found through the reminder's deviceReminderId, and its title must
        // name the pet and the reminder title.
        assertEquals("For Biscuit – " + title, calendarTitle(added));
        tap(dialog("Close"), "Close");
        closed(form);

        tapRow(reminders, title);
        ReminderPublishActivity edit = next(ReminderPublishActivity.class);
        waitForText(root(edit), "Bring the vaccination card");
        // The first memo row is dragged left by half its width from 80% across, which exposes its
        // Delete.
        ViewGroup memoRow = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.mMListView)).getChildAt(0);
        drag(memoRow, memoRow.getWidth() * 0.8f, memoRow.getHeight() / 2f, -memoRow.getWidth() / 2f, 0);
        tap(memoRow, "Delete");
        // Deleting a memo reaches the store on its own, before the reminder is saved again.
        waitFor(() -> last("reminders").getAsJsonArray("memos").size() == 0);
        ((EditText) edit.findViewById(R.id.contentEdt)).setText("Vaccination booster");
        tap(root(edit), "Save");
        waitFor(edit::isFinishing);
        // The edit rewrites the same calendar event, found through the same stored id, with the
        // new title.
        assertEquals("For Biscuit – Vaccination booster", calendarTitle(last("reminders")));
        assertEquals("Vaccination booster", s(last("reminders"), "title"));

        swipeDelete(reminders, "Vaccination booster");
        waitFor(() -> row(reminders, "Vaccination booster") < 0 && row(reminders, "Flea treatment") >= 0);
        assertFalse(store.json("reminders").contains("Vaccination booster"));
        // Deleting the reminder also removes its event, leaving the calendar map empty.
        assertTrue(DeviceCalendar.events.isEmpty());
    }

    @Test
    public void petFormsRefuseWhatTheyLack() throws IOException {
        // Presses next on each step while it still lacks something: first the avatar, then the
        // name, and finally the weight.
        go("pet-create", "", WodeaddpetActivity.class).findViewById(R.id.miaoxingren).performClick();
        WodeChongwunichengActivity name = next(WodeChongwunichengActivity.class);
        name.findViewById(R.id.btn_xiayibu).performClick();
        assertEquals("Please set head", ShadowToast.getTextOfLatestToast());
        pickAvatar(name, "tom");
        name.findViewById(R.id.btn_xiayibu).performClick();
        assertEquals("Nickname cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.nichengedt)).setText("Tom");
        name.findViewById(R.id.btn_xiayibu).performClick();
        tapRow(next(PetCategoryActivity.class).findViewById(R.id.listView), "Maine Coon");
        TitleAct gender = next(TitleAct.class);
        waitForText(root(gender), "Male");
        tap(root(gender), "Next");
        // The birthday step accepts its default, but the weight step refuses an untouched ruler,
        // so no pet called Tom is stored.
        next(ChongwubirthsetActivity.class).findViewById(R.id.btn_xiayibu).performClick();
        next(WodeChongwutizhongActivity.class).findViewById(R.id.btn_xiayibu).performClick();
        assertEquals("Please enter your pet weight", ShadowToast.getTextOfLatestToast());
        assertFalse(store.json("pets").contains("Tom"));

        ChongwuziliaoActivity profile = go("pet-update", "301", ChongwuziliaoActivity.class);
        waitForText(root(profile), "Labrador Retriever");
        tap(root(profile), "Name");
        NewChongwunichengActivity rename = next(NewChongwunichengActivity.class);
        ((EditText) rename.findViewById(R.id.nichengedt)).setText(" ");
        rename.findViewById(R.id.btn_xiayibu).performClick();
        assertEquals("Enter the name of your pet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void healthFormsRefuseWhatTheyLack() throws IOException {
        PublishActivity publish = go("pet-activity-create", "", PublishActivity.class);
        // Opened with no pet to land on, the publish form first shows "Pet not found".
        waitFor(() -> "Pet not found".equals(ShadowToast.getTextOfLatestToast()));
        tap(root(publish), "Publish");
        assertEquals("Please selete a picture", ShadowToast.getTextOfLatestToast());
        addPhotos(publish, picture("ball"));
        tap(root(publish), "Publish");
        assertEquals("Please Select a pet", ShadowToast.getTextOfLatestToast());

        ReminderPublishActivity form = go("pet-reminder-create", "", ReminderPublishActivity.class);
        settled();
        List<String> said = new ArrayList<>();
        // Moves the main looper clock on one second, taps Save and records the toast, so each
        // attempt adds exactly one entry to said.
        Runnable save = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tap(root(form), "Save");
            said.add(ShadowToast.getTextOfLatestToast());
        };
        save.run();
        tap(root(form), "Type");
        tapRow(dialog("Worming").findViewById(R.id.mListView), "Worming");
        save.run();
        tap(root(form), "Choose pet");
        tapRow(next(XuanzechongwulistActivity.class).findViewById(R.id.listView), "Biscuit");
        waitForText(root(form), "Biscuit");
        save.run();
        ((EditText) form.findViewById(R.id.contentEdt)).setText("Worm tablet");
        save.run();
        tap(root(form), "Time");
        tap(dialog("OK"), "OK");
        save.run();
        // One field is filled between saves, so the toasts show the order of checks: type, pet,
        // title, time, then repeat.
        assertEquals(List.of("Select Type", "Select Pet", "Enter title", "Select reminderTime", "Select repeat"), said);
        tap(root(form), "Add memo");
        tap(root(next(AddMemoActivity.class)), "Save");
        assertEquals("memo name not null", ShadowToast.getTextOfLatestToast());

        // Pet 302 has no posts, so its timeline shows the empty text.
        waitForText(root(go("pet-activities", "302", HealthActivity.class)), "No activities yet");
    }

    // ---- driving the screens as a user ----

    private <T extends Activity> T go(String landingType, String landingData, Class<T> screen) {
        // A blank activity serves as the starting context, and the screen it leads to must be of
        // the requested class.
        F.go2Where(landingType, landingData, Robolectric.buildActivity(Activity.class).setup().get());
        return next(screen);
    }

    /** The showing dialog that holds the text. */
    private static View dialog(String text) {
        // A one-element array lets the lambda keep the view it examined. anyMatch stops at the
        // first match, so with two showing dialogs, where only the second holds the text, found[0]
        // ends as the second one.
        View[] found = new View[1];
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> d.getWindow().getDecorView())
                .anyMatch(v -> (found[0] = v) != null && texts(v).stream().anyMatch(t -> t.contains(text))));
        return found[0];
    }

    /** Waits for the screen's loading spinners to go. */
    private static void settled() {
        // Any showing dialog counts as loading, so this returns only once none is showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** A screen that finished goes away, as Android destroys it. */
    private static void closed(Activity a) {
        // Calls onDestroy by hand after the finish, as the system would.
        waitFor(a::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
    }

    /**
     * A depth-first search in view order that skips anything not VISIBLE, along with all its
     * children; the whole text must be equal, unlike row(), which accepts a part.
     */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Clicks the text, or the clickable layout around it. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // The condition is already true, so this is a single pass through waitFor after the click.
        waitFor(() -> true);
    }

    /** The list's row showing the text (as a user scrolls to it), or -1. */
    private static int row(ListView list, String text) {
        // Builds a new view for each adapter position instead of reading attached children, so
        // rows scrolled out of sight are found too; a partial text match is enough, and the first
        // match wins.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (texts(list.getAdapter().getView(i, null, list)).stream().anyMatch(t -> t.contains(text))) return i;
        return -1;
    }

    private static void waitForRow(ListView list, String text) {
        try {
            waitFor(() -> row(list, text) >= 0);
        } catch (AssertionError e) {
            throw new AssertionError("no row \"" + text + "\"");
        }
    }

    private static void tapRow(ListView list, String text) {
        waitForRow(list, text);
        int i = row(list, text);
        // Passes the adapter's own item id, so a listener that reads the id gets the real one.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        waitFor(() -> true);
    }

    /** Swipes the row left and taps the Delete it reveals. */
    private static void swipeDelete(ListView list, String text) {
        waitForRow(list, text);
        // Scrolls the row into view, because the views made by row() are not attached and cannot
        // be swiped; the swipe needs an attached child.
        list.setSelection(row(list, text));
        waitFor(() -> true);
        // Only the attached children are searched; when none holds the text, nothing is swiped or
        // tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).stream().anyMatch(t -> t.contains(text))) {
                // Starts 80% across the list at the row's vertical centre and moves left by 60% of
                // the list's width.
                drag(list, list.getWidth() * 0.8f, child.getTop() + child.getHeight() / 2f, -list.getWidth() * 0.6f, 0);
                tap(child, "Delete");
                return;
            }
        }
    }

    /** A slow finger drag from (x, y) by (dx, dy). */
    private static void drag(View v, float x, float y, float dx, float dy) {
        // Ten moves 200 ms apart, then the release at 4000 ms, keep the finger slow. A dx of -300
        // gives steps of -30 px, ending exactly at x + dx, y + dy.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        waitFor(() -> true);
    }

    /** Rolls the year wheel back a few years; answers the year chosen. */
    private static String scrollYear(Activity birthday) {
        AbWheelView years = birthday.findViewById(R.id.wheelView1);
        // Dragging down by half the wheel's height rolls it to earlier years; the label at the
        // settled position is what gets returned.
        drag(years, years.getWidth() / 2f, years.getHeight() / 2f, 0, years.getHeight() / 2f);
        return years.getAdapter().getItem(years.getCurrentItem());
    }

    /** Slides the weight ruler; answers the weight shown. */
    private static String scrollWeight(Activity screen) {
        View ruler = screen.findViewById(R.id.mRulerView);
        // Slides the ruler 300 px left from its centre; the weight then comes from the text field
        // the ruler updates.
        drag(ruler, ruler.getWidth() / 2f, ruler.getHeight() / 2f, -300, 0);
        return ((TextView) screen.findViewById(R.id.tizhongedt)).getText().toString();
    }

    /** A photo made for the test. */
    private static File picture(String name) throws IOException {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // OR-ing in 0xff000000 makes the colour from the name's hash fully opaque, so each name
        // gives its own solid picture. The file is written to the cache directory as name.jpg, and
        // reusing a name overwrites it.
        b.eraseColor(0xff000000 | name.hashCode());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the photo picker the screen opened with the given pictures. */
    private static void pick(Activity screen, File... files) {
        // Replies to the picker intent the screen started for a result. The first file is set as
        // the data URI and every file goes into ClipData, so single-pick and multi-pick handling
        // both find them; at least one file is needed.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent data = new Intent().setData(Uri.fromFile(files[0]));
        data.setClipData(ClipData.newRawUri("", Uri.fromFile(files[0])));
        for (int i = 1; i < files.length; i++) data.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, data);
        waitFor(() -> true);
    }

    private static void pickAvatar(Activity screen, String name) throws IOException {
        screen.findViewById(R.id.chongwuavator).performClick();
        // The avatar click offers a choice dialog, and the gallery entry starts the picker that
        // pick answers.
        tap(dialog("Choose from gallery"), "Choose from gallery");
        pick(screen, picture(name));
    }

    /** Taps the photo grid's add slot, the gallery, and picks the pictures. */
    private static void addPhotos(Activity screen, File... files) {
        AdapterView<?> grid = screen.findViewById(R.id.mGridView);
        // The grid's last cell is the add slot, and its image view opens the photo source dialog.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.mImageView).performClick();
        tap(dialog("Choose from gallery"), "Choose from gallery");
        pick(screen, files);
    }

    private static String s(JsonObject o, String key) {
        // Returns the value as a string; a missing key makes get return null and this call fail.
        return o.get(key).getAsString();
    }

    private static JsonObject pet(String name) {
        synchronized (store) {
            for (JsonElement p : store.state().getAsJsonArray("pets"))
                if (s(p.getAsJsonObject(), "petName").equals(name)) return p.getAsJsonObject().deepCopy();
        }
        // Fails with the whole pets JSON, so the message shows which names were there.
        throw new AssertionError("no pet " + name + " in " + store.json("pets"));
    }

    private static JsonObject last(String kind) {
        synchronized (store) {
            // Taken under the store's lock; with an empty array, get(-1) throws.
            List<JsonElement> all = store.state().getAsJsonArray(kind).asList();
            return all.get(all.size() - 1).getAsJsonObject().deepCopy();
        }
    }

    private static String calendarTitle(JsonObject reminder) {
        // Parses the reminder's stored event id and reads that event's title; an id with no event
        // left makes get return null.
        return DeviceCalendar.events.get(Long.parseLong(s(reminder, "deviceReminderId"))).getAsString(CalendarContract.Events.TITLE);
    }

    /** The phone's calendar: keeps the calendars and events the app writes, by id. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static, so the rows outlive the provider instance and the tests can read them; both maps
         * are cleared in setup.
         */
        static final Map<Long, ContentValues> calendars = new HashMap<>(), events = new HashMap<>();
        /**
         * One counter per provider instance serves both tables, so ids never repeat across them: a
         * first calendar gets 1 and the next event gets 2.
         */
        private long next = 1;

        private static Map<Long, ContentValues> table(Uri uri) {
            // The first path segment picks the table; any other name gets a new map that is thrown
            // away, so rows written there are lost.
            String t = uri.getPathSegments().get(0);
            return t.equals("calendars") ? calendars : t.equals("events") ? events : new HashMap<>();
        }

        private static long id(Uri uri) {
            // "events/5" gives 5; a bare "events" gives -1, which means the whole table.
            return uri.getPathSegments().size() > 1 ? Long.parseLong(uri.getLastPathSegment()) : -1;
        }

        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // The where clause is ignored; each row holds only the id and 0, so it fits a
            // projection of two columns.
            for (Long row : table(uri).keySet()) if (id(uri) < 0 || id(uri) == row) c.addRow(new Object[]{row, 0});
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            table(uri).put(next, values);
            // Query parameters are dropped from the returned uri; the new id is appended, and only
            // then does next advance.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), next++);
        }

        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Merges the new values into the stored row; a uri without an id looks up -1, finds
            // nothing and reports 0 rows.
            ContentValues row = table(uri).get(id(uri));
            if (row != null) row.putAll(values);
            return row == null ? 0 : 1;
        }

        /**
         * Removes by the id in the uri and reports one row or none.
         */
        @Override public int delete(Uri uri, String where, String[] args) { return table(uri).remove(id(uri)) == null ? 0 : 1; }

        @Override public boolean onCreate() { return true; }

        @Override public String getType(Uri uri) { return null; }
    }
}
