/*
 * Robolectric tests that drive the app's order screens against the test store. Each test first
 * calls order(), which builds the tab activity and logs in on its first call in a test, then
 * clones a seeded order into the store with a new id and a chosen status. Screens are opened by
 * tapping views or through the app's landing router in land(), and next() takes the started
 * activity. After each async wait the tests check the texts shown and the order as stored. Every
 * read or write of store here holds its monitor.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.MyOrderActivity;
import com.Galtania.act.MyOrderdetailActivity;
import com.Galtania.act.MyOrderproductdetailActivity;
import com.Galtania.act.MyPaymentdetailActivity;
import com.Galtania.act.MyReviewActivity;
import com.Galtania.act.MyShippingdetailActivity;
import com.Galtania.act.MyTrackdetailActivity;
import com.Galtania.act.PublicInquiryActivity;
import com.Galtania.act.ShangpindetailreviewlistActivity;
import com.Galtania.act.ThankyouActivity;
import com.Galtania.ada.AdaOrder;
import com.Galtania.ada.PostedOrderAdapter;
import com.Galtania.bean.MOrder;
import com.braintreepayments.api.DropInClient;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import store.J;

public class OrderTest extends AppTest {
    /**
     * The tab host, built lazily by the first order() call. JUnit makes a new instance per test,
     * so it is null at the start of each test. land() and the tab clicks need order() to have run
     * first.
     */
    private AwesomeActivity tabs;

    /** Logs in on the tabs, then makes a fresh order of the demo user from a seeded one, in the given state. */
    private String order(String seedId, String status) {
        // Only the first call in a test builds the tabs and logs in; later calls just add orders.
        if (tabs == null) {
            tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
            waitFor(() -> F.mModelLiveChatSet.settings != null);
            login();
        }
        synchronized (store) {
            // The deep copy keeps the seed's other fields, such as items and totals, and leaves
            // the seed itself untouched. The new id, status and creation time make it a distinct
            // order.
            JsonObject copy = J.find(store.list("orders"), "orderId", seedId).deepCopy();
            copy.addProperty("orderId", store.nextId("order"));
            copy.addProperty("status", status);
            copy.addProperty("createdAt", System.currentTimeMillis());
            store.list("orders").add(copy);
            return J.s(copy, "orderId");
        }
    }

    /**
     * Returns a deep copy taken under the lock, so assertions read a snapshot that later app
     * writes cannot change.
     */
    private JsonObject stored(String id) {
        synchronized (store) { return J.find(store.list("orders"), "orderId", id).deepCopy(); }
    }

    /** Opens a screen through the app's landing router, as a push message or banner does. */
    private <T extends Activity> T land(String type, String data, Class<T> screen) {
        // The tab activity is the context, so every landing type starts its screen from the tabs.
        com.Galtania.F.go2Where(type, data, tabs);
        return next(screen);
    }

    /**
     * Gives an empty list while no adapter is set, so waitFor conditions can poll it before the
     * list loads. Each item is cast to MOrder, which holds for both the all-orders adapter and the
     * per-status adapter.
     */
    private static List<String> ids(ListView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((MOrder) list.getAdapter().getItem(i)).orderID);
        return out;
    }

    /** The row the list shows for an order. */
    private static View row(ListView list, String id) {
        // Builds a fresh row view with no recycled view. If the id is absent, indexOf gives -1, so
        // callers first wait for ids to contain it.
        return list.getAdapter().getView(ids(list).indexOf(id), null, list);
    }

    private MyOrderdetailActivity detail(String id) {
        MyOrderdetailActivity.detailArray = null; // a static: order ids restart with each test's store
        MyOrderdetailActivity detail = land("order", id, MyOrderdetailActivity.class);
        // Matching the loaded order id makes sure a load for another order is not taken as this
        // one.
        waitFor(() -> MyOrderdetailActivity.detailArray != null && id.equals(MyOrderdetailActivity.detailArray.orderId));
        return detail;
    }

    @Test
    public void myOrdersFromMoreListFilterAndDelete() {
        // The seeds 5004, 5002 and 5001 become an unpaid, a shipped and a received order. A
        // received order is what the posted tab lists.
        String unpaid = order("5004", "unpaid"), shipped = order("5002", "shipped"), posted = order("5001", "received");
        // Tab 4 is the More tab, which holds the My orders section.
        tabs.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        Activity more = tabs.getLocalActivityManager().getCurrentActivity();
        waitForText(root(more), "My orders");
        touch(more.findViewById(R.id.unpaidlay)); // the Unpaid tile opens the orders on their unpaid list
        // Only the intent is checked here. Its orderStatus extra tells the list screen to open on
        // the unpaid list.
        assertEquals("unpaid", started(MyOrderActivity.class).getStringExtra("orderStatus"));
        touch(textView(root(more), "My orders"));
        MyOrderActivity screen = next(MyOrderActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // The all-orders view binds AdaOrder. Other orders of the demo user may appear too, so the
        // test checks containsAll rather than equality.
        waitFor(() -> list.getAdapter() instanceof AdaOrder && ids(list).containsAll(List.of(unpaid, shipped, posted)));
        assertTrue(texts(screen).contains("All Orders"));
        // $24.45 is the seed's total. An unpaid row offers Pay Now and no review action.
        assertTrue(texts(row(list, unpaid)).containsAll(List.of(unpaid, "Awaiting Payment", "$24.45", "Pay Now")));
        assertFalse(texts(row(list, unpaid)).contains("Write review")); // the row offers only what Order binds

        // the three status tabs each list their orders with the joined row adapter
        String[][] tabsAndOrders = {{"unpaid", "Unpaid Orders", unpaid}, {"inTransit", "Order In Transit", shipped}, {"posted", "Paid and Posted", posted}};
        // Tile order matches tabsAndOrders row by row: unpaid, in transit, then posted.
        int[] buttons = {R.id.unpaidlay, R.id.orderlay, R.id.postedlay};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(buttons[i]).performClick();
            String want = tabsAndOrders[i][2];
            // Each status tab swaps the list to PostedOrderAdapter. The wait also needs the wanted
            // order, so an adapter still loading does not pass.
            waitFor(() -> list.getAdapter() instanceof PostedOrderAdapter && ids(list).contains(want));
            assertTrue(texts(screen).contains(tabsAndOrders[i][1]));
            // For each of the three test orders, being listed must equal being the tab's order.
            // For example, when want is shipped, shipped must be present and unpaid and posted
            // absent.
            for (String other : new String[]{unpaid, shipped, posted})
                assertEquals(other.equals(want), ids(list).contains(other));
            assertTrue(texts(row(list, want)).contains(want));
        }
        // Clicks the item at the posted order's position. The detail screen gets the id as its
        // orderID extra.
        list.performItemClick(row(list, posted), ids(list).indexOf(posted), 0);
        assertEquals(posted, next(MyOrderdetailActivity.class).getIntent().getStringExtra("orderID"));

        // back to all orders (tapping the chosen tab again), then delete the unpaid order
        screen.findViewById(R.id.postedlay).performClick();
        // Tapping the active tab again returns the list to the all-orders AdaOrder adapter.
        waitFor(() -> list.getAdapter() instanceof AdaOrder);
        row(list, unpaid).findViewById(R.id.mImageView_delete).performClick();
        waitFor(() -> !ids(list).contains(unpaid));
        assertEquals("Successfully", ShadowToast.getTextOfLatestToast());
        // The deleted order stays in the store with status deleted rather than being removed.
        assertEquals("deleted", J.s(stored(unpaid), "status"));
    }

    @Test
    public void orderDetailShowsTrackingPaymentShippingProductsAndConfirmsReceipt() {
        String id = order("5002", "shipped");
        MyOrderdetailActivity detail = detail(id);
        List<String> shown = texts(detail);
        // The message prints every shown text on failure. The seed's amounts add up as $53.97 plus
        // $9.95 shipping equals $63.92.
        assertTrue(shown.toString(), shown.containsAll(List.of("In Transit", "$53.97", "$9.95", "$63.92", "Order Info ＃" + id)));
        // A shipped order offers Received and hides Pay Now.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.receivedlay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_paynow).getVisibility());

        detail.findViewById(R.id.courierlay).performClick();
        MyTrackdetailActivity track = next(MyTrackdetailActivity.class);
        waitForText(track.getWindow().getDecorView(), "Parcel picked up by courier");
        assertTrue(texts(track).contains("TRK5002"));
        track.findViewById(R.id.btn_track).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The web screen's redirectContent is the base URL with "api/v6/" replaced by
        // "page/shipping". For example, ".../api/v6/" becomes ".../page/shipping".
        assertEquals(store.baseUrl().replace("api/v6/", "page/shipping"), web.getStringExtra("redirectContent"));
        detail.findViewById(R.id.paymentlay).performClick();
        assertTrue(texts(next(MyPaymentdetailActivity.class)).containsAll(List.of("Visa ending 1111", "R9002", "$63.92")));
        touch(textView(root(detail), "Shipping details"));
        assertTrue(texts(next(MyShippingdetailActivity.class)).contains("Signature is required"));
        detail.findViewById(R.id.orderproduct).performClick();
        MyOrderproductdetailActivity products = next(MyOrderproductdetailActivity.class);
        // Names are read from the store, so the check follows the seeded product data. The test
        // waits for the second name, then checks the first.
        String first = productName("106"), second = productName("108");
        waitForText(products.getWindow().getDecorView(), second);
        assertTrue(texts(products).contains(first));
        detail.findViewById(R.id.enquiry).performClick();
        PublicInquiryActivity enquiry = next(PublicInquiryActivity.class);
        // The default of 0 makes a missing "from" extra fail the check.
        assertEquals(3, enquiry.getIntent().getIntExtra("from", 0));
        assertTrue(texts(enquiry).contains("Order Enquiry"));
        waitFor(() -> store.requests().contains("GET common/get_inquiry_show_page.php"));

        touch(detail.findViewById(R.id.btn_received));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm order is received", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive click closes the confirm dialog. The points dialog comes later, so the test
        // waits for a different dialog that has a tv_title.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        Dialog points = ShadowDialog.getLatestDialog();
        assertEquals("Thanks for letting us know!", texts(points.getWindow().getDecorView()).get(0));
        points.findViewById(R.id.tv_close).performClick();
        // Closing the points dialog finishes the detail screen.
        assertTrue(detail.isFinishing());
        assertEquals("received", J.s(stored(id), "status"));
    }

    private String productName(String productId) {
        synchronized (store) { return J.s(J.find(store.list("products"), "productId", productId), "name"); }
    }

    @Test
    public void holdWithAReasonThenUnholdFromTheList() {
        String id = order("5003", "processing");
        MyOrderdetailActivity detail = detail(id);
        // Seed 5003 is cloned as processing.
        assertEquals(null, textView(root(detail), "Received")); // only a shipped order can be confirmed received
        detail.findViewById(R.id.hold).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.btn_ok);
        // OK stays disabled until a comment is typed.
        assertFalse(ok.isEnabled());
        ((EditText) dialog.findViewById(R.id.comment)).setText("Away until Friday");
        assertTrue(ok.isEnabled());
        ok.performClick();
        waitFor(detail::isFinishing);
        // Placing a hold keeps the status and sets onHold with the comment.
        assertTrue(J.b(stored(id), "onHold"));
        assertEquals("Away until Friday", J.s(stored(id), "holdComment"));

        // The "orders" landing with empty data opens the full list.
        MyOrderActivity screen = land("orders", "", MyOrderActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> ids(list).contains(id));
        View row = row(list, id);
        assertTrue(texts(row).containsAll(List.of("On Hold", "Order Hold")));
        row.performClick();
        MyOrderdetailActivity held = next(MyOrderdetailActivity.class);
        waitFor(() -> MyOrderdetailActivity.detailArray != null && id.equals(MyOrderdetailActivity.detailArray.orderId));
        // On a held order, the hold button asks yes or no, and yes lifts the hold.
        held.findViewById(R.id.hold).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(held::isFinishing);
        assertFalse(J.b(stored(id), "onHold"));
    }

    @Test
    public void deliveredOrderOpensReviewAndReordersIntoTheCartTab() {
        String id = order("5001", "received");
        MyOrderdetailActivity detail = detail(id);
        touch(detail.findViewById(R.id.review));
        // The review screen gets the order id as its orderID extra.
        assertEquals(id, next(MyReviewActivity.class).getIntent().getStringExtra("orderID"));
        detail.findViewById(R.id.reorder).performClick();
        waitFor(() -> "Add to Cart successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A reorder switches to tab 1 and adds the order's products, 101 and 104 in the seed, to
        // the stored carts.
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        String cart = store.json("carts");
        assertTrue(cart, cart.contains("\"101\"") && cart.contains("\"104\""));
    }

    @Test
    public void payNowFailsUnpaidAndPaysWithANonce() {
        String id = order("5004", "unpaid");
        MyOrderdetailActivity detail = detail(id);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_paynow).getVisibility());
        assertEquals(null, textView(root(detail), "Write review"));
        detail.findViewById(R.id.btn_paynow).performClick();
        // The first tap fails to pay. mTokenResult shows the token request has returned.
        waitFor(() -> detail.mTokenResult != null);
        // Idles one second of main-looper time, so the delayed tasks that show the toast run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Payment is unavailable: no payment was made.", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", J.s(stored(id), "status"));

        // The second attempt waits for the auth value before paying.
        waitFor(() -> !com.framewidget.F.auth.isEmpty());
        // testNonce is static, so the finally block resets it. Otherwise later tests would pay
        // with it.
        DropInClient.testNonce = "fake-valid-nonce";
        try {
            detail.findViewById(R.id.btn_paynow).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ThankyouActivity thanks = next(ThankyouActivity.class);
            waitForText(thanks.getWindow().getDecorView(), "Order #" + id);
        } finally {
            DropInClient.testNonce = null;
        }
        // A successful payment moves the order to processing and records exactly one payment.
        assertEquals("processing", J.s(stored(id), "status"));
        assertEquals(1, stored(id).getAsJsonArray("payments").size());
    }

    @Test
    public void reviewsEachProductOfTheOrderThenCloses() {
        String id = order("5002", "received");
        // instance is static, so it is cleared before landing straight on the review screen with
        // no detail screen open.
        MyOrderdetailActivity.instance = null;
        MyReviewActivity review = land("order-review", id, MyReviewActivity.class);
        View root = review.getWindow().getDecorView();
        String[] products = {productName("106"), productName("108")};
        String[] comments = {"My cat loves it", "Good value"};
        // The screen reviews one product at a time. Closing the thank-you dialog advances to the
        // next product, and after the last it finishes. The ratings are 4 and then 3.
        for (int i = 0; i < 2; i++) {
            waitForText(root, products[i]);
            ((RatingBar) review.findViewById(R.id.ratingbar_zongti)).setRating(4 - i);
            if (i == 0) {
                // Only the first product taps authority and adds two photos. Its stored review has
                // recommend false and two images, while the second has none.
                review.findViewById(R.id.authority).performClick();
                addPhotos(review, 2);
            }
            ((EditText) review.findViewById(R.id.commentedt)).setText(comments[i]);
            review.findViewById(R.id.fabu).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_close) != null);
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Thank you for your review!"));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        }
        assertTrue(review.isFinishing());
        List<JsonObject> mine;
        synchronized (store) {
            // Reviews are matched by order id. Index 0 is the first product, following the order
            // they were added to the store.
            mine = J.where(store.list("reviews"), r -> J.s(r, "orderId").equals(id));
        }
        assertEquals(2, mine.size());
        assertEquals(4, J.i(mine.get(0), "rating"));
        assertFalse(J.b(mine.get(0), "recommend"));
        assertEquals(2, mine.get(0).getAsJsonArray("images").size());
        assertEquals(0, mine.get(1).getAsJsonArray("images").size());

        // Built directly with the product id, so the review list for product 106 must show the
        // first comment.
        Intent reviews = new Intent(tabs, ShangpindetailreviewlistActivity.class).putExtra("productId", "106");
        ShangpindetailreviewlistActivity list = Robolectric.buildActivity(ShangpindetailreviewlistActivity.class, reviews).setup().get();
        waitForText(list.getWindow().getDecorView(), comments[0]);
    }

    /** Taps the add tile and picks photos in the system's photo picker. */
    private static void addPhotos(MyReviewActivity review, int count) {
        // Granting the partial media permission lets the gallery option go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        GridView grid = review.findViewById(R.id.gridview);
        // Cell 0 of the grid is the add tile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.mImageView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // Captures the picker intent, so the result can be returned for that same request.
        ShadowActivity.IntentForResult picker = shadowOf(review).getNextStartedActivityForResult();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File photo = new File(review.getCacheDir(), "photo" + i + ".png");
            try {
                // Each PNG has a different width, 40+i by 30 pixels. With count 2 that gives 40x30
                // and 41x30.
                ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(photo));
            // The first photo creates the ClipData and each later one is added to it, so all
            // photos arrive in one result.
            if (clip == null) clip = new ClipData("photos", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(review).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // The grid keeps its add tile, so two photos give three cells.
        waitFor(() -> grid.getAdapter().getCount() == count + 1);
    }

    @Test
    public void refusalsAndChecks() {
        // the server refuses to delete a paid order: its info is shown
        String shipped = order("5002", "shipped");
        MyOrderActivity screen = land("orders", "", MyOrderActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> ids(list).contains(shipped));
        row(list, shipped).findViewById(R.id.mImageView_delete).performClick();
        // The server refuses and its message is shown as a toast. The store keeps the status
        // shipped.
        waitFor(() -> "Only unpaid orders can be deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("shipped", J.s(stored(shipped), "status"));

        // More's in-transit and posted tiles and each landing type open the list on its status
        tabs.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        Activity more = tabs.getLocalActivityManager().getCurrentActivity();
        // The More tiles for in-transit and posted open the list on that status.
        touch(textView(root(more), "In transit"));
        assertTrue(texts(next(MyOrderActivity.class)).contains("Order In Transit"));
        touch(textView(root(more), "Posted"));
        assertTrue(texts(next(MyOrderActivity.class)).contains("Paid and Posted"));
        // Each landing type is paired with the heading its list must show.
        String[][] landings = {{"unpaidOrder", "Unpaid Orders"}, {"orderInTransit", "Order In Transit"}, {"orderPaidAndPosted", "Paid and Posted"}};
        for (String[] l : landings) assertTrue(texts(land(l[0], "", MyOrderActivity.class)).contains(l[1]));
    }
}
