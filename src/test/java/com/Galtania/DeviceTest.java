package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.Galtania.act.ActYindao;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.ChoosePostageActivity;
import com.Galtania.act.DevicedetailActivity;
import com.Galtania.act.FragmentRefresh;
import com.Galtania.act.FrgPtApplink1;
import com.Galtania.act.FrgPtApplink3;
import com.Galtania.act.FrgPtjingjianpeiduiActivity;
import com.Galtania.act.ActCategoryProduct;
import com.Galtania.act.SearchActivity;
import com.Galtania.act.ThankyouActivity;
import com.Galtania.querysuggestion.QuerySuggestionGuide;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.frg.FrgLoginNewLg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import store.DeviceUdp;

public class DeviceTest extends AppTest {

    /** The app started from its launcher, then the demo user logged in on the password tab. */
    @Before
    public void startedAndLoggedIn() {
        launch(ActYindao.class).findViewById(R.id.tv_skip).performClick();
        next(AwesomeActivity.class);
        waitFor(() -> F.mModelLiveChatSet != null && F.mModelLiveChatSet.settings != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Helpers.startActivity(RuntimeEnvironment.getApplication(), FrgLoginNew.class, TitleAct.class);
        TitleAct login = next(TitleAct.class);
        waitFor(() -> login.findViewById(R.id.mRadioButton2) != null);
        login.findViewById(R.id.mRadioButton2).performClick();
        waitFor(() -> login.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.mLinearLayout_content) instanceof FrgLoginNewLg);
        ((EditText) login.findViewById(R.id.mEditText_name)).setText(DEMO_EMAIL);
        ((EditText) login.findViewById(R.id.mEditText_code)).setText(DEMO_PASSWORD);
        login.findViewById(R.id.mTextView_sp).performClick();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.userId) && F.mModelUUid != null);
    }

    @Test
    public void myDevicesShowPinAndPlaceAOneTapOrderThenDeleteADevice() {
        String garage = device("Garage button", "103", 3, "104", 1);
        ActivityController<FragmentRefresh> c = open("deviceList", "", FragmentRefresh.class);
        FragmentRefresh list = c.get();
        waitForText(root(list), "Garage button");
        System.out.println("LIST " + texts(root(list)));
        assertEquals("482913", text(list, R.id.mTextView_DeviceInfo));

        list.findViewById(R.id.mRelativeLayout_DeviceInfo).performClick();
        TitleAct pin = next(TitleAct.class);
        waitForText(root(pin), "482913");
        assertNotNull(((BitmapDrawable) ((ImageView) pin.findViewById(R.id.mImageView)).getDrawable()).getBitmap());

        tapRow(list.findViewById(R.id.listView), "Garage button");
        Dialog sheet = dialogWith(R.id.mImageView_add);
        System.out.println("SHEET " + texts(root(sheet)));
        sheet.findViewById(R.id.mImageView_add).performClick();
        ThankyouActivity thanks = next(ThankyouActivity.class);
        waitFor(() -> store.requests().stream().anyMatch(r -> r.contains("show_order_details")));
        System.out.println("THANKS " + texts(root(thanks)));
        System.out.println("ORDERS " + store.json("orders"));

        View row = rowOf(list.findViewById(R.id.listView), "Garage button");
        row.findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete this device?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(root(list)).contains("Garage button"));
        assertTrue(texts(root(list)).contains("Kitchen button"));
        assertEquals(null, find("devices", "deviceId", garage));
    }

    @Test
    public void deviceDetailsTabChangesThePostagePreference() {
        ActivityController<FragmentRefresh> c = open("device-user-details", "", FragmentRefresh.class);
        View root = root(c.get());
        waitForText(root, "Visa ending 1111");
        System.out.println("DETAILS " + texts(root));
        c.get().findViewById(R.id.check_postage).performClick();
        ChoosePostageActivity postage = next(ChoosePostageActivity.class);
        postage.findViewById(R.id.atl).performClick();
        postage.findViewById(R.id.save).performClick();
        waitFor(postage::isFinishing);
        c.pause().resume();
        waitForText(root, "Authority to leave item if residence is unattended:NO");
        System.out.println("DETAILS2 " + texts(root));
        System.out.println("ADDR " + find("addresses", "addressId", "201"));
    }

    @Test
    public void deviceDetailRenamesChangesQuantitiesAndAddsFromTheProductList() {
        String id = device("Garage button", "101", 1, "108", 2);
        ActivityController<DevicedetailActivity> c = open("deviceProducts", id, DevicedetailActivity.class);
        DevicedetailActivity detail = c.get();
        ListView products = detail.findViewById(R.id.mListView);
        waitForText(products, "Fresh Paws Clumping Cat Litter 10L");
        System.out.println("DETAIL " + texts(root(detail)));

        detail.findViewById(R.id.mImageView).performClick();
        EditText title = detail.findViewById(R.id.mEditText_title);
        title.setText("Laundry button");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> store.requests().stream().filter(r -> r.contains("show_device_detail_welcome")).count() == 2);
        System.out.println("RENAMED " + find("devices", "deviceId", id));

        rowOf(products, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.editproduct_jia).performClick();
        waitFor(() -> texts(rowOf(products, "Canine Choice Adult Dog Food 3kg")).contains("2"));
        rowOf(products, "Fresh Paws Clumping Cat Litter 10L").findViewById(R.id.delete).performClick();
        waitFor(() -> !texts(products).contains("Fresh Paws Clumping Cat Litter 10L"));
        System.out.println("AFTER " + texts(root(detail)) + " " + find("devices", "deviceId", id));

        c.pause();
        detail.findViewById(R.id.btn_search).performClick();
        next(SearchActivity.class).findViewById(R.id.search_box).performClick();
        QuerySuggestionGuide suggest = next(QuerySuggestionGuide.class);
        ((SearchView) suggest.findViewById(R.id.searchView)).setQuery("Whisker", true);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitForText(root(plp), "Whisker Feast Adult Cat Food 2kg");
        System.out.println("CLICK " + ActCategoryProduct.mPageSettingsDTO.productClick + " " + com.framewidget.Constant.isdevice);
        tap(root(plp), "Whisker Feast Adult Cat Food 2kg");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("NEXTACT " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() + " dialogs " + ShadowDialog.getShownDialogs().size());
        for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("DLG " + d.isShowing() + " " + texts(root(d)));
        tap(root(dialogWith(R.id.mTextView_cancel)), "Add to my device");
        System.out.println("HANDLERS " + com.mdx.framework.Frame.HANDLES.get("ActCategoryProduct").size() + " " + ActCategoryProduct.mPageSettingsDTO.popupMenu.get(0).landingType + " " + ActCategoryProduct.mPageSettingsDTO.popupMenu.get(0).landingData);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("REQS2 " + store.requests().subList(store.requests().size() - 4, store.requests().size()));
        try { waitFor(plp::isFinishing); } catch (AssertionError e) { System.out.println("PLPFAIL " + store.requests() + " toast=" + ShadowToast.getTextOfLatestToast() + " " + texts(root(plp))); throw e; }
        c.resume();
        waitForText(products, "Whisker Feast Adult Cat Food 2kg");
        System.out.println("ADDED " + texts(root(detail)) + " " + find("devices", "deviceId", id));
    }

    @Test
    public void addATouchDeviceThenItsFirstProduct() {
        F.go2Where("device-welcome", "", Robolectric.buildActivity(Activity.class).setup().get());
        TitleAct menu = next(TitleAct.class);
        waitForText(root(menu), "Add a Petklix Touch");
        System.out.println("MENU " + texts(root(menu)));
        tap(root(menu), "Add a Petklix Touch");
        TitleAct touch = next(TitleAct.class);
        waitFor(() -> touch.findViewById(R.id.mRelativeLayout2) != null);
        touch.findViewById(R.id.mRelativeLayout2).performClick();
        waitFor(() -> touch.findViewById(R.id.mTextView_add).isEnabled());
        System.out.println("TOUCH " + texts(root(touch)));
        touch.findViewById(R.id.mTextView_add).performClick();
        DevicedetailActivity detail = next(DevicedetailActivity.class);
        waitForText(root(detail), "Petklix Touch");
        System.out.println("NEWDETAIL " + texts(root(detail)) + " " + store.json("devices"));
        Dialog hint = dialogWith(R.id.mTextView_content);
        System.out.println("HINT " + texts(root(hint)));
        hint.findViewById(R.id.mTextView_2).performClick();
        ListView products = detail.findViewById(R.id.mListView);
        products.getChildAt(0).performClick();
        dialogWith(R.id.mTextView_1).findViewById(R.id.mTextView_1).performClick();
        waitFor(() -> store.requests().stream().anyMatch(r -> r.contains("link_products")));
        waitFor(() -> store.requests().stream().filter(r -> r.contains("get_products")).count() == 2);
        System.out.println("LINKED " + texts(root(detail)));
        waitFor(() -> products.getChildAt(0).findViewById(R.id.editproduct_num) != null);
        System.out.println("FIRST " + texts(root(detail)) + " " + store.json("devices"));
        detail.findViewById(R.id.finish).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void pairAWifiButtonThatAnswersOverUdp() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("PetHome");
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(manager).setConnectionInfo(wifi);
        android.net.wifi.ScanResult seen = new android.net.wifi.ScanResult();
        seen.SSID = "PetHome";
        seen.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(manager).setScanResults(List.of(seen));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pairingInterface", "127.0.0.1").commit();
        try (DeviceUdp button = DeviceUdp.start("10555001", "PetHome", "woof-woof-1", "127.0.0.1")) {
            F.go2Where("deviceNew", "", Robolectric.buildActivity(Activity.class).setup().get());
            FrgPtApplink1 wifiStep = next(FrgPtApplink1.class);
            waitForText(root(wifiStep), "Hold the button for 5 seconds");
            System.out.println("STEP1 " + texts(root(wifiStep)));
            ((EditText) wifiStep.findViewById(R.id.wifipassedt)).setText("woof-woof-1");
            wifiStep.findViewById(R.id.button_tcp).performClick();
            FrgPtApplink3 pressStep = next(FrgPtApplink3.class);
            System.out.println("STEP3 " + texts(root(pressStep)));
            pressStep.findViewById(R.id.button_tcp).performClick();
            FrgPtjingjianpeiduiActivity pairing = next(FrgPtjingjianpeiduiActivity.class);
            System.out.println("PAIR " + texts(root(pairing)));
            pairing.findViewById(R.id.button_tcp).performClick();
            ListView found = pairing.findViewById(R.id.lv_local);
            waitForText(found, "10555001");
            tapRow(found, "10555001");
            waitFor(pairing::isFinishing);
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + button.answers() + " " + store.json("devices"));
        }
    }

    // ---- helpers ----

    /** Adds a device with linked products (id, quantity, ...) to the demo user's account in the stand-in. */
    private static String device(String name, Object... linked) {
        synchronized (store) {
            String id = store.nextId("device");
            JsonArray products = new JsonArray();
            for (int i = 0; i < linked.length; i += 2) {
                JsonObject p = new JsonObject();
                p.addProperty("productId", (String) linked[i]);
                p.addProperty("quantity", (Integer) linked[i + 1]);
                p.addProperty("time", System.currentTimeMillis());
                products.add(p);
            }
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", id);
            d.addProperty("userId", "1");
            d.addProperty("devicePrefix", 10);
            d.addProperty("deviceType", "button");
            d.addProperty("deviceName", name);
            d.addProperty("deviceMemo", name);
            d.addProperty("token", "");
            d.add("linked", products);
            store.state().getAsJsonArray("devices").add(d);
            return id;
        }
    }

    private static JsonObject find(String list, String key, String value) {
        synchronized (store) {
            for (JsonElement e : store.state().getAsJsonArray(list))
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
            return null;
        }
    }

    private <T extends Activity> ActivityController<T> open(String landingType, String landingData, Class<T> cls) {
        F.go2Where(landingType, landingData, Robolectric.buildActivity(Activity.class).setup().get());
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** The showing dialog that holds the given view. */
    private static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the view showing the text, or the nearest parent that takes clicks. */
    private static void tap(View root, String text) {
        View v = textView(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View textView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        if (v.getParent() == null || v.getRootView() == v) throw new AssertionError("no \"" + text + "\" in " + texts(v));
        return null;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    private static void tapRow(ListView list, String text) {
        View row = rowOf(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
