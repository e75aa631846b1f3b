package com.Galtania;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Galtania.act.ActCategoryProduct;
import com.Galtania.act.AwesomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindTest extends AppTest {
    private AwesomeActivity home() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.auth) && F.mModelAlgoliaSet != null && F.mModelLiveChatSet != null);
        return tabs;
    }

    @Test
    public void explore() {
        AwesomeActivity tabs = home();
        login();
        F.INSTANCE.go2Where("category", "1?display=product", tabs);
        ActCategoryProduct plp = next(ActCategoryProduct.class);
        ListView grid = plp.findViewById(R.id.mGridView1);
        waitFor(() -> grid.getChildCount() > 1);
        dump(plp.getWindow().getDecorView(), "");
        System.out.println("TEXTS " + texts(plp));
        System.out.println("REQ " + store.requests());
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
