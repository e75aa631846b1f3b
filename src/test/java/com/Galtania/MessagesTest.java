/*
 * Robolectric tests for the notifications tab, the update prompt, the enquiry forms (contact us,
 * product, order and ask question), incoming web links and push payloads, and the live-chat
 * button. Each test goes through home() and usually login(), then follows the app from screen to
 * screen while polling the store's JSON for the records it writes. The helpers enquiry, order and
 * note read or change store state under the store's lock; enquiry returns a copy of the match.
 * pickPhotos drives the two-hop photo picker, and titles and clickText build rows from the adapter
 * instead of the laid-out children, so rows off screen count too.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.ClipData;
import android.provider.MediaStore;
import android.widget.GridView;
import com.Galtania.act.AskquestionActivity;
import com.Galtania.act.MyOrderActivity;
import com.Galtania.act.MyOrderdetailActivity;
import com.Galtania.bean.MOrder;
import com.framewidget.PhotoPickActivity;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.io.ByteArrayInputStream;
import store.J;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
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
        // The marketing inbox list is edited in place before home(), so the badge counts its
        // unopened message along with the store's notifications.
        List<Message> marketing = Emarsys.getMessageInbox().messages;
        marketing.clear();
        marketing.add(new Message("m1", "Spring sale", "Up to 30% off", 1700000000, new ArrayList<>(List.of("opened")),
                List.of(new AppEventActionModel(Map.of("url", "https://www.store.example/product/101")))));
        marketing.add(new Message("m2", "New toys", "Fresh toys for cats", 1700100000, new ArrayList<>(),
                List.of(new AppEventActionModel(Map.of("url", "https://www.store.example/product/104")))));
        AwesomeActivity tabs = home();
        login();
        // Idling a second lets delayed loads run before the badge is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView badge = tabs.findViewById(R.id.notificationnum);
        // Badge 3 is one marketing message without the opened tag plus two unread updates.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3"));
        tabs.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        HomeActivity inbox = (HomeActivity) tabs.getLocalActivityManager().getCurrentActivity();
        View screen = inbox.getWindow().getDecorView();
        // Messages(1) counts only the message not yet opened.
        waitForText(screen, "Messages(1)");
        ListView list = inbox.findViewById(R.id.mListView);
        assertEquals(List.of("Spring sale", "New toys"), titles(list));
        // Clicking m2 routes its url to product 104 and tags it opened, so the badge drops to 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("104", started(ShangpindetailActivity.class).getStringExtra("productId"));
        assertTrue(marketing.get(1).getTags().contains("opened"));
        waitFor(() -> badge.getText().toString().equals("2"));
        // Cleared so the marketing list adds nothing to the badge in the later steps.
        marketing.clear();

        View updates = inbox.findViewById(R.id.mTextView_sys);
        int[] tab = new int[2], rows = new int[2];
        updates.getLocationInWindow(tab);
        list.getLocationInWindow(rows);
        // The Updates tab must sit above the first list row in window coordinates.
        assertTrue(tab[1] < rows[1]);
        touch(updates);
        waitForText(screen, "Cat food week");
        assertEquals(List.of("Cat food week", "Your order 5002 is on its way", "Welcome to the store"), titles(list));
        assertEquals("Updates(2)", ((TextView) inbox.findViewById(R.id.mTextView_sys)).getText().toString());

        // Opening the first update routes to campaign 4 and marks notification 702 read, taking
        // the badge and the tab count from 2 to 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent routed = started(CampaignProductActivity.class);
        assertEquals("4", routed.getStringExtra("campaignId"));
        waitFor(() -> note("702").contains("\"status\":\"read\""));
        waitFor(() -> badge.getText().toString().equals("1")
                && ((TextView) inbox.findViewById(R.id.mTextView_sys)).getText().toString().equals("Updates(1)"));

        // Delete is found in a freshly bound view for position 1, the order update with id 701;
        // removing the last unread update hides the badge.
        clickText(list.getAdapter().getView(1, null, list), "Delete");
        waitFor(() -> note("701").contains("\"status\":\"deleted\"") && badge.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Cat food week", "Welcome to the store"), titles(list));
    }

    @Test
    public void oldVersionGetsTheUpdatePromptWithTheStoreLink() throws InterruptedException {
        // Holds the store's lock while editing its state, as the helpers below do.
        synchronized (store) {
            store.state().getAsJsonObject("config").addProperty("minVersionCode", 3);
        }
        // The prompt follows the version code, whatever the version name reads.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.Galtania");
        app.versionName = "10.0";
        // versionCode 3 equals the minimum, so no prompt shows; 2 below it brings the prompt.
        app.versionCode = 3;
        home();
        waitFor(() -> store.requests().stream().anyMatch(r -> r.contains("version_update_reminder")));
        settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        app.versionCode = 2;
        home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains(store.state().getAsJsonObject("config").get("updateMessage").getAsString()));
        // OK starts a VIEW intent whose URI carries the package id and closes the prompt.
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
        // The category picker abouttxt is visible for a general enquiry; the product form below
        // has it GONE.
        waitFor(() -> form.findViewById(R.id.abouttxt).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(form.findViewById(R.id.listView_123).isShown()); // contact us opens on the past enquiries
        touch(textView(root(form), "New enquiry"));
        touch(form.findViewById(R.id.abouttxt));
        WheelVerticalView wheel = form.findViewById(R.id.hour);
        // setCurrentItem is retried inside waitFor until the wheel reports index 2, the Account
        // and membership category.
        waitFor(() -> {
            wheel.setCurrentItem(2);
            return wheel.getCurrentItem() == 2;
        });
        touch(form.findViewById(R.id.donetxt));
        assertEquals("Account and membership", ((TextView) form.findViewById(R.id.abouttxt)).getText().toString());
        assertFalse(wheel.isShown());
        ((EditText) form.findViewById(R.id.subjectedt)).setText("Points missing");
        ((EditText) form.findViewById(R.id.commentedt)).setText("My last order earned no points.");
        // Sending stores categoryId 3 with the enquiry, empties the comment box and returns to the
        // past enquiries tab.
        form.findViewById(R.id.btn_xiayibu).performClick();
        waitFor(() -> store.json("enquiries").contains("My last order earned no points."));
        assertTrue(store.json("enquiries").contains("\"categoryId\":\"3\""));
        waitForText(form.findViewById(R.id.listView_123), "My last order earned no points.");
        assertEquals("", ((EditText) form.findViewById(R.id.commentedt)).getText().toString());
        assertFalse(form.findViewById(R.id.commentedt).isShown()); // the past enquiries tab shows no form
    }

    @Test
    public void productPageEnquiryWithPhotosIsKeptWithTheProduct() {
        AwesomeActivity tabs = home();
        login();
        F.INSTANCE.go2Where("product", "104", tabs);
        ShangpindetailActivity pdp = next(ShangpindetailActivity.class);
        waitForText(root(pdp), "Chew Champ Dental Sticks 28 pack");
        pdp.findViewById(R.id.enquirylay).performClick();
        PublicInquiryActivity form = next(PublicInquiryActivity.class);
        assertEquals("Chew Champ Dental Sticks 28 pack", ((TextView) form.findViewById(R.id.title)).getText().toString());
        // Opened from a product, the form is titled with the product name and hides the category
        // picker.
        waitFor(() -> form.findViewById(R.id.abouttxt).getVisibility() == View.GONE);
        ((EditText) form.findViewById(R.id.subjectedt)).setText("Small dogs");
        ((EditText) form.findViewById(R.id.commentedt)).setText("Are these fine for a 4kg terrier?");
        GridView photos = form.findViewById(R.id.gridview);
        // Three photos give four adapter items, three plus the add slot; a fourth photo fills the
        // grid with no add slot left, so the count stays 4.
        pickPhotos(form, 3);
        assertEquals(4, photos.getAdapter().getCount());
        pickPhotos(form, 1);
        assertEquals(4, photos.getAdapter().getCount()); // four photos: no add slot left
        form.findViewById(R.id.btn_xiayibu).performClick();
        waitFor(() -> enquiry("Are these fine for a 4kg terrier?") != null && enquiry("Are these fine for a 4kg terrier?").getAsJsonArray("images").size() == 4);
        JsonObject kept = enquiry("Are these fine for a 4kg terrier?");
        assertEquals(List.of("product", "104", "Small dogs"), List.of(J.s(kept, "type"), J.s(kept, "targetId"), J.s(kept, "subject")));
        ListView past = form.findViewById(R.id.listView_123);
        assertEquals(View.VISIBLE, past.getVisibility());
        touch(textView(root(form), "Past enquiries"));
        waitForText(past, "Small dogs: Are these fine for a 4kg terrier?");
        // A freshly bound row shows all four stored images in its own thumbnail grid.
        View row = past.getAdapter().getView(0, null, past);
        assertEquals(4, ((GridView) row.findViewById(R.id.q_img_list)).getAdapter().getCount());
    }

    @Test
    public void orderEnquiryHoldsTheOrderAndUnholdsItFromTheList() {
        AwesomeActivity tabs = home();
        login();
        // A fresh processing order keeps this test from changing seeded order 5003.
        String id = order("5003");
        F.INSTANCE.go2Where("order", id, tabs);
        next(MyOrderdetailActivity.class).findViewById(R.id.enquiry).performClick();
        PublicInquiryActivity form = next(PublicInquiryActivity.class);
        TextView hold = form.findViewById(R.id.hold);
        waitFor(() -> store.requests().contains("GET common/get_inquiry_show_page.php") && hold.getVisibility() == View.VISIBLE);
        // close_icon marks an order that is not held.
        assertEquals(R.drawable.close_icon, icon(hold));
        hold.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The hold dialog's OK stays disabled until a reason is typed.
        assertFalse(ask.findViewById(R.id.btn_ok).isEnabled());
        ((EditText) ask.findViewById(R.id.comment)).setText("Moving house");
        ask.findViewById(R.id.btn_ok).performClick();
        // Once the store holds the order, the switcher shows open_icon and the order records the
        // reason.
        waitFor(() -> icon(hold) == R.drawable.open_icon);
        JsonObject held = J.find(store.list("orders"), "orderId", id);
        assertTrue(J.b(held, "onHold"));
        assertEquals("Moving house", J.s(held, "holdComment"));
        ((EditText) form.findViewById(R.id.subjectedt)).setText("Delivery");
        ((EditText) form.findViewById(R.id.commentedt)).setText("Please send it after the 20th.");
        form.findViewById(R.id.btn_xiayibu).performClick();
        waitFor(() -> enquiry("Please send it after the 20th.") != null);
        JsonObject sent = enquiry("Please send it after the 20th.");
        assertEquals(List.of("order", id), List.of(J.s(sent, "type"), J.s(sent, "targetId")));

        F.INSTANCE.go2Where("orders", "", tabs);
        ListView orders = next(MyOrderActivity.class).findViewById(R.id.listView);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
        View row = null;
        // Rows are matched by orderID on the adapter items, and the matching row view is built
        // fresh.
        for (int i = 0; i < orders.getAdapter().getCount(); i++)
            if (((MOrder) orders.getAdapter().getItem(i)).orderID.equals(id)) row = orders.getAdapter().getView(i, null, orders);
        assertTrue(texts(row).contains("Order Hold"));
        row.performClick();
        next(MyOrderdetailActivity.class).findViewById(R.id.enquiry).performClick();
        PublicInquiryActivity again = next(PublicInquiryActivity.class);
        TextView switcher = again.findViewById(R.id.hold);
        assertEquals(R.drawable.open_icon, icon(switcher));
        // A second fetch of the inquiry page means the reopened form has reloaded the hold state.
        waitFor(() -> switcher.getVisibility() == View.VISIBLE && store.requests().stream().filter(r -> r.contains("get_inquiry_show_page")).count() == 2);
        switcher.performClick();
        // Confirming with yes releases the hold, bringing close_icon back.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> icon(switcher) == R.drawable.close_icon);
        assertFalse(J.b(J.find(store.list("orders"), "orderId", id), "onHold"));
        touch(textView(root(again), "Past enquiries"));
        waitForText(again.findViewById(R.id.listView_123), "Delivery: Please send it after the 20th.");
    }

    @Test
    public void askQuestionLandingSendsAProductQuestion() {
        AwesomeActivity tabs = home();
        login();
        F.INSTANCE.go2Where("enquiry-ask", "104", tabs);
        AskquestionActivity ask = next(AskquestionActivity.class);
        EditText subject = ask.findViewById(R.id.subjectedt);
        waitFor(() -> subject.getText().length() > 0);
        // The subject is built as "Question about #[id][product name]".
        assertEquals("Question about #[104][Chew Champ Dental Sticks 28 pack]", subject.getText().toString());
        ((EditText) ask.findViewById(R.id.commentedt)).setText("Do they contain chicken?");
        ask.findViewById(R.id.cart_done).performClick();
        waitFor(ask::isFinishing);
        JsonObject kept = enquiry("Do they contain chicken?");
        assertEquals(List.of("product", "104", "Question about #[104][Chew Champ Dental Sticks 28 pack]"),
                List.of(J.s(kept, "type"), J.s(kept, "targetId"), J.s(kept, "subject")));
    }

    @Test
    public void enquiryChecks() throws InterruptedException {
        // Logged out, the product page's enquiry asks for a login first.
        AwesomeActivity tabs = home();
        F.INSTANCE.go2Where("product", "104", tabs);
        ShangpindetailActivity pdp = next(ShangpindetailActivity.class);
        waitForText(root(pdp), "Chew Champ Dental Sticks 28 pack");
        pdp.findViewById(R.id.enquirylay).performClick();
        // Logged out, the enquiry button opens TitleAct holding the login fragment.
        assertTrue(next(TitleAct.class).getSupportFragmentManager().getFragments().get(0) instanceof FrgLoginNew);
        // A product question with no text: the server's refusal is shown and the screen stays.
        login();
        F.INSTANCE.go2Where("enquiryAskQuestion", "104", tabs);
        AskquestionActivity ask = next(AskquestionActivity.class);
        waitFor(() -> ((EditText) ask.findViewById(R.id.subjectedt)).length() > 0);
        ask.findViewById(R.id.cart_done).performClick();
        waitFor(() -> "Please enter your question".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ask.isFinishing());
        // The enquiry form checks nothing itself: the server refuses an empty message, nothing is kept and the form stays as typed.
        F.INSTANCE.go2Where("contact-us", "", tabs);
        PublicInquiryActivity form = next(PublicInquiryActivity.class);
        // Waits for the categories' loading dialog to close before typing.
        waitFor(() -> form.findViewById(R.id.abouttxt).getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
        settle(); // the enquiry categories have arrived
        ((EditText) form.findViewById(R.id.subjectedt)).setText("Points");
        form.findViewById(R.id.btn_xiayibu).performClick();
        waitFor(() -> store.requests().contains("GET common/save_inquiry.php") && !ShadowDialog.getLatestDialog().isShowing());
        // Nothing was saved, the subject stays as typed and the new enquiry panel stays visible.
        assertEquals("[]", store.json("enquiries"));
        assertEquals("Points", ((EditText) form.findViewById(R.id.subjectedt)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.newequirty).getVisibility());
    }

    @Test
    public void pushPayloadAndWebLinksRouteInTheRunningAppAndColdStartThroughTheGuide() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/dog/chew-champ-dental-sticks-28-pack"));
        // The web link resolves to ActUrl through the package manager, the same as a link tapped
        // outside the app.
        assertEquals(ActUrl.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(ActUrl.class, link).setup();
        // A cold start goes through the launch and guide screens; skipping the guide reaches the
        // tabs, then login because nobody is logged in.
        next(ActLaunch.class);
        next(ActYindao.class).findViewById(R.id.tv_skip).performClick();
        next(AwesomeActivity.class);
        assertTrue(next(TitleAct.class).getSupportFragmentManager().getFragments().get(0) instanceof FrgLoginNew);

        login();
        // A push payload whose default_action is OpenExternalUrl routes its url, here to product
        // 104.
        Robolectric.buildActivity(ActUrl.class, new Intent(RuntimeEnvironment.getApplication(), ActUrl.class).putExtra("json",
                "{\"default_action\":{\"type\":\"OpenExternalUrl\",\"payload\":{\"url\":\"https://www.store.example/product/104\"}}}")).setup();
        assertEquals("104", started(ShangpindetailActivity.class).getStringExtra("productId"));
        Robolectric.buildActivity(ActUrl.class, link).setup();
        assertEquals("104", started(ShangpindetailActivity.class).getStringExtra("productId"));
        // The store must have logged the POST app/general call.
        assertTrue(store.requests().contains("POST app/general"));
    }

    @Test
    public void liveChatButtonOpensTheChatWithTheVisitorsContact() {
        login();
        AwesomeActivity tabs = home();
        View chat = tabs.findViewById(R.id.mFloatingActionButton);
        waitFor(() -> tabs.mFlotButton.getVisibility() == View.VISIBLE && F.INSTANCE.getJson("MContactResult") != null);
        // The bubble sits at the bottom end, clear of the tab bar.
        int[] at = new int[2], bar = new int[2];
        waitFor(chat::isShown);
        chat.getLocationInWindow(at);
        tabs.getTabWidget().getLocationInWindow(bar);
        // x past half the width puts the bubble on the end side; its bottom at or above the tab
        // bar's top keeps it off the bar.
        assertTrue(at[0] > root(tabs).getWidth() / 2 && at[1] + chat.getHeight() <= bar[1]);
        touch(chat);
        Intent opened = started(ChatWindowActivity.class);
        assertEquals(DEMO_EMAIL, opened.getStringExtra("KEY_VISITOR_EMAIL"));
        // The visitor name's first word must appear in the stored user record.
        assertTrue(store.json("users").contains(opened.getStringExtra("KEY_VISITOR_NAME").split(" ")[0]));
        assertTrue(store.requests().stream().anyMatch(r -> r.contains("common/get_settings.php")));
        // A "livechat" landing (a banner, a pushed link) opens the same chat.
        F.INSTANCE.go2Where("livechat", "", tabs);
        assertEquals(DEMO_EMAIL, started(ChatWindowActivity.class).getStringExtra("KEY_VISITOR_EMAIL"));
        // On a screen of its own the bubble leaves the back arrow free.
        F.INSTANCE.go2Where("orders", "", tabs);
        MyOrderActivity orders = next(MyOrderActivity.class);
        // topButton still finishes the screen with the bubble present.
        touch(orders.findViewById(R.id.topButton));
        assertTrue(orders.isFinishing());
    }

    @Test
    public void checks() {
        // Logged out, the notifications screen loads nothing.
        HomeActivity inbox = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Logged out, no notification list request is made and the list gets no adapter.
        assertTrue(store.requests().stream().noneMatch(r -> r.contains("get_notification_list")));
        assertEquals(null, ((ListView) inbox.findViewById(R.id.mListView)).getAdapter());
        // With the local live-chat switch off, the chat button stays hidden for a logged-in user.
        login();
        // Restored in finally so later tests see "true" again even if this one fails.
        F.isLiveChatOpen = "false";
        try {
            AwesomeActivity tabs = home();
            waitFor(() -> store.requests().stream().anyMatch(r -> r.contains("common/get_settings.php")) && "true".equals(F.isLiveChatOpenShow));
            assertEquals(View.GONE, tabs.mFlotButton.getVisibility());
        } finally {
            F.isLiveChatOpen = "true";
        }
    }

    /** The stand-in's enquiry with these comments, or null. */
    private static JsonObject enquiry(String comments) {
        // The copy lets the caller read the enquiry after the lock is released.
        synchronized (store) {
            JsonObject e = J.find(store.list("enquiries"), "comments", comments);
            return e == null ? null : e.deepCopy();
        }
    }

    /** A new processing order of the demo user, copied from a seeded one. */
    private static String order(String seedId) {
        // The copy gets a new id from the store, status processing and the current time; only the
        // new id is returned.
        synchronized (store) {
            JsonObject copy = J.find(store.list("orders"), "orderId", seedId).deepCopy();
            copy.addProperty("orderId", store.nextId("order"));
            copy.addProperty("status", "processing");
            copy.addProperty("createdAt", System.currentTimeMillis());
            store.list("orders").add(copy);
            return J.s(copy, "orderId");
        }
    }

    private static int icon(TextView switcher) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; the shadow reports the
        // resource it was built from, which tests compare with close_icon or open_icon.
        return shadowOf(switcher.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** Taps the add slot and picks photos in the system picker. */
    private static void pickPhotos(Activity form, int count) {
        GridView photos = form.findViewById(R.id.gridview);
        // before includes the add slot, so the form already shows before - 1 photos.
        int before = photos.getAdapter().getCount();
        photos.getAdapter().getView(before - 1, null, photos).findViewById(R.id.mImageView).performClick();
        ShadowActivity.IntentForResult request = requested(form, PhotoPickActivity.class.getName());
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, request.intent).setup().get();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // before and i are joined as text: before 1 and i 0 give ".../10", so each URI differs
            // within one call.
            Uri picture = Uri.parse("content://media/picker/0/" + before + i);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3, (byte) i}));
            // The first pick creates the ClipData and later ones are added to it, so a multiple
            // selection arrives in one clip.
            if (clip == null) clip = new ClipData("photos", new String[]{"image/jpeg"}, new ClipData.Item(picture));
            else clip.addItem(new ClipData.Item(picture));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(pick).receiveResult(requested(pick, MediaStore.ACTION_PICK_IMAGES).intent, Activity.RESULT_OK, picked);
        waitFor(pick::isFinishing);
        shadowOf(form).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // With before 4 and count 1 this waits for 4 photos, matching the four-photo limit.
        waitFor(() -> shown(photos) == before - 1 + count);
    }

    private static int shown(GridView photos) {
        int n = 0;
        // Only non-empty items count, so the empty add slot is left out.
        for (int i = 0; i < photos.getAdapter().getCount(); i++) n += TextUtils.isEmpty((String) photos.getAdapter().getItem(i)) ? 0 : 1;
        return n;
    }

    /**
     * Returns the notification's JSON text, or "" when no notification has that id.
     */
    private String note(String id) {
        synchronized (store) {
            for (var n : store.state().getAsJsonArray("notifications"))
                if (n.getAsJsonObject().get("notificationId").getAsString().equals(id)) return n.toString();
        }
        return "";
    }

    /**
     * Rows come from the adapter, so items outside the visible area are included.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mTextView_title)).getText().toString());
        return out;
    }

    private static void clickText(View root, String text) {
        // A match stops only this branch; siblings are still searched, so every TextView with
        // exactly this text is clicked.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
    }
}
