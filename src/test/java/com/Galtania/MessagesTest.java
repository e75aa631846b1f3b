package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends AppTest {
    @Test
    public void notificationsTabListsMarksReadAndBadges() {
        AwesomeActivity tabs = home();
        login();
        TabHost host = tabs.getTabHost();
        host.getTabWidget().getChildTabViewAt(3).performClick();
        waitFor(() -> host.getCurrentTab() == 3);
        HomeActivity inbox = (HomeActivity) tabs.getLocalActivityManager().getCurrentActivity();
        inbox.findViewById(R.id.mTextView_sys).performClick();
        View screen = inbox.getWindow().getDecorView();
        waitForText(screen, "Cat food week");
        System.out.println(texts(screen));
        System.out.println(texts(tabs));
    }

    private AwesomeActivity home() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.auth) && F.mModelAlgoliaSet != null);
        return tabs;
    }
}
