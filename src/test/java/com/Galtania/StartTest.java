package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;
import android.widget.TabWidget;
import android.widget.TextView;

import com.Galtania.act.ActYindao;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.frg.FrgLoginNew;
import com.mdx.framework.activity.TitleAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsGuideThenSkipOpensTheFiveTabs() {
        ActYindao guide = launch(ActYindao.class);
        assertEquals(store.state().getAsJsonObject("config").getAsJsonArray("welcomeImages").size(),
                ((ViewPager) guide.findViewById(R.id.mViewPager)).getAdapter().getCount());
        guide.findViewById(R.id.tv_skip).performClick();
        AwesomeActivity tabs = next(AwesomeActivity.class);
        TabWidget widget = ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < widget.getTabCount(); i++)
            titles.add(((TextView) widget.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
        assertEquals(List.of("Shopping", "Cart", "", "Notifications", "More"), titles);
        waitForText(tabs.getWindow().getDecorView(), "Shop by pet");
        assertTrue(store.requests().stream().anyMatch(r -> r.contains("app/home")));
        assertTrue(pagesGoWith(guide));
    }

    @Test
    public void tabsNeedingLoginOpenTheLoginScreenWhenLoggedOut() {
        TabHost host = Robolectric.buildActivity(AwesomeActivity.class).setup().get().getTabHost();
        for (int tab = 1; tab <= 3; tab++) {
            host.getTabWidget().getChildTabViewAt(tab).performClick();
            TitleAct login = next(TitleAct.class);
            assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof FrgLoginNew);
            assertEquals(0, host.getCurrentTab());
        }
    }
}
