package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.CartActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import store.J;

public class CartTest extends AppTest {

    /** Puts made-up rows (productId, quantity pairs) into the demo user's cart at the store. */
    private void cartOf(Object... rows) {
        synchronized (store) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < rows.length; i += 2)
                a.add(J.o("productCartKey", "t" + rows[i], "productId", rows[i], "quantity", rows[i + 1], "intervalId", 0,
                        "plus", new JsonArray(), "points", false, "added", System.currentTimeMillis()));
            store.map("carts").add("u:1", J.o("rows", a, "vouchers", new JsonArray()));
        }
    }

    private CartActivity openCart() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> F.mModelLiveChatSet.settings != null);
        login();
        tabs.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        return (CartActivity) tabs.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void cart() {
        cartOf("101", 2, "108", 1);
        CartActivity cart = openCart();
        waitForText(cart.getWindow().getDecorView(), "Fresh Paws");
        System.out.println(texts(cart));
    }
}
