package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.ShangpindetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductTest extends AppTest {
    /** The home tab as the app opens it: it fetches the config and the OAuth token the product page uses. */
    private AwesomeActivity home() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.auth) && F.mModelAlgoliaSet != null);
        return tabs;
    }

    private ShangpindetailActivity product(AwesomeActivity from, String id) {
        F.INSTANCE.go2Where("product", id, from);
        ShangpindetailActivity pdp = next(ShangpindetailActivity.class);
        waitForText(pdp.getWindow().getDecorView(), "Add to cart");
        return pdp;
    }

    @Test
    public void productPageAddsToCart() {
        AwesomeActivity tabs = home();
        login();
        ShangpindetailActivity pdp = product(tabs, "104");
        waitForText(pdp.getWindow().getDecorView(), "Chew Champ Dental Sticks 28 pack");
        System.out.println("PDP " + texts(pdp));
        pdp.findViewById(R.id.tv_jia).performClick();
        pdp.findViewById(R.id.btn_search).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DLG " + texts(d.getWindow().getDecorView()));
        System.out.println("CART " + store.json("carts"));
        System.out.println("REQ " + store.requests());
    }
}
