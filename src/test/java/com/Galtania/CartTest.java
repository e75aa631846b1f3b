/*
 * Exercises the cart, checkout, address book and their checks as the logged-in demo user, with
 * store state changed or read under the store's lock. cartOf seeds the user's cart directly in
 * store state, openCart shows it on the tabs, and done leaves it either straight for checkout or
 * through the bottom sheet. Screens opened for a choice are picked up with next. The earlier
 * screen is then resumed by hand, and screens that finish are ended. Assertions compare what the
 * screens show with copies of the store's cart and with its addresses and orders.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.Galtania.act.ActAddToExisting;
import com.Galtania.act.ActAutoDelivery;
import com.Galtania.act.ActThankyouExisting;
import com.Galtania.act.AddressListActivity;
import com.Galtania.act.AddressNewaddActivity;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.CartActivity;
import com.Galtania.act.CheckoutActivity;
import com.Galtania.act.CheckoutAuthorityActivity;
import com.Galtania.act.CheckoutDeliveryInstructionActivity;
import com.Galtania.act.CheckoutPostageActivity;
import com.Galtania.act.DiscountActivity;
import com.Galtania.act.HeadDataActivity;
import com.Galtania.act.MyOrderActivity;
import com.Galtania.act.ThankyouActivity;
import com.braintreepayments.api.DropInClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import store.J;

public class CartTest extends AppTest {
    /**
     * Set by openTabs; badge and the deep links that need a starting screen read it, so tests
     * using them open the tabs first.
     */
    private AwesomeActivity tabs;

    @After
    public void unpaid() {
        // testNonce is static and outlives a test, so it is cleared to leave the next test's
        // payment unpaid.
        DropInClient.testNonce = null;
    }

    /** Gives the demo user a cart of made-up rows (productId, quantity, points reward) at the store. */
    private void cartOf(Object... rows) {
        synchronized (store) {
            JsonArray a = new JsonArray();
            // Rows come in triples, so cartOf("101", 2, false, "108", 1, false) makes two rows
            // keyed t101 and t108 with no interval and no extras.
            for (int i = 0; i < rows.length; i += 3)
                a.add(J.o("productCartKey", "t" + rows[i], "productId", rows[i], "quantity", rows[i + 1], "intervalId", 0,
                        "plus", new JsonArray(), "points", rows[i + 2], "added", System.currentTimeMillis()));
            // Replaces the user's whole cart under key u:1, so vouchers applied before are dropped
            // too.
            store.map("carts").add("u:1", J.o("rows", a, "vouchers", new JsonArray()));
        }
    }

    private JsonObject cart() {
        synchronized (store) {
            // A deep copy, so assertions read a snapshot that later store replies cannot change.
            return store.map("carts").getAsJsonObject("u:1").deepCopy();
        }
    }

    /** Logs in, as every login gate asks, and shows the tabs. */
    private void openTabs() {
        // Logging in first means the tabs are built for a signed-in user.
        login();
        tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
    }

    private CartActivity openCart(String shows) {
        openTabs();
        // The second tab is the cart; its screen is embedded, so it is taken from the tabs'
        // LocalActivityManager and waited on until the expected text shows.
        tabs.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        CartActivity cart = (CartActivity) tabs.getLocalActivityManager().getCurrentActivity();
        waitForText(cart.getWindow().getDecorView(), shows);
        return cart;
    }

    /** Done on the cart, through the bottom sheet's option when the cart offers upcoming deliveries. */
    private static void done(CartActivity cart, String option) {
        cart.findViewById(R.id.cart_done).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Without the sheet the click has already gone on to checkout; the sheet is recognised by
        // its cancel view and must be showing, so a stale dialog is left alone.
        if (sheet != null && sheet.isShowing() && sheet.findViewById(R.id.mTextView_cancel) != null) touch(textView(root(sheet), option));
    }

    /** The cart row showing the product (the list while there is none). */
    private static View row(CartActivity cart, String name) {
        ViewGroup list = cart.findViewById(R.id.list_caidan1);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.devicename)).getText().toString().equals(name))
                return list.getChildAt(i);
        // Because the list itself comes back when no row names the product, a following
        // findViewById searches every row.
        return list;
    }

    private String badge() {
        TextView b = tabs.findViewById(R.id.cartnum);
        // An empty string means the badge is hidden, as it is for an empty cart.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private static int count(ListView list) {
        // Gives 0 until the screen has set an adapter, so waits on the count also wait for the
        // first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Row i of a list as its adapter shows it, also when scrolled out of view. */
    private static View item(ListView list, int i) {
        // A fresh view from the adapter, not the one on screen; clicks on it reach the listeners
        // the adapter sets.
        return list.getAdapter().getView(i, null, list);
    }

    /** Android returning the user to a screen, and ending one that finished. */
    private static void resume(Activity a) {
        // The test starts each screen itself, so nothing resumes an earlier screen when a later
        // one finishes; this call makes it show the new choice.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    private static void ended(Activity a) {
        // Waits for the screen to finish itself, then destroys it as the system would.
        waitFor(a::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
    }

    private JsonObject address(String type, String address1) {
        // First address with that type and first line; get(0) throws when none exists.
        return J.where(store.list("addresses"), a -> J.s(a, "type").equals(type) && J.s(a, "address1").equals(address1)).get(0);
    }

    private JsonObject lastOrder() {
        JsonArray all = store.list("orders");
        // Orders are appended, so the last element is the newest.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void cartChangesQuantityIntervalVoucherAndDeletesRows() {
        // Food at quantity 2 and litter at 1 make the badge 3.
        cartOf("101", 2, false, "108", 1, false);
        CartActivity cart = openCart("Fresh Paws Clumping Cat Litter 10L");
        View root = cart.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(List.of("Canine Choice Adult Dog Food 3kg", "$65.97")));
        waitFor(() -> "3".equals(badge()));
        waitForText(root, "Free delivery over $99");
        root.findViewById(R.id.info).performClick();
        // The info link opens a page giving the shipping times.
        waitForText(next(HeadDataActivity.class).getWindow().getDecorView(), "ship in 1-3 business days");

        touch(row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.checkbox));
        row(cart, "Fresh Paws Clumping Cat Litter 10L").findViewById(R.id.editproduct_jia).performClick();
        waitFor(() -> "4".equals(badge()));
        // One more litter raises the badge to 4 and the total from $65.97 to $81.96, a step of
        // $15.99.
        waitForText(root, "$81.96");
        assertTrue(((CheckBox) row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.checkbox)).isChecked()); // kept over the reload
        // Row 1 of the stored cart is the litter, now at quantity 2.
        assertEquals(2, cart().getAsJsonArray("rows").get(1).getAsJsonObject().get("quantity").getAsInt());

        row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.rel_interval).performClick();
        ListView intervals = ShadowDialog.getLatestDialog().findViewById(R.id.lv_interval);
        // Position 2 of the interval list is stored as intervalId 2 and shown as every 4 weeks.
        intervals.performItemClick(item(intervals, 2), 2, 2);
        waitFor(() -> texts(row(cart, "Canine Choice Adult Dog Food 3kg")).contains("Every 4 weeks"));
        assertEquals(2, cart().getAsJsonArray("rows").get(0).getAsJsonObject().get("intervalId").getAsInt());

        ((EditText) root.findViewById(R.id.mEditText)).setText("welcome10");
        // The code is typed in lower case and shown in upper case; the store keeps the applied
        // voucher as id 1.
        root.findViewById(R.id.mTextView_apply).performClick();
        waitForText(root, "Voucher WELCOME10 applied: $10 off your order");
        waitForText(root, "Saved $10.00");
        assertEquals("[\"1\"]", cart().getAsJsonArray("vouchers").toString());
        root.findViewById(R.id.discount).performClick();
        waitForText(next(DiscountActivity.class).getWindow().getDecorView(), "$10 off your order");

        // Deleting the food leaves only the litter at quantity 2, so the badge drops to 2 and the
        // store records a DELETE.
        row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> "2".equals(badge()));
        assertFalse(texts(root).contains("Canine Choice Adult Dog Food 3kg"));
        assertEquals(1, cart().getAsJsonArray("rows").size());
        assertTrue(store.requests().contains("DELETE app/users/cart"));
    }

    @Test
    public void cartGoesIntoAnUpcomingAutoDelivery() {
        cartOf("104", 1, false, "106", 2, false);
        CartActivity cart = openCart("Add to an upcoming Auto Delivery");
        // With an upcoming delivery the done button shows the sheet, and this option opens the
        // list of delivery dates.
        done(cart, "Add to an upcoming Auto Delivery");
        ActAddToExisting add = next(ActAddToExisting.class);
        ListView dates = add.findViewById(R.id.listView);
        waitFor(() -> count(dates) > 0);
        assertTrue(texts(add).contains("Add to Auto Delivery"));
        View first = item(dates, 0);
        // The first date's text is kept to check that the thank-you page names the same delivery.
        String date = ((TextView) first.findViewById(R.id.tv_time)).getText().toString();
        first.findViewById(R.id.tv_add).performClick();
        View thanks = next(ActThankyouExisting.class).getWindow().getDecorView();
        waitForText(thanks, "Chew Champ Dental Sticks 28 pack");
        waitForText(thanks, "Whisker Feast Adult Cat Food 2kg");
        waitForText(thanks, "Continue shopping");
        assertTrue(texts(thanks).contains(date));
        touch(textView(thanks, "Go to Auto Delivery"));
        next(ActAutoDelivery.class);
        synchronized (store) {
            // Both products now share the date of the existing delivery of product 101.
            String due = J.s(J.find(store.list("autoDelivery"), "productId", "106"), "date");
            assertEquals(due, J.s(J.find(store.list("autoDelivery"), "productId", "101"), "date"));
        }
        // The cart is emptied on the store and the badge clears.
        assertEquals(0, cart().getAsJsonArray("rows").size());
        waitFor(() -> badge().isEmpty());
    }

    @Test
    public void checkoutChoosesInstructionPostageAndAddressThenPays() {
        cartOf("102", 1, false, "111", 1, false);
        CartActivity cart = openCart("Flea Shield Spot-On for Dogs 4 pack");
        done(cart, "Checkout");
        CheckoutActivity checkout = next(CheckoutActivity.class);
        View root = checkout.getWindow().getDecorView();
        waitForText(root, "12 Harbour Street");
        assertTrue(texts(root).containsAll(List.of("Alex Morgan", "$99.93")));
        assertFalse(texts(root).contains("Gold membership")); // a basic member sees no gold-member texts

        // The checkout starts the delivery instruction screen without a tap from the test; next
        // picks it up among the started activities.
        CheckoutDeliveryInstructionActivity instruction = next(CheckoutDeliveryInstructionActivity.class);
        ListView choices = instruction.findViewById(R.id.mListView);
        choices.performItemClick(item(choices, 2), 2, 2);
        instruction.findViewById(R.id.save).performClick();
        resume(checkout);
        // The third choice reads Leave with reception once the checkout is resumed.
        waitForText(root, "Leave with reception");
        root.findViewById(R.id.check_instruction).performClick();
        CheckoutAuthorityActivity typed = next(CheckoutAuthorityActivity.class);
        ((EditText) typed.findViewById(R.id.authorityedt)).setText("Behind the side gate ");
        // The trailing space is trimmed: the order later stores exactly Behind the side gate.
        typed.findViewById(R.id.save).performClick();
        resume(checkout);
        waitForText(root, "Behind the side gate");

        touch(textView(root, "Delivery method"));
        CheckoutPostageActivity postage = next(CheckoutPostageActivity.class);
        ListView methods = postage.findViewById(R.id.mListView);
        // The second method raises the total from $99.93 to $104.93, a step of $5.00, and is
        // stored as postageMethodId 2.
        methods.performItemClick(item(methods, 1), 1, 1);
        postage.findViewById(R.id.btn_save).performClick();
        resume(checkout);
        waitForText(root, "$104.93");

        touch(textView(root, "Delivery address"));
        AddressListActivity book = next(AddressListActivity.class);
        ListView list = book.findViewById(R.id.listView);
        waitFor(() -> count(list) == 2);
        // The second address, 80 Crown Street, is saved on the order as addressId 202.
        list.performItemClick(item(list, 1), 1, 1);
        ended(book);
        resume(checkout);
        waitForText(root, "80 Crown Street");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int orders = store.list("orders").size();
        root.findViewById(R.id.cart_done).performClick();
        // With testNonce null the payment client fails: a toast shows, no order is saved and the
        // cart keeps both rows.
        waitFor(() -> "There was an error setting up the client instance.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, store.list("orders").size());
        assertEquals(2, cart().getAsJsonArray("rows").size());

        // With testNonce set, the drop-in returns a payment, so this second tap saves the order.
        DropInClient.testNonce = "fake-valid-nonce";
        root.findViewById(R.id.cart_done).performClick();
        ThankyouActivity thanks = next(ThankyouActivity.class);
        ended(checkout);
        JsonObject order = lastOrder();
        String id = J.s(order, "orderId");
        assertEquals(orders + 1, store.list("orders").size());
        waitForText(thanks.getWindow().getDecorView(), "Order #" + id);
        // The order holds the chosen address, postage, trimmed instruction and a Paid first
        // payment, listed in that order.
        assertEquals("[202, 2, Behind the side gate, Paid]", List.of(J.s(order, "addressId"), J.s(order, "postageMethodId"),
                J.s(order, "instruction"), J.s(order.getAsJsonArray("payments").get(0).getAsJsonObject(), "status")).toString());
        assertFalse(store.map("carts").has("u:1"));
        // Resuming the cart after the order shows its badge cleared.
        resume(cart);
        waitFor(() -> badge().isEmpty());
        // The orders deep link lists the new order by its id.
        F.go2Where("orders", "", thanks);
        waitForText(next(MyOrderActivity.class).getWindow().getDecorView(), id);
    }

    @Test
    public void orderNeedingNoPaymentIsSaved() {
        // A single row with its points flag set.
        cartOf("112", 1, true);
        CartActivity cart = openCart("Calm Coat Pet Shampoo 500ml");
        done(cart, "Checkout");
        CheckoutActivity checkout = next(CheckoutActivity.class);
        View root = checkout.getWindow().getDecorView();
        waitForText(root, "12 Harbour Street");
        // Choosing pickup brings the total to $0.00, and done then saves the order with no payment
        // nonce set.
        root.findViewById(R.id.checkPickup).performClick();
        waitFor(() -> ((TextView) root.findViewById(R.id.cart_total)).getText().toString().equals("$0.00"));
        root.findViewById(R.id.cart_done).performClick();
        ThankyouActivity thanks = next(ThankyouActivity.class);
        ended(checkout);
        JsonObject order = lastOrder();
        waitForText(thanks.getWindow().getDecorView(), "Order #" + J.s(order, "orderId"));
        // Pickup is stored as postageMethodId 3, and the save goes through save_order.php.
        assertEquals("3", J.s(order, "postageMethodId"));
        assertTrue(store.requests().contains("GET users/save_order.php"));
        assertFalse(store.map("carts").has("u:1"));
    }

    @Test
    public void addressBookAddsWithSuburbPickerCopiesToBillingSetsDefaultAndDeletes() {
        openTabs();
        // The address list opens with the user's two saved addresses.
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
        // Touching the suburb opens a picker dialog, recognised by its hour view; choose_cam
        // confirms it, filling suburb and state for postcode 3065.
        touch(form.findViewById(R.id.suburb));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.hour) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
        assertEquals("Fitzroy VIC", ((TextView) form.findViewById(R.id.suburb)).getText() + " " + ((TextView) form.findViewById(R.id.state)).getText());
        ((CheckBox) form.findViewById(R.id.cbbilling)).setChecked(true);
        // With billing checked, the save makes a billing copy as well as the shipping address.
        form.findViewById(R.id.btn_add).performClick();
        ended(form);
        String added = J.s(address("shipping", "5 Brunswick Street"), "addressId");
        assertEquals("Fitzroy", J.s(address("billing", "5 Brunswick Street"), "suburb"));
        resume(book);
        // The new address is the third row, shown on one line with street, suburb, state and
        // postcode.
        waitFor(() -> count(list) == 3);
        assertTrue(texts(item(list, 2)).contains("5 Brunswick Street, Fitzroy VIC 3065"));
        // The billing tab lists the copied address.
        book.findViewById(R.id.billinglay).performClick();
        assertTrue(texts(book.findViewById(R.id.billing)).contains("5 Brunswick Street, Fitzroy VIC 3065"));

        item(list, 2).findViewById(R.id.defaultaddress).performClick();
        // Setting the new address as default marks it on the store.
        waitFor(() -> J.b(J.find(store.list("addresses"), "addressId", added), "isDefault"));
        item(list, 2).findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> count(list) == 2);
        // Deleting the new default leaves address 201 as the default again.
        assertTrue(J.b(J.find(store.list("addresses"), "addressId", "201"), "isDefault"));
    }

    @Test
    public void checksShowTheirMessages() {
        cartOf("101", 1, false);
        CartActivity cart = openCart("Canine Choice Adult Dog Food 3kg");
        View root = cart.getWindow().getDecorView();
        // Apply with an empty field only shows a toast, while an unknown code and a code under its
        // minimum spend show messages on the cart.
        root.findViewById(R.id.mTextView_apply).performClick();
        assertEquals("Enter code or scan QR code", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.mEditText)).setText("NOPE");
        root.findViewById(R.id.mTextView_apply).performClick();
        waitForText(root, "Sorry, NOPE is not a valid voucher code");
        ((EditText) root.findViewById(R.id.mEditText)).setText("WELCOME10");
        root.findViewById(R.id.mTextView_apply).performClick();
        waitForText(root, "Spend $50.00 or more to use this voucher");

        synchronized (store) {
            // Removing the user's shipping addresses makes checkout ask for one and leaves its
            // done button unclickable.
            J.remove(store.list("addresses"), x -> J.s(x, "userId").equals("1") && J.s(x, "type").equals("shipping"));
        }
        done(cart, "Checkout");
        CheckoutActivity checkout = next(CheckoutActivity.class);
        waitForText(checkout.getWindow().getDecorView(), "Please add a delivery address");
        assertFalse(checkout.findViewById(R.id.cart_done).isClickable());
        // The top button leaves the checkout.
        checkout.findViewById(R.id.topButton).performClick();
        ended(checkout);

        // The deep link opens an empty address form; saving with only a first name is refused with
        // a toast.
        F.go2Where("addressNew", "", tabs);
        AddressNewaddActivity form = next(AddressNewaddActivity.class);
        ((EditText) form.findViewById(R.id.firstname)).setText("Sam");
        form.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "Please enter a last name".equals(ShadowToast.getTextOfLatestToast()));

        EditText qty = row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.editproduct_num);
        qty.setText("");
        // IME done on an emptied field brings back the stored quantity 1.
        qty.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("1", qty.getText().toString()); // an emptied quantity keeps the one stored
        // The plus step raises the quantity to 2, and deleting the row then empties the cart, so
        // done gives the empty-cart toast.
        row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.editproduct_jia).performClick();
        waitFor(() -> "2".equals(badge()));
        row(cart, "Canine Choice Adult Dog Food 3kg").findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> badge().isEmpty());
        done(cart, "Checkout");
        waitFor(() -> "Shopping cart is empty".equals(ShadowToast.getTextOfLatestToast()));
    }
}
