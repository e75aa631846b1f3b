package com.Galtania;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.ShoppingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopTest extends AppTest {
    @Test
    public void debugHome() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        ShoppingActivity home = (ShoppingActivity) tabs.getLocalActivityManager().getActivity("0") ;
        System.out.println("ACT " + tabs.getLocalActivityManager().getCurrentActivity());
        ShoppingActivity h = (ShoppingActivity) tabs.getLocalActivityManager().getCurrentActivity();
        ListView lv = h.findViewById(R.id.mListView);
        waitFor(() -> lv.getAdapter() != null);
        waitFor(() -> true);
        System.out.println("LV count=" + lv.getAdapter().getCount() + " children=" + lv.getChildCount() + " h=" + lv.getHeight() + " w=" + lv.getWidth() + " shown=" + lv.isShown());
        dump(tabs.getWindow().getDecorView(), "");
        System.out.println("TEXTS " + texts(tabs));
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
