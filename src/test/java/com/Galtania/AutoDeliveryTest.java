/*
 * Drives the Auto Delivery screens as a logged-in user and checks each action against the store's
 * autoDelivery entries. Each test reaches the calendar, opens the products due ten days ahead
 * through openDate, and acts on list rows found by their product text. It then waits until both
 * the store entry read through J and the redrawn list agree. Actions that cross screens, such as
 * changing or adding a product, go through the category listing and its action sheet via tap and
 * menu.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.act.ActAutoDelivery;
import com.Galtania.act.ActAutoDeliveryProducts;
import com.Galtania.act.ActCategoryProduct;
import com.Galtania.act.AwesomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/**
 * A tall screen keeps more list rows and calendar months laid out as children, and row and
 * openDate search only those children.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class AutoDeliveryTest extends AppTest {
    private static final String FOOD = "Canine Choice Adult Dog Food 3kg", LITTER = "Fresh Paws Clumping Cat Litter 10L";

    @Test
    public void changeQuantityFrequencySkipAndProductOfADelivery() {
        AwesomeActivity tabs = home();
        // The fifth tab's embedded screen holds the Auto Delivery entry; openDate then picks the
        // delivery ten days ahead.
        tabs.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lin_auto_delivery).performClick();
        ActAutoDeliveryProducts screen = openDate(next(ActAutoDelivery.class));
        ListView rows = screen.findViewById(R.id.listView);
        assertTrue(texts(rows).containsAll(List.of("Best seller", "Every 4 weeks", "2")));
        Object shown = rows.getAdapter();
        row(rows, FOOD).findViewById(R.id.tv_jia).performClick();
        // The stored quantity reaching 2 is not enough: the list must also have swapped in a new
        // adapter, which shows the screen redrew after the change.
        waitFor(() -> J("101").get("quantity").getAsInt() == 2 && rows.getAdapter() != shown);
        touch(row(rows, LITTER).findViewById(R.id.tv_frequency));
        ListView intervals = dialogWith(R.id.lv_interval).findViewById(R.id.lv_interval);
        waitFor(() -> intervals.getChildCount() == 4);
        // Position 2, the third choice, is expected to be saved as intervalId 3 and shown as every
        // 6 weeks.
        intervals.performItemClick(intervals.getChildAt(2), 2, 2);
        waitFor(() -> J("108").get("intervalId").getAsInt() == 3);
        waitForText(rows, "Every 6 weeks");
        row(rows, LITTER).findViewById(R.id.tv_skip).performClick();
        waitFor(() -> !texts(rows).contains(LITTER));
        // Skipping moves the litter's date from ten days ahead by its new six-week interval, so
        // the stored date is today plus 10 plus 42 days.
        assertEquals(LocalDate.now().plusDays(10 + 42).toString(), J("108").get("date").getAsString());

        row(rows, FOOD).findViewById(R.id.mTextView_update).performClick();
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitForText(root(plp), "Canine Choice Puppy Dog Food 3kg");
        tap(root(plp), "Canine Choice Puppy Dog Food 3kg");
        // Changing the product finishes the listing and leaves product 103 at the old quantity 2,
        // with no entry left for 101.
        menu("Change to this product");
        waitFor(plp::isFinishing);
        waitForText(rows, "Canine Choice Puppy Dog Food 3kg");
        assertEquals(2, J("103").get("quantity").getAsInt());
        assertEquals(null, J("101"));
    }

    @Test
    public void quantityChecksAndServerRefusals() {
        home();
        savedCard();
        // The deep link opens the details from a bare Activity rather than from the tabs.
        F.go2Where("auto-delivery-details", "", Robolectric.buildActivity(Activity.class).setup().get());
        ActAutoDelivery billing;
        // Starting the screen and tapping happen inside one synchronized block; the assertion
        // after it checks that the tap started nothing.
        synchronized (store) { // the details have not arrived yet: the postage row opens nothing
            billing = next(ActAutoDelivery.class);
            billing.findViewById(R.id.check_postage).performClick();
        }
        assertNull(shadowOf(billing).getNextStartedActivity());
        // After a second on the main looper the choice tabs show, and the details then fill in
        // with the card savedCard put in the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, billing.findViewById(R.id.tab_chosequn).getVisibility());
        waitForText(root(billing), "Authority to leave item if residence is unattended:");
        assertTrue(texts(root(billing)).containsAll(List.of("Alex Morgan", "Visa ending 1111", "Instructions: Leave at front door")));
        ActAutoDeliveryProducts screen = openDate(billing);
        ListView rows = screen.findViewById(R.id.listView);
        // sent counts update requests before any edit, so later checks measure only the requests
        // these edits caused.
        int sent = updates();
        row(rows, FOOD).findViewById(R.id.tv_jian).performClick();
        EditText food = row(rows, FOOD).findViewById(R.id.et_num);
        assertEquals("1", food.getText().toString());
        food.setText("");
        // An always-true condition just drains the main looper once, so any reaction to the
        // emptied field has run before the count is compared.
        waitFor(() -> true);
        assertEquals(sent, updates());
        food.setText("0");
        waitFor(() -> "Please enter a valid quantity".equals(ShadowToast.getTextOfLatestToast()));
        // Across the decrement, the emptied field and the zero, exactly one update request reaches
        // the store, and the stored quantity stays 1.
        assertEquals(sent + 1, updates());
        assertEquals(1, J("101").get("quantity").getAsInt());
        EditText cleared = row(rows, FOOD).findViewById(R.id.et_num);
        cleared.setText("");
        row(rows, FOOD).findViewById(R.id.tv_jia).performClick(); // an emptied quantity counts as none
        assertEquals("1", cleared.getText().toString());

        // The first tile in the first row's grid opens the category listing used to add a product
        // to this delivery.
        GridView tiles = rows.getChildAt(0).findViewById(R.id.mGridView1);
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitForText(root(plp), FOOD);
        tap(root(plp), FOOD);
        menu("Add to this delivery");
        Dialog confirm = dialogWith(R.id.mTextView_2);
        // The food already sits in the delivery ten days ahead, so adding it here asks to move it
        // and names that date as LocalDate prints it.
        assertTrue(texts(root(confirm)).contains(FOOD + " is already in your Auto Delivery on " + LocalDate.now().plusDays(10) + ". Move it to this delivery?"));
        touch(textView(root(confirm), "Move"));
        // Moving ends with the food's entry at quantity 2 and the listing finishing.
        waitFor(() -> J("101").get("quantity").getAsInt() == 2 && plp.isFinishing());
    }

    /**
     * Login follows the base home wait, so the tabs exist and the configuration has loaded before
     * the login screen runs.
     */
    @Override
    protected AwesomeActivity home() {
        AwesomeActivity tabs = super.home();
        login();
        return tabs;
    }

    /** Taps the calendar's date ten days ahead, in its weekday's column, on the calendar tab. */
    private ActAutoDeliveryProducts openDate(ActAutoDelivery calendar) {
        // The calendar tab is picked by its label; the address tab's check_address row must then
        // be hidden.
        touch(textView(root(calendar), "Delivery dates"));
        assertFalse(calendar.findViewById(R.id.check_address).isShown());
        ListView months = calendar.findViewById(R.id.listView);
        LocalDate date = LocalDate.now().plusDays(10);
        // The calendar labels days with two digits, so day 5 is looked for as "05".
        String day = String.format("%02d", date.getDayOfMonth());
        waitFor(() -> months.getChildCount() > 0);
        View cell = null;
        // Only cells whose iv_choose mark is visible count as delivery dates; the outer loop stops
        // after the first month that holds a match.
        for (int m = 0; m < months.getChildCount() && cell == null; m++) {
            GridView grid = months.getChildAt(m).findViewById(R.id.gv_date);
            for (int i = 0; i < grid.getChildCount(); i++)
                if (grid.getChildAt(i).findViewById(R.id.iv_choose).getVisibility() == View.VISIBLE
                        && ((TextView) grid.getChildAt(i).findViewById(R.id.tv_date)).getText().toString().equals(day))
                    cell = grid.getChildAt(i);
        }
        // Columns start on Sunday: getValue gives Monday 1 to Sunday 7, so % 7 maps Sunday to
        // column 0 and Wednesday to 3, and left divided by width gives the cell's column.
        assertEquals(date.getDayOfWeek().getValue() % 7, cell.getLeft() / cell.getWidth());
        touch(cell.findViewById(R.id.tv_date));
        ActAutoDeliveryProducts screen = next(ActAutoDeliveryProducts.class);
        // The litter showing in the list marks that the products of that date have loaded.
        waitForText(screen.findViewById(R.id.listView), LITTER);
        return screen;
    }

    /**
     * Returns the live store entry for a productId, or null when none matches; callers read its
     * fields after the lock is released.
     */
    private static JsonObject J(String productId) {
        synchronized (store) {
            for (var e : store.state().getAsJsonArray("autoDelivery"))
                if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int updates() {
        // Counts every recorded request whose text names the update endpoint, over the whole test.
        return (int) store.requests().stream().filter(r -> r.contains("update_user_auto_service_products")).count();
    }

    private static View row(ListView list, String text) {
        // Searches only the rows currently laid out and fails, listing the shown texts, when none
        // shows the product.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Opens the row of the product's action sheet. */
    private static void menu(String text) {
        // The action sheet is the showing dialog that holds mLinearLayout_content; the row is
        // touched rather than clicked so the window routes the tap.
        touch(textView(root(dialogWith(R.id.mLinearLayout_content)), text));
    }

    /** Taps the view showing the text, or the nearest parent that takes clicks. */
    private static void tap(View root, String text) {
        View v = textView(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Drains the main looper so the click's effects have run before the caller goes on.
        waitFor(() -> true);
    }
}
