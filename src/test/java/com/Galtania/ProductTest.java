/*
 * End-to-end Robolectric tests for the product page: adding to the cart with plus items, bundles,
 * options, variants and auto-delivery; the gallery; paged reviews; favourites and the linked
 * product lists; and logged-out, out-of-stock, points and offline cases. product() opens a page by
 * id and waits until its name is filled in. Each step is checked against the store's JSON, mostly
 * through cart(), which flattens user 1's cart rows into short strings. find, click, dialog and
 * pullUp locate views by text or drive touch gestures. Steps build on the cart that earlier steps
 * in the same test left behind.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.DescriptionActivity;
import com.Galtania.act.LinkPromotionActivity;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.act.ShangpindetailreviewlistActivity;
import com.Galtania.frg.FrgLoginNew;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mdx.framework.activity.TitleAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ProductTest extends AppTest {
    @Test
    public void productPageAddsToCartWithAutoDelivery() {
        AwesomeActivity tabs = home();
        login();
        ShangpindetailActivity pdp = product(tabs, "104");
        View screen = pdp.getWindow().getDecorView();
        waitFor(() -> texts(screen).containsAll(List.of("Chew Champ Dental Sticks 28 pack", "$19.99", "RRP $22.99", "1 review",
                "Works but my dog finishes them too fast.", "20% off Chew Champ Dental Sticks", "Complete the set")));
        View price = pdp.findViewById(R.id.detailprice); // on the first screen, below the gallery and name
        Rect shown = new Rect();
        // The visible rect equals the view's full height only when the price is entirely on screen
        // without scrolling.
        assertTrue(price.getGlobalVisibleRect(shown) && shown.height() == price.getHeight());
        // The third argument picks the checkbox beside the coupon text. Clipping it must record
        // coupon "2" in the user's clipped list.
        click(screen, "20% off Chew Champ Dental Sticks", R.id.mCheckBox);
        waitFor(() -> store.json("users").contains("\"clipped\":[\"2\"]"));
        // Touching the plus item opens its add dialog. After the add, the cart row "101x1/0+110"
        // is product 101, quantity 1, interval 0, with plus product 110.
        touch(pdp.mHorizontalListView2.findViewById(R.id.mLinearLayout_all));
        dialog("Add SteelPet Stainless Bowl Medium").findViewById(R.id.mTextView_add).performClick();
        dialog("Added to cart").findViewById(R.id.mImageView_close).performClick();
        assertEquals(List.of("101x1/0+110"), cart());
        // The plus button raises the quantity to 2 and auto-delivery turns on the interval picker.
        // The first interval row is "Every 2 weeks", and it is stored as intervalId 1, which gives
        // the second row "104x2/1".
        pdp.findViewById(R.id.tv_jia).performClick();
        pdp.findViewById(R.id.ll_auto_delivery).performClick();
        pdp.findViewById(R.id.rel_interval).performClick();
        ListView intervals = dialog("Every 2 weeks").findViewById(R.id.lv_interval);
        intervals.performItemClick(intervals.getChildAt(0), 0, 0);
        assertEquals("Every 2 weeks", ((TextView) pdp.findViewById(R.id.tv_interval)).getText().toString());
        pdp.findViewById(R.id.btn_search).performClick();
        dialog("Added to cart");
        waitForText(pdp.findViewById(R.id.mRelativeLayout_cart), "3");
        assertEquals(List.of("101x1/0+110", "104x2/1"), cart());
    }

    @Test
    public void productPageBundlesPlusOptionsAndVariants() {
        AwesomeActivity tabs = home();
        login();
        ShangpindetailActivity pdp = product(tabs, "101");
        View screen = pdp.getWindow().getDecorView();
        // The second tab must show the feeding guide, and the first tab is then reselected so that
        // the bundle area is shown again.
        pdp.findViewById(R.id.mLinearLayout2).performClick();
        waitForText(pdp.findViewById(R.id.mLinearLayout_content_ds), "Feeding guide");
        pdp.findViewById(R.id.mLinearLayout1).performClick();
        touch(textView(pdp.view_add, "More"));
        // Each bundle checkbox is found through the parent of the product name it sits beside.
        touch(((View) textView(pdp.view_add, "Canine Choice Adult Dog Food 3kg").getParent()).findViewById(R.id.mCheckBox_p1));
        touch(((View) textView(pdp.view_add, "Chew Champ Dental Sticks 28 pack").getParent()).findViewById(R.id.mCheckBox_p2));
        touch(textView(pdp.view_add, "Add"));
        dialog("Added to cart").dismiss();
        assertEquals(List.of("101x1/0", "104x1/0"), cart());
        // "Add both" opens a confirm dialog. Confirming raises product 101 from 1 to 2, while 104
        // stays at 1.
        touch(textView(screen, "Add both to cart"));
        dialog("Chew Champ Dental Sticks 28 pack").findViewById(R.id.mTextView_add).performClick();
        dialog("Added to cart").dismiss();
        assertEquals(List.of("101x2/0", "104x1/0"), cart());
        // The main add button stays disabled until the required option of item 1 is chosen.
        assertFalse(pdp.findViewById(R.id.btn_search).isEnabled());
        click(screen, "Item 1", 0);
        Dialog options = dialog("Please Select Add SteelPet Stainless Bowl Medium");
        // The dialog's add button is disabled until an option such as "Medium" is picked.
        assertFalse(options.findViewById(R.id.mTextView_add).isEnabled());
        click(options.getWindow().getDecorView(), "Medium", 0);
        options.findViewById(R.id.mTextView_add).performClick();
        dialog("Added to cart").dismiss();
        assertTrue(pdp.findViewById(R.id.btn_search).isEnabled());
        // Picking the 8kg variant must change the name and the price. The final add leaves three
        // rows: 101 at 3, 104 at 1 and 102 at 1.
        click(screen, "8kg", 0);
        waitForText(screen, "Canine Choice Adult Dog Food 8kg");
        assertTrue(texts(screen).contains("$49.99"));
        pdp.findViewById(R.id.btn_search).performClick();
        dialog("Added to cart");
        assertEquals(List.of("101x3/0", "104x1/0", "102x1/0"), cart());
    }

    @Test
    public void variantGallerySwipesToEveryImage() {
        ShangpindetailActivity pdp = product(home(), "102");
        click(root(pdp), "3kg", 0);
        waitForText(root(pdp), "Canine Choice Adult Dog Food 3kg");
        ViewPager pager = pdp.findViewById(R.id.mViewPager);
        pager.setCurrentItem(1);
        // Swiping to page 1 must still show 2 dots, one for each image of the 3kg variant.
        assertEquals(2, ((ViewGroup) pdp.findViewById(R.id.layoutDots)).getChildCount());
    }

    @Test
    public void allReviewsLoadPageByPage() {
        synchronized (store) {
            // Twelve reviews are added for product 103 under the store's lock. Ratings are 1 + i %
            // 5, so i=1 gives 2, i=4 gives 5 and i=5 gives 1. Times go back i hours, so review 1
            // is the newest.
            for (int i = 1; i <= 12; i++)
                store.list("reviews").add(JsonParser.parseString("{reviewId:'r" + i + "',productId:'103',userId:'2',username:'Sam',userState:'QLD',rating:"
                        + (1 + i % 5) + ",recommend:true,comment:'Puppy review " + i + "',images:[],time:" + (System.currentTimeMillis() - i * 3600000L) + "}"));
        }
        ShangpindetailActivity pdp = product(home(), "103");
        waitForText(pdp.getWindow().getDecorView(), "Puppy review 3");
        // The product page shows the total count and the newest reviews first. This product must
        // have no bundle price or "Add both" button.
        assertTrue(texts(pdp).containsAll(List.of("12 reviews", "Puppy review 1", "Puppy review 2")));
        assertTrue(texts(pdp).stream().noneMatch(t -> t.startsWith("Total price") || t.equals("Add both to cart")));
        pdp.findViewById(R.id.ratingmore).performClick();
        ShangpindetailreviewlistActivity all = next(ShangpindetailreviewlistActivity.class);
        ListView list = all.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // The full list loads 10 reviews at first. The rest come only after a pull at the very
        // bottom, which brings the count to 12.
        assertEquals(10, list.getAdapter().getCount());
        list.setSelection(9);
        // The pull is only meaningful once the list cannot scroll any further down.
        waitFor(() -> !list.canScrollVertically(1));
        pullUp(all.findViewById(R.id.mPullRefreshView));
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.setSelection(11);
        waitForText(list, "Puppy review 12");
    }

    @Test
    public void favouritesRecentPurchasesAndSolutions() {
        AwesomeActivity tabs = home();
        login();
        ShangpindetailActivity pdp = product(tabs, "104");
        pdp.findViewById(R.id.iv_favourite).performClick();
        // The favourite toggle appends 104 after the user's existing favourites 106 and 111.
        waitFor(() -> store.json("users").contains("\"favourites\":[\"106\",\"111\",\"104\"]"));
        F.INSTANCE.go2Where("my-favourites", "", pdp);
        LinkPromotionActivity favourites = next(LinkPromotionActivity.class);
        waitForText(favourites.mViewPager, "Whisker Feast Adult Cat Food 2kg");
        // The category tabs must appear in this order, and choosing "Dog" must show the dog
        // product.
        assertEquals(List.of("Cat", "Health & Grooming", "Dog"), texts(favourites.myRadioGroup));
        click(favourites.myRadioGroup, "Dog", 0);
        waitForText(favourites.mViewPager, "Chew Champ Dental Sticks 28 pack");
        F.INSTANCE.go2Where("recent-purchases", "", pdp);
        LinkPromotionActivity recent = next(LinkPromotionActivity.class);
        waitForText(recent.mViewPager, "Calm Coat Pet Shampoo 500ml");
        assertTrue(texts(recent).containsAll(List.of("Recent Purchases", "Health & Grooming", "Cat", "Dog", "Flea Shield Spot-On for Dogs 4 pack")));
        F.INSTANCE.go2Where("solution-details", "1", pdp);
        LinkPromotionActivity solution = next(LinkPromotionActivity.class);
        waitForText(solution.mViewPager, "Chew Champ Dental Sticks 28 pack");
        click(solution.myRadioGroup, "Grooming", 0);
        waitForText(solution.mViewPager, "Calm Coat Pet Shampoo 500ml");
        View tile = find(solution.mViewPager, "Calm Coat Pet Shampoo 500ml");
        while (!(tile.getParent() instanceof GridView)) tile = (View) tile.getParent();
        // The tile is climbed up to its GridView row so that the item click carries the row's
        // position, as a tap would.
        GridView grid = (GridView) tile.getParent();
        grid.performItemClick(tile, grid.getPositionForView(tile), 0);
        waitForText(next(ShangpindetailActivity.class).getWindow().getDecorView(), "$14.50");
        assertTrue(pagesGoWith(favourites));
    }

    @Test
    public void productPageChecks() {
        AwesomeActivity tabs = home();
        ShangpindetailActivity pdp = product(tabs, "111");
        // Logged out, each of these four controls must start the login fragment instead of acting.
        // The quantity below must therefore still read "1".
        for (int id : new int[]{R.id.tv_jia, R.id.ll_auto_delivery, R.id.iv_favourite, R.id.btn_search}) {
            pdp.findViewById(id).performClick();
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(FrgLoginNew.class.getName(), login.getStringExtra(TitleAct.FRAGMENT));
        }
        assertEquals("1", ((TextView) pdp.findViewById(R.id.et_num)).getText().toString());
        pdp.findViewById(R.id.descriptionlay).performClick();
        DescriptionActivity description = next(DescriptionActivity.class);
        waitFor(() -> ((ViewGroup) description.findViewById(R.id.pager)).getChildCount() > 0);
        assertTrue(pagesGoWith(description));
        login();
        pdp.findViewById(R.id.btn_search).performClick();
        // Product 111 first asks for the weight confirmation; only the confirming button adds it.
        dialog("I confirm my dog weighs between 10kg and 25kg.").findViewById(R.id.mTextView_2).performClick();
        dialog("Added to cart").dismiss();
        assertEquals(List.of("111x1/0"), cart());
        pdp = product(tabs, "105");
        // Product 105 is out of stock, so its add button is disabled and both stock messages are
        // shown.
        assertFalse(pdp.findViewById(R.id.btn_search).isEnabled());
        assertTrue(texts(pdp).containsAll(List.of("Out Of Stock", "Out of stock. See similar products")));
        // state 1 opens the page in points mode: the cart row gets the " points" suffix ("112x1/0
        // points").
        tabs.startActivity(new Intent(tabs, ShangpindetailActivity.class).putExtra("productId", "112").putExtra("state", 1));
        pdp = next(ShangpindetailActivity.class);
        waitForText(pdp.getWindow().getDecorView(), "Calm Coat Pet Shampoo 500ml");
        pdp.findViewById(R.id.btn_search).performClick();
        dialog("Added to cart").dismiss();
        assertEquals(List.of("111x1/0", "112x1/0 points"), cart());
        tabs.startActivity(new Intent(tabs, ShangpindetailActivity.class).putExtra("productId", "110").putExtra("state", 1));
        pdp = next(ShangpindetailActivity.class);
        waitForText(pdp.getWindow().getDecorView(), "SteelPet Stainless Bowl Medium");
        pdp.findViewById(R.id.btn_search).performClick();
        // Product 110 costs 400 points and the user has 89, so the add is refused with a toast and
        // the cart is unchanged.
        waitFor(() -> "You need 400 points to redeem this product. You have 89.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("111x1/0", "112x1/0 points"), cart());
        assertTrue(pagesGoWith(pdp));
        pdp = product(tabs, "104");
        // With the store stopped, the add request fails, and the app must show an alert whose
        // message names the loopback host it tried.
        store.stop();
        pdp.findViewById(R.id.btn_search).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("127.0.0.1"));
    }

    /** The home tab as the app opens it: it fetches the config and the OAuth token the product page uses. */
    private ShangpindetailActivity product(AwesomeActivity from, String id) {
        F.INSTANCE.go2Where("product", id, from);
        ShangpindetailActivity pdp = next(ShangpindetailActivity.class);
        // The name view is filled only once the product data has arrived, so a non-empty name
        // means the page has loaded.
        waitFor(() -> ((TextView) pdp.findViewById(R.id.detailname)).length() > 0);
        return pdp;
    }

    /** The demo user's cart rows in the stand-in: "productIdxquantity/intervalId", then "+plus" ids and " points". */
    private static List<String> cart() {
        List<String> rows = new ArrayList<>();
        JsonObject carts = JsonParser.parseString(store.json("carts")).getAsJsonObject();
        // A user with no cart yet gives an empty list, not an error.
        for (JsonElement e : carts.has("u:1") ? carts.getAsJsonObject("u:1").getAsJsonArray("rows") : new com.google.gson.JsonArray()) {
            JsonObject r = e.getAsJsonObject();
            // For example, productId 101, quantity 1 and intervalId 0 give "101x1/0".
            StringBuilder row = new StringBuilder(r.get("productId").getAsString() + "x" + r.get("quantity").getAsInt() + "/" + r.get("intervalId").getAsInt());
            // Each plus item adds "+" and its id, so plus product 110 makes "101x1/0+110".
            for (JsonElement p : r.getAsJsonArray("plus")) row.append("+").append(p.getAsJsonObject().get("productId").getAsString());
            rows.add(row + (r.get("points").getAsBoolean() ? " points" : ""));
        }
        return rows;
    }

    /** Waits for a shown dialog that shows the text. */
    private static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the visible view showing the text, or the view of the given id beside it (0: the text itself). */
    private static void click(View root, String text, int beside) {
        View v = find(root, text);
        // The message lists every text under root, so a failure shows what the screen held.
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        (beside == 0 ? v : ((View) v.getParent()).findViewById(beside)).performClick();
        // With beside set, the view with that id is looked up in the text's parent only, so the
        // two must be siblings in the same row.
        waitFor(() -> true);
    }

    /** The first visible view showing the text. */
    private static View find(View v, String text) {
        // Views that are not VISIBLE are skipped with all their children, and the walk is
        // depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A finger drags the list up past its end and lets go. */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        // All events share the timestamp t. The finger goes down at y=600 and the move loop steps
        // up by 20 to y=0, which is 30 moves or 600 px, so the drag passes the list's bottom edge.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int y = 580; y >= 0; y -= 20)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }
}
