/*
 * End-to-end Robolectric tests for the app's device screens: the device list, device detail,
 * adding a touch device and Wi-Fi pairing over UDP. Each test seeds devices with device(), opens a
 * screen with open() or startedScreen(), then taps views and waits for text. It then reads the
 * shared JSON store with find(), last() and lines() and compares baskets and orders as
 * "productIdxquantity" strings. Store reads and writes hold the store's monitor so they never
 * interleave with other code that locks the same object. The @Before method runs ahead of every
 * test.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.Galtania.act.ActCategoryProduct;
import com.Galtania.act.ActYindao;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.ChoosePostageActivity;
import com.Galtania.act.DevicedetailActivity;
import com.Galtania.act.FragmentRefresh;
import com.Galtania.act.FrgPtApplink1;
import com.Galtania.act.FrgPtApplink3;
import com.Galtania.act.FrgPtdevicelinkuserActivity;
import com.Galtania.act.FrgPtjingjianpeiduiActivity;
import com.Galtania.act.SearchActivity;
import com.Galtania.act.ThankyouActivity;
import com.Galtania.querysuggestion.QuerySuggestionGuide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.mdx.framework.activity.TitleAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

import store.DeviceUdp;

/**
 * launch(), next(), waitFor(), login(), texts(), waitForText(), dialogWith() and the store come
 * from AppTest, because this class declares none of them.
 */
public class DeviceTest extends AppTest {

    /** The app started from its launcher, then the demo user logged in. */
    @Before
    public void startedAndLoggedIn() {
        // Skipping the intro screen leads to the AwesomeActivity start that next() picks up.
        launch(ActYindao.class).findViewById(R.id.tv_skip).performClick();
        next(AwesomeActivity.class);
        // Login waits until the settings object has arrived.
        waitFor(() -> F.mModelLiveChatSet != null && F.mModelLiveChatSet.settings != null);
        // Location permission is granted before login, so every test starts with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        login();
    }

    @Test
    public void myDevicesShowThePinPlaceAOneTapOrderDeleteADeviceAndSetThePostage() {
        // The second device's two lines add up to 3 + 1 = 4 items, which is the count its row
        // shows below.
        String garage = device("Garage button", "[{productId:'103',quantity:3},{productId:'104',quantity:1}]");
        // A saved card lets the one-tap order below get paid. In checksOnTheWayToAnOrder, which
        // has no card, the same sheet asks for a payment method instead.
        savedCard();
        ActivityController<FragmentRefresh> c = open("deviceList", "", FragmentRefresh.class);
        View root = root(c.get());
        ListView rows = c.get().findViewById(R.id.listView);
        waitForText(rows, "Garage button");
        // Row texts alternate between name and item count. The first device comes from the seeded
        // state, not from this test.
        assertEquals(List.of("Kitchen button", "3", "Garage button", "4"), texts(rows));

        // The info text must load before the tap. The PIN screen then shows the same value with a
        // generated image, whose bitmap is only checked to be non-null.
        waitFor(() -> text(root, R.id.mTextView_DeviceInfo).equals("482913"));
        c.get().findViewById(R.id.mRelativeLayout_DeviceInfo).performClick();
        TitleAct pin = next(TitleAct.class);
        waitForText(root(pin), "482913");
        assertNotNull(((BitmapDrawable) ((ImageView) pin.findViewById(R.id.mImageView)).getDrawable()).getBitmap());

        // Tapping a device row opens its order sheet. The sheet's add image places the order.
        tapRow(rows, "Garage button");
        Dialog sheet = dialogWith(R.id.mImageView_add);
        assertTrue(texts(root(sheet)).containsAll(List.of("Total $100.96", "Canine Choice Puppy Dog Food 3kg", "Qty x 3")));
        sheet.findViewById(R.id.mImageView_add).performClick();
        ThankyouActivity thanks = next(ThankyouActivity.class);
        // last() returns the newest order, which is the one just placed. Its lines mirror the
        // device basket, 103x3 and 104x1.
        JsonObject order = last("orders");
        assertEquals("103x3 104x1", lines(order, "lines"));
        assertEquals("Paid", order.getAsJsonArray("payments").get(0).getAsJsonObject().get("status").getAsString());
        waitForText(root(thanks), "Order #" + order.get("orderId").getAsString());

        // Deleting goes through a confirmation dialog. Only after the positive button does the row
        // go and find() return null.
        rowOf(rows, "Garage button").findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete this device?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(rows).contains("Garage button"));
        assertEquals(List.of("Kitchen button", "3"), texts(rows));
        assertNull(find("devices", "deviceId", garage));

