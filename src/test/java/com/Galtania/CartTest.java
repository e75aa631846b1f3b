package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Galtania.act.ActAddToExisting;
import com.Galtania.act.ActThankyouExisting;
import com.Galtania.act.AddressListActivity;
import com.Galtania.act.AddressNewaddActivity;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.CheckoutActivity;
import com.Galtania.act.CheckoutDeliveryInstructionActivity;
import com.Galtania.act.CheckoutPostageActivity;
import com.Galtania.act.MyOrderActivity;
import com.Galtania.act.ThankyouActivity;
import com.braintreepayments.api.DropInClient;
import com.Galtania.act.CartActivity;
import com.Galtania.act.HeadDataActivity;
import com.Galtania.frg.FrgLoginNew;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.J;

public class CartTest extends AppTest {

    private AwesomeActivity tabs;
    private org.robolectric.android.controller.ActivityController<AwesomeActivity> app;

    /** Gives the demo user a cart of made-up rows (productId, quantity, ...) at the store. */
    private void cartOf(Object... rows) {
        synchronized (store) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < rows.length; i += 2)
                a.add(J.o("productCartKey", "t" + rows[i], "productId", rows[i], "quantity", rows[i + 1], "intervalId", 0,
                        "plus", new JsonArray(), "points", false, "added", System.currentTimeMillis()));
            store.map("carts").add("u:1", J.o("rows", a, "vouchers", new JsonArray()));
        }
    }

    private JsonObject cart() {
        synchronized (store) {
            return store.map("carts").getAsJsonObject("u:1").deepCopy();
        }
    }

    /** Opens the app's tabs, logs in and taps the Cart tab. */
    private CartActivity openCart() {
        openTabs();
        tabs.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        return (CartActivity) tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** Starts the app's tabs and logs in, as the login gate of every tab asks. */
    private void openTabs() {
        app = Robolectric.buildActivity(AwesomeActivity.class).setup();
        tabs = app.get();
        waitFor(() -> F.mModelLiveChatSet.settings != null);
        signIn();
    }

    private void signIn() {
        Helpers.startActivity(RuntimeEnvironment.getApplication(), FrgLoginNew.class, TitleAct.class);
        TitleAct screen = next(TitleAct.class);
        waitFor(() -> screen.findViewById(R.id.mRadioButton2) != null);
        ((RadioButton) screen.findViewById(R.id.mRadioButton2)).setChecked(true);
        waitFor(() -> screen.findViewById(R.id.mEditText_code) != null);
        ((EditText) screen.findViewById(R.id.mEditText_name)).setText(DEMO_EMAIL);
        ((EditText) screen.findViewById(R.id.mEditText_code)).setText(DEMO_PASSWORD);
        screen.findViewById(R.id.mTextView_sp).performClick();
        waitFor(screen::isFinishing);
    }

    /** The cart row showing the product name (the list while there is none). */
    private static View row(CartActivity cart, String name) {
        ViewGroup list = cart.findViewById(R.id.list_caidan1);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.devicename)).getText().toString().equals(name))
                return list.getChildAt(i);
        return list;
    }

    private String badge() {
        TextView b = tabs.findViewById(R.id.cartnum);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    @Test
    public void cartChangesQuantityIntervalVoucherAndDeletesRows() {
        cartOf("101", 2, "108", 1);
        CartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        waitForText(root, "Fresh Paws Clumping Cat Litter 10L");
        assertTrue(texts(root).contains("Canine Choice Adult Dog Food 3kg"));
        assertTrue(texts(root).contains("$65.97"));
        assertEquals("3", badge());
        waitForText(root, "Free delivery over $99");
        root.findViewById(R.id.info).performClick();
        next(HeadDataActivity.class);

        row(cart, "Fresh Paws Clumping Cat Litter 10L").findViewById(R.id.editproduct_jia).performClick();
        waitFor(() -> "4".equals(badge()));
        assertEquals(2, J.objs(cart().getAsJsonArray("rows")).get(1).get("quantity").getAsInt());
        waitForText(root, "$81.96");

        row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.rel_interval).performClick();
        ListView intervals = ShadowDialog.getLatestDialog().findViewById(R.id.lv_interval);
        intervals.performItemClick(item(intervals, 2), 2, 2);
        waitFor(() -> texts(row(cart, "Canine Choice Adult Dog Food 3kg")).contains("Every 4 weeks"));
        assertEquals(2, J.objs(cart().getAsJsonArray("rows")).get(0).get("intervalId").getAsInt());

        ((EditText) root.findViewById(R.id.mEditText)).setText("welcome10");
        root.findViewById(R.id.mTextView_apply).performClick();
        waitForText(root, "Voucher WELCOME10 applied: $10 off your order");
        waitForText(root, "Saved $10.00");
        assertEquals("[\"1\"]", cart().getAsJsonArray("vouchers").toString());
        root.findViewById(R.id.discount).performClick();
        assertTrue(next(com.Galtania.act.DiscountActivity.class) != null);

        row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> "2".equals(badge()));
        assertFalse(texts(root).contains("Canine Choice Adult Dog Food 3kg"));
        assertEquals(1, cart().getAsJsonArray("rows").size());
        assertTrue(store.requests().contains("DELETE app/users/cart"));
    }

    /** Done on the cart: through the bottom sheet's given option when the cart offers upcoming deliveries. */
    private void done(CartActivity cart, int option) {
        cart.findViewById(R.id.cart_done).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (sheet != null && sheet.isShowing() && sheet.findViewById(option) != null) sheet.findViewById(option).performClick();
    }

    private JsonObject address(String type, String address1) {
        return J.where(store.list("addresses"), a -> J.s(a, "type").equals(type) && J.s(a, "address1").equals(address1)).get(0);
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Row i of a list as its adapter shows it, also when it is scrolled out of view. */
    private static View item(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Android resuming a screen the user returns to. */
    private static void resume(android.app.Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    private JsonArray savedAddresses;

    @org.junit.Before
    public void keepAddresses() {
        synchronized (store) {
            savedAddresses = store.list("addresses").deepCopy();
        }
    }

    @org.junit.After
    public void restoreAddresses() {
        DropInClient.testNonce = null;
        if (app != null) app.pause().stop().destroy();
        synchronized (store) {
            JsonArray a = store.list("addresses");
            while (a.size() > 0) a.remove(0);
            a.addAll(savedAddresses);
        }
    }

    @Test
    public void cartGoesIntoAnUpcomingAutoDelivery() {
        cartOf("104", 1, "106", 2);
        CartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        waitForText(root, "Add to an upcoming Auto Delivery");
        done(cart, R.id.mTextView_1);
        ActAddToExisting add = next(ActAddToExisting.class);
        ListView dates = add.findViewById(R.id.listView);
        waitFor(() -> count(dates) > 0);
        assertTrue(texts(add).contains("Add to Auto Delivery"));
        View first = item(dates, 0);
        String date = ((TextView) first.findViewById(R.id.tv_time)).getText().toString();
        first.findViewById(R.id.tv_add).performClick();
        ActThankyouExisting thanks = next(ActThankyouExisting.class);
        View shown = thanks.getWindow().getDecorView();
        waitForText(shown, "Chew Champ Dental Sticks 28 pack");
        waitForText(shown, "Whisker Feast Adult Cat Food 2kg");
        assertTrue(texts(shown).contains(date));
        waitForText(shown, "Continue shopping");
        synchronized (store) {
            String due = J.s(J.find(store.list("autoDelivery"), "productId", "106"), "date");
            assertEquals(due, J.s(J.find(store.list("autoDelivery"), "productId", "101"), "date"));
        }
        assertEquals(0, cart().getAsJsonArray("rows").size());
        waitFor(() -> badge().isEmpty());
    }

    @Test
    public void checkoutChoosesInstructionPostageAndAddressThenPays() {
        cartOf("102", 1, "111", 1);
        CartActivity cart = openCart();
        waitForText(cart.getWindow().getDecorView(), "Flea Shield Spot-On for Dogs 4 pack");
        done(cart, R.id.mTextView_2);
        CheckoutActivity checkout = next(CheckoutActivity.class);
        View root = checkout.getWindow().getDecorView();
        waitForText(root, "12 Harbour Street");
        assertTrue(texts(root).contains("Alex Morgan"));
        assertTrue(texts(root).contains("$99.93"));

        CheckoutDeliveryInstructionActivity instruction = next(CheckoutDeliveryInstructionActivity.class);
        ListView choices = instruction.findViewById(R.id.mListView);
        choices.performItemClick(item(choices, 2), 2, 2);
        instruction.findViewById(R.id.save).performClick();
        resume(checkout);
        waitForText(root, "Leave with reception");

        root.findViewById(R.id.check_postage).performClick();
        CheckoutPostageActivity postage = next(CheckoutPostageActivity.class);
        ListView methods = postage.findViewById(R.id.mListView);
        methods.performItemClick(item(methods, 1), 1, 1);
        postage.findViewById(R.id.btn_save).performClick();
        resume(checkout);
        waitForText(root, "$104.93");

        root.findViewById(R.id.check_address).performClick();
        AddressListActivity book = next(AddressListActivity.class);
        ListView addresses = book.findViewById(R.id.listView);
        waitFor(() -> count(addresses) == 2);
        addresses.performItemClick(item(addresses, 1), 1, 1);
        waitFor(book::isFinishing);
        resume(checkout);
        waitForText(root, "80 Crown Street");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int orders = store.list("orders").size();
        root.findViewById(R.id.cart_done).performClick();
        waitFor(() -> "There was an error setting up the client instance.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, store.list("orders").size());
        assertEquals(2, cart().getAsJsonArray("rows").size());

        DropInClient.testNonce = "fake-valid-nonce";
        root.findViewById(R.id.cart_done).performClick();
        ThankyouActivity thanks = next(ThankyouActivity.class);
        JsonObject order;
        synchronized (store) {
            JsonArray all = store.list("orders");
            order = all.get(all.size() - 1).getAsJsonObject().deepCopy();
        }
        assertEquals(orders + 1, store.list("orders").size());
        String id = J.s(order, "orderId");
        assertEquals(id, thanks.getIntent().getStringExtra("orderId"));
        waitForText(thanks.getWindow().getDecorView(), "Order #" + id);
        assertEquals("202", J.s(order, "addressId"));
        assertEquals("2", J.s(order, "postageMethodId"));
        assertEquals("Leave with reception", J.s(order, "instruction"));
        assertFalse(store.map("carts").has("u:1"));
        resume(cart);
        waitFor(() -> badge().isEmpty());

        F.go2Where("orders", "", thanks);
        MyOrderActivity list = next(MyOrderActivity.class);
        waitForText(list.getWindow().getDecorView(), id);
    }

    @Test
    public void addressBookAddsWithSuburbPickerCopiesToBillingSetsDefaultAndDeletes() {
        openTabs();
        F.go2Where("addressList", "", tabs);
        AddressListActivity book = next(AddressListActivity.class);
        ListView list = book.findViewById(R.id.listView);
        waitFor(() -> count(list) == 2);
        book.findViewById(R.id.btn_add).performClick();
        AddressNewaddActivity form = next(AddressNewaddActivity.class);
        ((EditText) form.findViewById(R.id.firstname)).setText("Sam");
        ((EditText) form.findViewById(R.id.lastname)).setText("Lee");
        ((EditText) form.findViewById(R.id.address1)).setText("5 Brunswick Street");
        ((EditText) form.findViewById(R.id.postcode)).setText("3065");
        form.findViewById(R.id.suburb).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.hour) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
        assertEquals("Fitzroy", ((TextView) form.findViewById(R.id.suburb)).getText().toString());
        assertEquals("VIC", ((TextView) form.findViewById(R.id.state)).getText().toString());
        ((android.widget.CheckBox) form.findViewById(R.id.cbbilling)).setChecked(true);
        form.findViewById(R.id.btn_add).performClick();
        waitFor(form::isFinishing);
        String added;
        synchronized (store) {
            added = J.s(address("shipping", "5 Brunswick Street"), "addressId");
            assertEquals("Fitzroy", J.s(address("billing", "5 Brunswick Street"), "suburb"));
        }
        resume(book);
        waitFor(() -> count(list) == 3);
        assertTrue(texts(item(list, 2)).contains("5 Brunswick Street, Fitzroy VIC 3065"));
        book.findViewById(R.id.billinglay).performClick();
        assertTrue(texts(book.findViewById(R.id.billing)).toString(), texts(book.findViewById(R.id.billing)).contains("5 Brunswick Street, Fitzroy VIC 3065"));
        book.findViewById(R.id.shippinglay).performClick();

        item(list, 2).findViewById(R.id.defaultaddress).performClick();
        waitFor(() -> J.b(J.find(store.list("addresses"), "addressId", added), "isDefault"));
        item(list, 2).findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> count(list) == 2);
        assertTrue(J.b(J.find(store.list("addresses"), "addressId", "201"), "isDefault"));
    }

    @Test
    public void checksShowTheirMessages() {
        cartOf("101", 1);
        CartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        waitForText(root, "Canine Choice Adult Dog Food 3kg");
        root.findViewById(R.id.mTextView_apply).performClick();
        assertEquals("Enter code or scan QR code", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.mEditText)).setText("NOPE");
        root.findViewById(R.id.mTextView_apply).performClick();
        waitForText(root, "Sorry, NOPE is not a valid voucher code");
        ((EditText) root.findViewById(R.id.mEditText)).setText("WELCOME10");
        root.findViewById(R.id.mTextView_apply).performClick();
        waitForText(root, "Spend $50.00 or more to use this voucher");

        synchronized (store) {
            JsonArray a = store.list("addresses");
            J.remove(a, x -> J.s(x, "userId").equals("1") && J.s(x, "type").equals("shipping"));
        }
        done(cart, R.id.mTextView_2);
        CheckoutActivity checkout = next(CheckoutActivity.class);
        waitForText(checkout.getWindow().getDecorView(), "Please add a delivery address");
        assertFalse(checkout.findViewById(R.id.cart_done).isClickable());

        F.go2Where("addressNew", "", tabs);
        AddressNewaddActivity form = next(AddressNewaddActivity.class);
        ((EditText) form.findViewById(R.id.firstname)).setText("Sam");
        form.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "Please enter a last name".equals(ShadowToast.getTextOfLatestToast()));

        row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> badge().isEmpty());
        done(cart, R.id.mTextView_2);
        waitFor(() -> "Shopping cart is empty".equals(ShadowToast.getTextOfLatestToast()));
    }
}
