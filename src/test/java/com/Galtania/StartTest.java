package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.Galtania.act.ActYindao;
import com.Galtania.act.AwesomeActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsGuideThenSkipOpensTheFiveTabs() {
        ActYindao guide = launch(ActYindao.class);
        guide.findViewById(R.id.tv_skip).performClick();
        AwesomeActivity tabs = next(AwesomeActivity.class);
        TabWidget widget = ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < widget.getTabCount(); i++)
            titles.add(((TextView) widget.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
        assertEquals(List.of("Shopping", "Cart", "", "Notifications", "More"), titles);
        waitForText(tabs.getWindow().getDecorView(), "Shop by category");
        assertTrue(store.requests().stream().anyMatch(r -> r.contains("app/home")));
    }
}
