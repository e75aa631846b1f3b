/*
 * End-to-end Robolectric tests for the voucher, points and membership screens. Each test starts
 * from home(), usually logs in, opens a screen and waits for its text, then taps through to the
 * activity that next(...) expects to have been started. Assertions check both the visible text and
 * the shared store's recorded requests and JSON state. Four private helpers locate views by their
 * exact text: find walks the view tree, click climbs to a clickable ancestor, tap climbs to the
 * list row that holds the text, and dialog polls the dialogs Robolectric has seen shown.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.Galtania.act.ActCategoryProduct;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.CampaignProductActivity;
import com.Galtania.act.MembershipDetails;
import com.Galtania.act.MembershipPage;
import com.Galtania.act.MyvoucherActivity;
import com.Galtania.act.MyvoucherdetailActivity;
import com.Galtania.act.PointListActivity;
import com.Galtania.act.PointManageActivity;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.act.ViewAllBrandsActivity;
import com.Galtania.act.WebviewActivity;
import com.Galtania.ada.Data;
import com.Galtania.bean.MembershipResult;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.frg.FrgPhistory;
import com.mdx.framework.activity.TitleAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.IntStream;

public class PointsTest extends AppTest {
    @Test
    public void vouchersOpenTheirDetailsAndProducts() {
        AwesomeActivity tabs = home();
        login();
        F.INSTANCE.go2Where("vouchers", "", tabs);
        MyvoucherActivity vouchers = next(MyvoucherActivity.class);
        AdapterView<?> grid = vouchers.findViewById(R.id.gridView);
        waitForText(grid, "Clip this coupon on the product page");
        // The first page of the grid must show the amount, the code and the message of both the
        // fixed-amount voucher and the percentage voucher.
        assertTrue(texts(grid).containsAll(List.of("$10 off your order", "$10.00 off", "WELCOME10", "Use code WELCOME10", "20% off Chew Champ Dental Sticks", "20% off")));
        ((AbsListView) grid).setSelection(2);
        // A grid only lays out the rows in view, so it was scrolled to position 2 first; only then
        // can the third voucher's text be found, and the adapter must hold exactly 3 vouchers.
        waitForText(grid, "Cat food week: 10% off Whisker Feast");
        assertEquals(3, grid.getAdapter().getCount());
        ((AbsListView) grid).setSelection(0);
        // It was scrolled back to position 0 so that the first voucher's row exists again before
        // tap looks it up.
        waitForText(grid, "$10 off your order");
        tap(grid, "$10 off your order");
        MyvoucherdetailActivity detail = next(MyvoucherdetailActivity.class);
        waitForText(detail.findViewById(R.id.lin_viewall), "Use code WELCOME10 in cart");
        assertEquals("$10 off your order", ((TextView) detail.findViewById(R.id.topTv)).getText().toString());
        assertEquals("Use code WELCOME10", ((TextView) detail.findViewById(R.id.vouchermessage)).getText().toString());
        click(detail.findViewById(R.id.lin_viewall), "Shop now");
        CampaignProductActivity products = next(CampaignProductActivity.class);
        AdapterView<?> productGrid = products.findViewById(R.id.mGridView);
        waitForText(productGrid, "Canine Choice Adult Dog Food 3kg");
        tap(productGrid, "Canine Choice Adult Dog Food 3kg");
        waitForText(next(ShangpindetailActivity.class).getWindow().getDecorView(), "$24.99");
        // The product list must have come from the campaign product request, not from some other
        // source, so the recorded request paths are checked.
        assertTrue(store.requests().stream().anyMatch(r -> r.endsWith("campaign/get_campaign_product.php")));
    }

    @Test
    public void pointsRedeemAProductAndShowTheHistory() {
        AwesomeActivity tabs = home();
        login();
        F.INSTANCE.go2Where("points", "", tabs);
        PointManageActivity points = next(PointManageActivity.class);
        // The balance must be 589 before the redemption; the store total is checked against it
        // further down.
        waitForText(points.findViewById(R.id.currentpointtxt), "589");
        waitForText(points.findViewById(R.id.mListView), "Redeem products");
        touch(textView(root(points), "Description"));
        // Touching the description text must start the web view, and it must carry the points
        // explanation in its redirectContent extra.
        assertTrue(started(WebviewActivity.class).getStringExtra("redirectContent").contains("How points work"));
        click(points.findViewById(R.id.mListView), "Redeem products");
        PointListActivity redeem = next(PointListActivity.class);
        waitForText(redeem.getWindow().getDecorView(), "Cat");
        click(redeem.findViewById(R.id.lay), "Cat");
        waitForText(redeem.findViewById(R.id.pager), "Feather Fun Wand Cat Toy");
        tap(redeem.findViewById(R.id.pager), "Feather Fun Wand Cat Toy");
        ShangpindetailActivity pdp = next(ShangpindetailActivity.class);
        waitForText(pdp.getWindow().getDecorView(), "Feather Fun Wand Cat Toy");
        pdp.findViewById(R.id.btn_search).performClick();
        dialog("Added to cart").dismiss();
        assertTrue(store.json("carts").contains("\"productId\":\"109\""));
        // The store's state is read under its lock, as the other direct reads of it are.
        synchronized (store) {
            // All point entries of user "1" are summed: 589 before, minus the 200 the cat toy
            // costs, gives 389.
            assertEquals(389, store.state().getAsJsonArray("points").asList().stream()
                    .filter(e -> e.getAsJsonObject().get("userId").getAsString().equals("1"))
                    .mapToInt(e -> e.getAsJsonObject().get("points").getAsInt()).sum());
        }
        click(points.findViewById(R.id.mListView), "Points history");
        TitleAct history = next(TitleAct.class);
        // The history screen is a TitleAct, and its only top-level fragment is the FrgPhistory
        // whose child pages are examined.
        FrgPhistory frg = (FrgPhistory) history.getSupportFragmentManager().getFragments().get(0);
        waitForText(frg.fragments.get(0).getView(), "-200 points");
        assertTrue(texts(frg.fragments.get(0).getView()).containsAll(List.of("Redeemed", "Feather Fun Wand Cat Toy")));
        // Selecting the second tab must move the pager to page 1 and show only earned entries
        // (+20), with no redemption rows.
        frg.mTabLayout.getTabAt(1).select();
        waitForText(frg.fragments.get(1).getView(), "+20 points");
        assertEquals(1, frg.mViewPager.getCurrentItem());
        assertFalse(texts(frg.fragments.get(1).getView()).contains("-200 points"));
        // the screen rebuilt by the system (a rotation) keeps each tab's filter
        Bundle saved = new Bundle();
        // This saves the state as the system would before recreating the screen; setup(saved)
        // below rebuilds a fresh TitleAct from the same intent with that bundle.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(history, saved);
        FrgPhistory again = (FrgPhistory) Robolectric.buildActivity(TitleAct.class, history.getIntent()).setup(saved).get().getSupportFragmentManager().getFragments().get(0);
        // The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives
        // its pages, so it finds the restored second-tab fragment rather than a new one.
        View earned = again.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1").getView();
        waitForText(earned, "+20 points");
        assertFalse(texts(earned).contains("-200 points"));
        assertTrue(pagesGoWith(redeem));
    }

    @Test
    public void membershipJoinThenDetailsAndBrands() {
        AwesomeActivity tabs = home();
        login();
        // Tab 4 hosts its screen through the LocalActivityManager, so the current local activity
        // is the one that shows the join text.
        tabs.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        Activity more = tabs.getLocalActivityManager().getCurrentActivity();
        waitForText(more.getWindow().getDecorView(), "Join the FurEver club");
        touch(textView(root(more), "Join the FurEver club"));
        MembershipPage page = next(MembershipPage.class);
        // The page must have requested the points system before the banner is tapped.
        waitFor(() -> store.requests().contains("GET app/users/membership/points-system"));
        // The first tap on the banner joins the club: a welcome dialog appears and the store's
        // user record gets joined true.
        page.findViewById(R.id.banner).performClick();
        Dialog popup = dialog("Welcome to the FurEver club!");
        assertTrue(store.json("users").contains("\"joined\":true"));
        touch(textView(root(popup), "View details"));
        MembershipDetails details = next(MembershipDetails.class);
        View screen = details.getWindow().getDecorView();
        waitForText(screen, "FurEver Basic");
        assertTrue(texts(screen).containsAll(List.of("689", "Vouchers", "Points history", "Redeem products")));
        // The progress line's amount is not pinned, only its prefix and the next tier's name.
        assertTrue(texts(screen).stream().anyMatch(t -> t.startsWith("You are just $") && t.contains("away from reaching FurEver Green")));
        details.findViewById(R.id.view_all_brands).performClick();
        ViewAllBrandsActivity brands = next(ViewAllBrandsActivity.class);
        AdapterView<?> grid = brands.findViewById(R.id.mGridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // The brand names are read straight from the adapter items, so rows that are off screen
        // count too.
        List<String> names = IntStream.range(0, grid.getAdapter().getCount()).mapToObj(i -> ((Data.Brands) grid.getAdapter().getItem(i)).brand_name).toList();
        assertEquals(names.size(), names.stream().distinct().count()); // each brand once
        grid.getChildAt(0).performClick();
        // Tapping the first brand starts ActCategoryProduct; its landingData carries the brand
        // name with "+" in place of the space.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActCategoryProduct.class.getName(), search.getComponent().getClassName());
        assertEquals("Canine+Choice", search.getStringExtra("landingData"));
        ((View) find(screen, "Redeem products").getParent()).findViewById(R.id.layout_menu).performClick();
        // The menu is found through the parent of the "Redeem products" label, and the tap must
        // start the points screen and then the redeem list, in that order.
        next(PointManageActivity.class);
        next(PointListActivity.class);
        tabs.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
        Activity shop = tabs.getLocalActivityManager().getCurrentActivity();
        // After the join, the shop tab's membershipResult must switch its landing type to
        // "membershipDetails"; the field is private, so it is read by reflection.
        waitFor(() -> ReflectionHelpers.<MembershipResult>getField(shop, "membershipResult").getMembership().getLandingType().equals("membershipDetails"));
        shop.findViewById(R.id.membership).performClick();
        next(MembershipDetails.class);
        // A second tap on the same banner must not join again; it only shows the already-joined
        // dialog.
        page.findViewById(R.id.banner).performClick();
        dialog("You already joined FurEver club");
    }

    @Test
    public void checks() {
        AwesomeActivity tabs = home();
        // Opening the voucher detail with no extras must get through setup without throwing.
        Robolectric.buildActivity(MyvoucherdetailActivity.class).setup();
        F.INSTANCE.go2Where("membershipJoin", "", tabs);
        next(MembershipPage.class).findViewById(R.id.banner).performClick();
        // Logged out, the join banner must open the login fragment, and none of the campaign or
        // membership requests may have been made.
        assertEquals(FrgLoginNew.class.getName(), next(TitleAct.class).getIntent().getStringExtra(TitleAct.FRAGMENT));
        assertFalse(store.requests().stream().anyMatch(r -> r.contains("get_campaign_details") || r.endsWith("app/users/membership")));
        F.INSTANCE.go2Where("voucher", "NOPE", tabs);
        next(MyvoucherdetailActivity.class);
        // An unknown voucher id still opens the detail screen, which then reports the failure in a
        // toast.
        waitFor(() -> "Sorry, this voucher could not be found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The home tab as the app opens it: it fetches the config and the OAuth token REST calls use. */
    /** Waits for a shown dialog that shows the text. */
    private static Dialog dialog(String text) {
        // A one-element array lets the lambda store the match. Every showing dialog is scanned, so
        // when several match, the last one in Robolectric's list wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Robolectric's list also keeps dialogs that have since been dismissed; isShowing
            // drops those, so an old "Added to cart" cannot match again.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the visible view showing the text (or the row holding it). */
    private static void click(View root, String text) {
        View v = find(root, text);
        // The message lists every text under root, so a failure shows what the screen held
        // instead.
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.isClickable() && v != root) v = (View) v.getParent();
        // If no view up to root is clickable, root itself gets the click.
        v.performClick();
        waitFor(() -> true);
    }

    /** Taps the list or grid row showing the text. */
    private static void tap(View root, String text) {
        View row = find(root, text);
        if (row == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        // This climb is not bounded by root, so root may be the list itself or any view above it.
        // performItemClick fires the list's item listener with the row's adapter position, as a
        // real tap would.
        AbsListView list = (AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        waitFor(() -> true);
    }

    private static View find(View v, String text) {
        // Anything that is not VISIBLE (GONE or INVISIBLE) is skipped with all its children, so
        // hidden copies of a text never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        // The walk is depth-first in child order, so the first match in drawing order is returned.
        // Matches must be exact: "Dog" does not match "Dog food".
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
