package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.Galtania.act.ActLaunch;
import com.Galtania.act.ActUrl;
import com.Galtania.act.ActYindao;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.frg.FrgLoginNew;
import com.emarsys.Emarsys;
import com.emarsys.mobileengage.api.action.AppEventActionModel;
import com.emarsys.mobileengage.api.inbox.Message;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.mdx.framework.activity.TitleAct;
import com.Galtania.act.CampaignProductActivity;
import com.Galtania.act.HomeActivity;
import com.Galtania.act.PublicInquiryActivity;
import com.mdx.framework.widget.spinnerwheel.WheelVerticalView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessagesTest extends AppTest {
    @Test
    public void notificationsTabListsMarksReadDeletesAndBadges() {
        List<Message> marketing = Emarsys.getMessageInbox().messages;
        marketing.clear();
        marketing.add(new Message("m1", "Spring sale", "Up to 30% off", 1700000000, new ArrayList<>(List.of("opened")),
                List.of(new AppEventActionModel(Map.of("url", "https://www.store.example/product/101")))));
        marketing.add(new Message("m2", "New toys", "Fresh toys for cats", 1700100000, new ArrayList<>(),
                List.of(new AppEventActionModel(Map.of("url", "https://www.store.example/product/104")))));
        AwesomeActivity tabs = home();
        login();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView badge = tabs.findViewById(R.id.notificationnum);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3"));
        tabs.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        HomeActivity inbox = (HomeActivity) tabs.getLocalActivityManager().getCurrentActivity();
        View screen = inbox.getWindow().getDecorView();
        waitForText(screen, "Messages(1)");
        ListView list = inbox.findViewById(R.id.mListView);
        assertEquals(List.of("Spring sale", "New toys"), titles(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("104", started(ShangpindetailActivity.class).getStringExtra("productId"));
        assertTrue(marketing.get(1).getTags().contains("opened"));
        waitFor(() -> badge.getText().toString().equals("2"));
        marketing.clear();

        inbox.findViewById(R.id.mTextView_sys).performClick();
        waitForText(screen, "Cat food week");
        assertEquals(List.of("Cat food week", "Your order 5002 is on its way", "Welcome to the store"), titles(list));
        assertEquals("Updates(2)", ((TextView) inbox.findViewById(R.id.mTextView_sys)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent routed = started(CampaignProductActivity.class);
        assertEquals("4", routed.getStringExtra("campaignId"));
        waitFor(() -> note("702").contains("\"status\":\"read\""));
        waitFor(() -> badge.getText().toString().equals("1")
                && ((TextView) inbox.findViewById(R.id.mTextView_sys)).getText().toString().equals("Updates(1)"));

        clickText(list.getAdapter().getView(1, null, list), "Delete");
        waitFor(() -> note("701").contains("\"status\":\"deleted\"") && badge.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Cat food week", "Welcome to the store"), titles(list));
    }

    @Test
    public void oldVersionGetsTheUpdatePromptWithTheStoreLink() {
        synchronized (store) {
            store.state().getAsJsonObject("config").addProperty("minVersionCode", 3);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.Galtania").versionName = "2.4";
        home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains(store.state().getAsJsonObject("config").get("updateMessage").getAsString()));
        prompt.findViewById(R.id.btn_update_id_ok).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().contains("id=com.Galtania"));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void contactUsSendsAnEnquiryWithACategoryAndListsItInThePast() {
        AwesomeActivity tabs = home();
        login();
        F.INSTANCE.go2Where("contact-us", "", tabs);
        PublicInquiryActivity form = next(PublicInquiryActivity.class);
        waitFor(() -> form.findViewById(R.id.abouttxt).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.abouttxt).performClick();
        WheelVerticalView wheel = form.findViewById(R.id.hour);
        waitFor(() -> {
            wheel.setCurrentItem(2);
            return wheel.getCurrentItem() == 2;
        });
        form.findViewById(R.id.donetxt).performClick();
        assertEquals("Account and membership", ((TextView) form.findViewById(R.id.abouttxt)).getText().toString());
        ((EditText) form.findViewById(R.id.subjectedt)).setText("Points missing");
        ((EditText) form.findViewById(R.id.commentedt)).setText("My last order earned no points.");
        form.findViewById(R.id.btn_xiayibu).performClick();
        waitFor(() -> store.json("enquiries").contains("My last order earned no points."));
        assertTrue(store.json("enquiries").contains("\"categoryId\":\"3\""));
        waitForText(form.findViewById(R.id.listView_123), "My last order earned no points.");
        assertEquals("", ((EditText) form.findViewById(R.id.commentedt)).getText().toString());
    }

    @Test
    public void pushPayloadAndWebLinksRouteInTheRunningAppAndColdStartThroughTheGuide() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/dog/chew-champ-dental-sticks-28-pack"));
        assertEquals(ActUrl.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(ActUrl.class, link).setup();
        next(ActLaunch.class);
        next(ActYindao.class).findViewById(R.id.tv_skip).performClick();
        next(AwesomeActivity.class);
        assertTrue(next(TitleAct.class).getSupportFragmentManager().getFragments().get(0) instanceof FrgLoginNew);

        login();
        Robolectric.buildActivity(ActUrl.class, new Intent(RuntimeEnvironment.getApplication(), ActUrl.class).putExtra("json",
                "{\"default_action\":{\"type\":\"OpenExternalUrl\",\"payload\":{\"url\":\"https://www.store.example/product/104\"}}}")).setup();
        assertEquals("104", started(ShangpindetailActivity.class).getStringExtra("productId"));
        Robolectric.buildActivity(ActUrl.class, link).setup();
        assertEquals("104", started(ShangpindetailActivity.class).getStringExtra("productId"));
        assertTrue(store.requests().contains("POST app/general"));
    }

    @Test
    public void liveChatButtonOpensTheChatWithTheVisitorsContact() {
        login();
        AwesomeActivity tabs = home();
        View chat = tabs.findViewById(R.id.mFloatingActionButton);
        waitFor(() -> tabs.mFlotButton.getVisibility() == View.VISIBLE && F.INSTANCE.getJson("MContactResult") != null);
        chat.performClick();
        Intent opened = started(ChatWindowActivity.class);
        assertEquals(DEMO_EMAIL, opened.getStringExtra("KEY_VISITOR_EMAIL"));
        assertTrue(store.json("users").contains(opened.getStringExtra("KEY_VISITOR_NAME").split(" ")[0]));
        assertTrue(store.requests().stream().anyMatch(r -> r.contains("common/get_settings.php")));
    }

    @Test
    public void checks() {
        // Logged out, the notifications screen loads nothing.
        HomeActivity inbox = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(store.requests().stream().noneMatch(r -> r.contains("get_notification_list")));
        assertEquals(null, ((ListView) inbox.findViewById(R.id.mListView)).getAdapter());
        // With the local live-chat switch off, the chat button stays hidden for a logged-in user.
        login();
        F.isLiveChatOpen = "false";
        try {
            AwesomeActivity tabs = home();
            waitFor(() -> store.requests().stream().anyMatch(r -> r.contains("common/get_settings.php")) && "true".equals(F.isLiveChatOpenShow));
            assertEquals(View.GONE, tabs.mFlotButton.getVisibility());
        } finally {
            F.isLiveChatOpen = "true";
        }
    }

    private AwesomeActivity home() {
        AwesomeActivity tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> !TextUtils.isEmpty(com.framewidget.F.auth) && F.mModelAlgoliaSet != null);
        return tabs;
    }

    private String note(String id) {
        synchronized (store) {
            for (var n : store.state().getAsJsonArray("notifications"))
                if (n.getAsJsonObject().get("notificationId").getAsString().equals(id)) return n.toString();
        }
        return "";
    }

    private static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mTextView_title)).getText().toString());
        return out;
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
    }
}
