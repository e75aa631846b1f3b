package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@Config(qualifiers = "w360dp-h2000dp")
public class AutoDeliveryTest extends AppTest {
    private static final String FOOD = "Canine Choice Adult Dog Food 3kg", LITTER = "Fresh Paws Clumping Cat Litter 10L";

    @Test
    public void changeQuantityFrequencySkipAndProductOfADelivery() {
        AwesomeActivity tabs = home();
        tabs.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.lin_auto_delivery).performClick();
        ActAutoDeliveryProducts screen = openDate(next(ActAutoDelivery.class));
        ListView rows = screen.findViewById(R.id.listView);
        assertTrue(texts(rows).containsAll(java.util.List.of("Best seller", "Every 4 weeks", "2")));
        row(rows, FOOD).findViewById(R.id.tv_jia).performClick();
        waitFor(() -> J("101").get("quantity").getAsInt() == 2);
        row(rows, LITTER).findViewById(R.id.lin_frequency).performClick();
        ListView intervals = dialogWith(R.id.lv_interval).findViewById(R.id.lv_interval);
        waitFor(() -> intervals.getChildCount() == 4);
        intervals.performItemClick(intervals.getChildAt(2), 2, 2);
        waitFor(() -> J("108").get("intervalId").getAsInt() == 3);
        waitForText(rows, "Every 6 weeks");
        row(rows, LITTER).findViewById(R.id.tv_skip).performClick();
        waitFor(() -> !texts(rows).contains(LITTER));
        assertEquals(LocalDate.now().plusDays(10 + 42).toString(), J("108").get("date").getAsString());

        row(rows, FOOD).findViewById(R.id.mTextView_update).performClick();
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitForText(root(plp), "Canine Choice Puppy Dog Food 3kg");
        tap(root(plp), "Canine Choice Puppy Dog Food 3kg");
        System.out.println("PLP " + plp.getIntent().getExtras() + " DLG " + texts(root(dialogWith(R.id.mLinearLayout_content))));
        tap(root(dialogWith(R.id.mLinearLayout_content)), "Change to this product");
        System.out.println("STARTED " + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        for (Object h : (java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(com.mdx.framework.Frame.HANDLES, "handlers")) System.out.println("H " + ((com.mdx.framework.utility.handle.MHandler) h).getId());
        System.out.println("DATA " + new com.google.gson.Gson().toJson(ActAutoDeliveryProducts.mAutoDeliveryProductData.productUpdate));
        try { waitFor(() -> J("103") != null); } catch (AssertionError e) { System.out.println("REQS2 " + store.requests() + store.json("autoDelivery")); throw e; }
        waitFor(plp::isFinishing);
        waitForText(rows, "Canine Choice Puppy Dog Food 3kg");
        assertEquals(2, J("103").get("quantity").getAsInt());
        assertEquals(null, J("101"));
    }

    @Test
    public void quantityChecksAndServerRefusals() {
        home();
        F.go2Where("auto-delivery-details", "", Robolectric.buildActivity(Activity.class).setup().get());
        ActAutoDelivery billing = next(ActAutoDelivery.class);
        waitFor(() -> billing.findViewById(R.id.details).getVisibility() == View.VISIBLE);
        waitForText(root(billing), "Authority to leave item if residence is unattended:");
        System.out.println("BILLING " + texts(root(billing)));
        ActAutoDeliveryProducts screen = openDate(billing);
        ListView rows = screen.findViewById(R.id.listView);
        int sent = updates();
        row(rows, FOOD).findViewById(R.id.tv_jian).performClick();
        EditText food = row(rows, FOOD).findViewById(R.id.et_num);
        assertEquals("1", food.getText().toString());
        food.setText("");
        waitFor(() -> true);
        assertEquals(sent, updates());
        food.setText("0");
        waitFor(() -> "Please enter a valid quantity".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, J("101").get("quantity").getAsInt());

        GridView tiles = rows.getChildAt(0).findViewById(R.id.mGridView1);
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        waitForText(root(plp), FOOD);
        tap(root(plp), FOOD);
        tap(root(dialogWith(R.id.mLinearLayout_content)), "Add to this delivery");
        System.out.println("REQS " + store.requests());
        Dialog confirm = dialogWith(R.id.mTextView_2);
        assertTrue(texts(root(confirm)).contains(FOOD + " is already in your Auto Delivery on " + LocalDate.now().plusDays(10) + ". Move it to this delivery?"));
    }

    private AwesomeActivity home() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.auth) && F.mModelAlgoliaSet != null);
        login();
        return tabs;
    }

    /** Taps the calendar's date ten days ahead on the shipping tab. */
    private ActAutoDeliveryProducts openDate(ActAutoDelivery calendar) {
        calendar.findViewById(R.id.shippinglay).performClick();
        ListView months = calendar.findViewById(R.id.listView);
        String day = String.format("%02d", LocalDate.now().plusDays(10).getDayOfMonth());
        waitFor(() -> months.getChildCount() > 0);
        View cell = null;
        for (int m = 0; m < months.getChildCount() && cell == null; m++) {
            GridView grid = months.getChildAt(m).findViewById(R.id.gv_date);
            for (int i = 0; i < grid.getChildCount(); i++)
                if (grid.getChildAt(i).findViewById(R.id.iv_choose).getVisibility() == View.VISIBLE
                        && ((TextView) grid.getChildAt(i).findViewById(R.id.tv_date)).getText().toString().equals(day))
                    cell = grid.getChildAt(i).findViewById(R.id.rel_bg);
        }
        cell.performClick();
        ActAutoDeliveryProducts screen = next(ActAutoDeliveryProducts.class);
        waitForText(screen.findViewById(R.id.listView), LITTER);
        return screen;
    }

    private static JsonObject J(String productId) {
        synchronized (store) {
            for (var e : store.state().getAsJsonArray("autoDelivery"))
                if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int updates() {
        return (int) store.requests().stream().filter(r -> r.contains("update_user_auto_service_products")).count();
    }

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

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
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    private static View textView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = textView(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }
}