        // The second tab shows the delivery and payment details.
        c.get().findViewById(R.id.mRadioButton2).performClick();
        assertTrue(texts(root).containsAll(List.of("Alex Morgan", "Visa ending 1111", "Authority to leave item if residence is unattended:YES")));
        c.get().findViewById(R.id.check_postage).performClick();
        ChoosePostageActivity postage = next(ChoosePostageActivity.class);
        // Toggling the ATL flag and saving turns the address's flag from YES to false.
        postage.findViewById(R.id.atl).performClick();
        postage.findViewById(R.id.save).performClick();
        waitFor(postage::isFinishing);
        assertFalse(find("addresses", "addressId", "201").get("atl").getAsBoolean());
        // The list is expected to show the new value only after a pause and resume, so the label
        // is checked after that cycle.
        c.pause().resume();
        waitForText(root, "Authority to leave item if residence is unattended:NO");
    }

    @Test
    public void deviceDetailChangesQuantitiesAddsFromTheProductListOrAScanAndRenames() throws Exception {
        // Starting basket: product 101 x1 and product 108 x2.
        String id = device("Garage button", "[{productId:'101',quantity:1},{productId:'108',quantity:2}]");
        ActivityController<DevicedetailActivity> c = open("deviceProducts", id, DevicedetailActivity.class);
        DevicedetailActivity detail = c.get();
        ListView products = detail.findViewById(R.id.mListView);
        waitForText(products, "Fresh Paws Clumping Cat Litter 10L");

        // Plus on 101 takes it from 1 to 2. Deleting 108 removes that line, which leaves "101x2"
        // in the store.
        rowOf(products, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.editproduct_jia).performClick();
        waitFor(() -> texts(rowOf(products, "Canine Choice Adult Dog Food 3kg")).contains("2"));
        rowOf(products, "Fresh Paws Clumping Cat Litter 10L").findViewById(R.id.delete).performClick();
        waitFor(() -> !texts(products).contains("Fresh Paws Clumping Cat Litter 10L"));
        assertEquals("101x2", lines(find("devices", "deviceId", id), "linked"));

        // The detail screen is paused while other screens cover it and resumed at the return, as
        // Android would do.
        c.pause();
        detail.findViewById(R.id.btn_search).performClick();
        next(SearchActivity.class).findViewById(R.id.search_box).performClick();
        ((SearchView) next(QuerySuggestionGuide.class).findViewById(R.id.searchView)).setQuery("Whisker", true);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitForText(root(plp), "Whisker Feast Adult Cat Food 2kg");
        tap(root(plp), "Whisker Feast Adult Cat Food 2kg");
        // The option row is found by its label, and its mLinearLayout takes the click. It adds
        // product 106 with quantity 1.
        View add = (View) textView(root(dialogWith(R.id.mLinearLayout_content)), "Add to my device").getParent();
        add.findViewById(R.id.mLinearLayout).performClick();
        waitFor(plp::isFinishing);
        c.resume();
        waitForText(products, "Whisker Feast Adult Cat Food 2kg");
        assertEquals("101x2 106x1", lines(find("devices", "deviceId", id), "linked"));

        silent();
        // A camera entry and the camera permission must both exist before the scanner can open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanned code leads to the link screen for product 104.
        scan(detail.findViewById(R.id.scan), "9300000000104", BarcodeFormat.CODE_128);
        FrgPtdevicelinkuserActivity link = next(FrgPtdevicelinkuserActivity.class);
        waitForText(root(link), "Chew Champ Dental Sticks 28 pack");
        ((EditText) link.findViewById(R.id.edt_num)).setText("");
        link.findViewById(R.id.link_reduce).performClick(); // an emptied quantity counts as 1
        // Reduce must hold at 1. Three adds then give 4 and one reduce gives 3, which matches
        // 104x3 below.
        for (int id2 : new int[]{R.id.link_add, R.id.link_add, R.id.link_add, R.id.link_reduce}) link.findViewById(id2).performClick();
        link.findViewById(R.id.button_tcp).performClick();
        // Linking starts a new detail instance, and that instance lists the new product.
        waitForText(next(DevicedetailActivity.class).findViewById(R.id.mListView), "Chew Champ Dental Sticks 28 pack");
        assertEquals("101x2 106x1 104x3", lines(find("devices", "deviceId", id), "linked"));

        // The image switches the title into editing. The Done action saves the name and disables
        // the field again.
        detail.findViewById(R.id.mImageView).performClick();
        EditText title = detail.findViewById(R.id.mEditText_title);
        title.setText("Laundry button");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> find("devices", "deviceId", id).get("deviceName").getAsString().equals("Laundry button"));
        assertFalse(title.isEnabled());
    }

    @Test
    public void aQuantityChangeThatFailedOfflineIsSentWithTheNextOne() {
        String id = device("Porch button", "[{productId:'101',quantity:1},{productId:'108',quantity:2}]");
        ListView products = open("deviceProducts", id, DevicedetailActivity.class).get().findViewById(R.id.mListView);
        waitForText(products, "Fresh Paws Clumping Cat Litter 10L");
        String online = com.framewidget.F.newBASEURL;
        // Nothing listens on port 1 of the loopback address, so the next request fails with a
        // ConnectException toast. The saved address is restored right after.
        com.framewidget.F.newBASEURL = "http://127.0.0.1:1/";
        rowOf(products, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.editproduct_jia).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        com.framewidget.F.newBASEURL = online;
        // Trace: 101 goes from 1 to 2 offline, then 108 goes from 2 to 3 online. The store ends at
        // "101x2 108x3", so the failed change was sent along with this one.
        rowOf(products, "Fresh Paws Clumping Cat Litter 10L").findViewById(R.id.editproduct_jia).performClick();
        waitFor(() -> lines(find("devices", "deviceId", id), "linked").equals("101x2 108x3"));
    }

    @Test
    public void addATouchDeviceThenItsFirstProduct() {
        // An empty activity, built just for this call, serves as the starting context.
        F.go2Where("device-welcome", "", Robolectric.buildActivity(Activity.class).setup().get());
        TitleAct menu = next(TitleAct.class);
        waitForText(root(menu), "Add a Petklix Touch");
        assertTrue(texts(root(menu)).contains("Set up a Petklix Button"));
        tap(root(menu), "Add a Petklix Touch");
        TitleAct touch = next(TitleAct.class);
        waitFor(() -> touch.findViewById(R.id.mRelativeLayout2) != null);
        touch(touch.findViewById(R.id.mRelativeLayout2));
        // Add only becomes enabled after the pad has received the touch.
        waitFor(() -> touch.findViewById(R.id.mTextView_add).isEnabled());
        touch.findViewById(R.id.mTextView_add).performClick();

        DevicedetailActivity detail = next(DevicedetailActivity.class);
        JsonObject added = last("devices");
        // Touch devices get prefix 20, while device() seeds buttons with prefix 10.
        assertEquals(20, added.get("devicePrefix").getAsInt());
        waitFor(() -> text(root(detail), R.id.mEditText_title).equals("Petklix Touch 2"));
        // A new device first shows a hint dialog. Its OK button has to be pressed before the
        // product list can be used.
        Dialog hint = dialogWith(R.id.mTextView_content);
        assertEquals(List.of("All set!", "Your device is ready to order.", "OK"), texts(root(hint)));
        hint.findViewById(R.id.mTextView_2).performClick();

        ListView products = detail.findViewById(R.id.mListView);
        waitForText(products, "Canine Choice Adult Dog Food 8kg");
        assertTrue(texts(products).contains("$24.99"));
        tap(products, "Canine Choice Adult Dog Food 3kg");
        touch(textView(root(dialogWith(R.id.mTextView_1)), "Add to device"));
        // Adding shows quantity 1, and catalogue entries that were not added leave the list.
        waitFor(() -> texts(products).contains("1"));
        assertFalse(texts(products).contains("Canine Choice Adult Dog Food 8kg"));
        // added was read before the product was linked. The check therefore relies on the store
        // updating that same object in place rather than replacing it.
        assertEquals("101x1", lines(added, "linked"));
        // With a product linked, finish closes the screen directly, with no popup.
        detail.findViewById(R.id.finish).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void pairAWifiButtonThatAnswersOverUdp() {
        onWifi("PetHome");
        // The preference points the pairing traffic at loopback, where the DeviceUdp below
        // listens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pairingInterface", "127.0.0.1").commit();
        try (DeviceUdp button = DeviceUdp.start("10555001", "PetHome", "woof-woof-1", "127.0.0.1")) {
            FrgPtApplink1 wifiStep = open("deviceNew", "", FrgPtApplink1.class).get();
            waitForText(root(wifiStep), "Hold the button for 5 seconds");
            assertEquals("PetHome", text(root(wifiStep), R.id.wifizhanghaoedt));
            // The first tap, with an empty password, must show the error and stay on this step.
            wifiStep.findViewById(R.id.button_tcp).performClick();
            assertTrue(wifiStep.findViewById(R.id.error).isShown());
            assertEquals("The light did not flash?", text(root(wifiStep), R.id.error));
            ((EditText) wifiStep.findViewById(R.id.wifipassedt)).setText("woof-woof-1");
            wifiStep.findViewById(R.id.button_tcp).performClick();
            FrgPtApplink3 pressStep = next(FrgPtApplink3.class);
            assertEquals("PetHome", text(root(pressStep), R.id.wifizhanghao));
            pressStep.findViewById(R.id.button_tcp).performClick();

            // The controller is kept so the screen can be destroyed before the toast is checked.
            ActivityController<FrgPtjingjianpeiduiActivity> c = startedScreen(FrgPtjingjianpeiduiActivity.class);
            FrgPtjingjianpeiduiActivity pairing = c.get();
            assertEquals("woof-woof-1", text(root(pairing), R.id.wifipassedt));
            pairing.findViewById(R.id.button_tcp).performClick();
            ListView found = pairing.findViewById(R.id.lv_local);
            waitForText(found, "10555001");
            tapRow(found, "10555001");
            waitFor(pairing::isFinishing);
            c.destroy();
            assertEquals("successfully", ShadowToast.getTextOfLatestToast());
            assertTrue(button.answers() > 0);
            // The paired device is now owned by the demo user, userId "1".
            assertEquals("1", find("devices", "deviceId", "10555001").get("userId").getAsString());
        }
    }

    @Test
    public void checksOnTheWayToAnOrder() {
        // An empty basket makes the row open the detail screen, with its hint dialog, instead of
        // an order sheet.
        device("Empty button", "[]");
        device("Hall button", "[{productId:'101',quantity:1}]");
        ActivityController<FragmentRefresh> c = open("deviceList", "", FragmentRefresh.class);
        ListView rows = c.get().findViewById(R.id.listView);
        waitForText(rows, "Empty button");
        tapRow(rows, "Empty button");
        DevicedetailActivity detail = next(DevicedetailActivity.class);
        dialogWith(R.id.mTextView_content).findViewById(R.id.mTextView_2).performClick();
        EditText title = detail.findViewById(R.id.mEditText_title);
        // This name is 38 characters long, over the 30 limit, so it is rejected and deviceMemo
        // stays unchanged.
        title.setText("A name far too long for a small button");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "The device name must be 30 characters or fewer".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.finish).performClick();
        // Finishing with no products shows a popup, and its OK button still closes the screen.
        Dialog popup = dialogWith(R.id.tv_state);
        assertEquals("Add at least one product to order with this device", text(root(popup), R.id.tv_state));
        popup.findViewById(R.id.btn_ok).performClick();
        assertTrue(detail.isFinishing());
        assertEquals("Empty button", find("devices", "deviceName", "Empty button").get("deviceMemo").getAsString());

        tapRow(rows, "Hall button");
        Dialog sheet = dialogWith(R.id.mImageView_add);
        assertTrue(texts(root(sheet)).contains("Please add a payment method"));
        // With no payment method, add does nothing and the sheet stays open.
        sheet.findViewById(R.id.mImageView_add).performClick();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.mImageView_close).performClick();
        c.get().findViewById(R.id.mRadioButton2).performClick();
        c.get().findViewById(R.id.check_pay).performClick();
        // Payment setup fails here. The checks below show that no save-order request went out and
        // no payment was stored.
        waitFor(() -> "There was an error setting up the client instance.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(store.requests().stream().anyMatch(r -> r.contains("get_device_save_order")));
        assertNull(find("users", "userId", "1").get("payment"));
    }

    // ---- helpers ----

    /** Adds a device with linked products ("[{productId:'101',quantity:1}]") to the demo user's account. */
    private static String device(String name, String linked) {
        // Allocates the next device id and appends a lenient JSON object to the devices array.
        // Because name and linked are spliced into that text, a name must not contain a single
        // quote.
        synchronized (store) {
            String id = store.nextId("device");
            store.state().getAsJsonArray("devices").add(JsonParser.parseString("{deviceId:'" + id + "',userId:'1',devicePrefix:10,"
                    + "deviceType:'button',deviceName:'" + name + "',deviceMemo:'" + name + "',linked:" + linked + "}"));
            return id;
        }
    }

    /**
     * Returns the first element whose key matches as a string, or null if none does. The object
     * returned is the live one inside the store.
     */
    private static JsonObject find(String list, String key, String value) {
        synchronized (store) {
            for (JsonElement e : store.state().getAsJsonArray(list))
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
            return null;
        }
    }

    /**
     * Returns the newest element. An empty list throws, because index -1 is requested.
     */
    private static JsonObject last(String list) {
        synchronized (store) {
            JsonArray a = store.state().getAsJsonArray(list);
            return a.get(a.size() - 1).getAsJsonObject();
        }
    }

    /** "productId x quantity" of each line of an order or a device basket. */
    private static String lines(JsonObject holder, String key) {
        // For example, [{101,2},{108,3}] gives "101x2 108x3". The trailing space is trimmed, and
        // an empty array gives "".
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : holder.getAsJsonArray(key))
            sb.append(e.getAsJsonObject().get("productId").getAsString()).append('x').append(e.getAsJsonObject().get("quantity").getAsInt()).append(' ');
        return sb.toString().trim();
    }

    /** The phone is on the given Wi-Fi network and sees it in its scan. */
    private static void onWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult seen = new ScanResult();
        seen.SSID = ssid;
        // The WPA2 capabilities mark the scanned network as secured.
        seen.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(List.of(seen));
    }

    /**
     * Routes from an empty activity, then takes the screen that the routing started.
     */
    private <T extends Activity> ActivityController<T> open(String landingType, String landingData, Class<T> cls) {
        F.go2Where(landingType, landingData, Robolectric.buildActivity(Activity.class).setup().get());
        return startedScreen(cls);
    }

    /** Like next(), but keeps the controller to pause, resume or destroy the screen as Android would. */
    private <T extends Activity> ActivityController<T> startedScreen(Class<T> cls) {
        // The array lets the lambda hand back the matching intent. Started intents for other
        // classes are consumed and dropped.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        // setup() runs the screen through create, start and resume.
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** Taps the view showing the text, or the nearest parent that takes clicks. */
    private static void tap(View root, String text) {
        // Climbs up the parents until one has a click listener. If none does, the topmost view is
        // clicked.
        View v = textView(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }


    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only rows that are currently laid out are searched. A miss fails the test and lists every
     * text it saw.
     */
    private static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    private static void tapRow(ListView list, String text) {
        View row = rowOf(list, text);
        // Going through performItemClick with the adapter position fires the list's item listener,
        // which a click on the row view would not do.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
