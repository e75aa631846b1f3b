/*
 * End-to-end Robolectric tests for push messages from Firebase, OneSignal and Emarsys: which of
 * them show a notification, and where tapping one or its buttons routes the app. fcm builds a
 * Firebase receive intent, and oneSignalTap builds the intent a OneSignal notification gives its
 * open receiver. productsOpened drains the started-activity queue, collects the product ids of
 * opened product pages, and waits until there is at least one. Each routing check therefore sees
 * only the pages opened since the previous check.
 */
package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.Galtania.act.ActDialogBaojing;
import com.Galtania.act.ActLaunch;
import com.Galtania.act.ActUrl;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.service.CustomMessagingService;
import com.emarsys.Emarsys;
import com.onesignal.NotificationOpenedReceiver;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PushTest extends AppTest {
    private static final String SITE = "https://www.store.example/";

    @Test
    public void firebasePushShowsANotificationWhoseTapRoutesItsUrl() throws PendingIntent.CanceledException {
        login();
        CustomMessagingService fcm = Robolectric.setupService(CustomMessagingService.class);
        // The first message carries an OpenExternalUrl action for product 104; the second carries
        // a default action whose URL has pn_source=onesignal.
        fcm.handleIntent(fcm("m1", "{\"actions\":[{\"type\":\"OpenExternalUrl\",\"payload\":{\"url\":\"" + SITE + "product/104\"}}]}",
                "New toys", "Fresh toys for cats"));
        fcm.handleIntent(fcm("m2", "{\"default_action\":{\"payload\":{\"url\":\"" + SITE + "product/101?c=7&pn_source=onesignal\"}}}",
                "Sale", "Sent by OneSignal too"));
        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only one notification may result from the two messages. The title, text and channel "1"
        // pin it as the first one.
        assertEquals(1, shown.size());
        Notification note = shown.get(0);
        assertEquals("1", note.getChannelId());
        assertEquals("New toys", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fresh toys for cats", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands in for tapping the notification: it must open ActUrl
        // and then the product page for 104.
        note.contentIntent.send();
        next(ActUrl.class);
        assertEquals(List.of("104"), productsOpened());

        // A NEW_TOKEN intent must hand its token extra to Emarsys.
        fcm.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2"));
        assertEquals("fcm-token-2", Emarsys.push.pushToken);
    }

    @Test
    public void oneSignalTapShowsTheMessageWhoseButtonRoutesTheLaunchUrl() throws Exception {
        login();
        // Activities started by earlier steps are cleared, so the next started activity checked
        // below comes from this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(NotificationOpenedReceiver.class, oneSignalTap("os-1", SITE + "product/104&pn_source=onesignal",
                "{\"landingType\":\"product\",\"landingData\":\"101\"}", "Shop now", "close")).setup();
        // The opened notification is recorded in F.result under its id.
        assertEquals("os-1", F.result.getNotification().getNotificationId());
        ActDialogBaojing message = next(ActDialogBaojing.class);
        // Before that, OneSignal brought the app forward and left the launch URL to it (no browser).
        assertEquals(ActLaunch.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The dialog shows the title, the alert text and both buttons, in that order.
        assertEquals(List.of("Treats week", "Two for one on treats", "Shop now", "close"), texts(message));
        textView(root(message), "Shop now").performClick();
        assertTrue(message.isFinishing());
        // The button routes the launch URL, so product 104 opens, not the 101 from pageLandArray.
        assertEquals(List.of("104"), productsOpened());
    }

    @Test
    public void oneSignalMessageChecks() throws Exception {
        login();
        // One button: the second and its divider are hidden; "close" only closes.
        Robolectric.buildActivity(NotificationOpenedReceiver.class, oneSignalTap("os-2", SITE + "product/104", "{}", "close")).setup();
        ActDialogBaojing message = next(ActDialogBaojing.class);
        assertEquals(List.of("Treats week", "Two for one on treats", "close"), texts(message));
        // With a single button, the second button's layout and the line between the buttons are
        // GONE.
        assertEquals(View.GONE, message.mLinearLayout_2.getVisibility());
        assertEquals(View.GONE, message.mImageView_line.getVisibility());
        textView(root(message), "close").performClick();
        assertTrue(message.isFinishing());
        // showMessage "false" routes at once; with no launch URL, to the pageLandArray's landing.
        Robolectric.buildActivity(NotificationOpenedReceiver.class, oneSignalTap("os-3", "",
                "{\"showMessage\":\"false\",\"landingType\":\"product\",\"landingData\":\"101\"}")).setup();
        next(ActDialogBaojing.class);
        assertEquals(List.of("101"), productsOpened());
    }

    @Test
    public void emarsysDeepLinkActionRoutesInTheRunningApp() throws Exception {
        login();
        // Both actions are passed, and the one named in the first argument, "DeepLink", must
        // decide the route: 104 opens, not 101.
        Emarsys.push.actionTapped(RuntimeEnvironment.getApplication(), "DeepLink", new JSONObject("{\"actions\":["
                + "{\"name\":\"OpenExternalUrl\",\"payload\":{\"url\":\"" + SITE + "product/101\"}},"
                + "{\"name\":\"DeepLink\",\"payload\":{\"url\":\"" + SITE + "product/104\"}}]}"));
        assertEquals(List.of("104"), productsOpened());
    }

    private static Intent fcm(String id, String ems, String title, String body) {
        // This is the action Firebase uses for incoming messages. The "ems" extra holds the JSON
        // the app reads actions from.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", id)
                .putExtra("ems", ems).putExtra("title", title).putExtra("body", body);
    }

    /** What OneSignal's notification carries to its open receiver. The id counts as reported, so no call goes to its servers. */
    private static Intent oneSignalTap(String id, String url, String pageLand, String... buttons) throws Exception {
        JSONObject data = new JSONObject().put("pageLandArray", new JSONObject(pageLand));
        List<JSONObject> list = new ArrayList<>();
        // Each button's id is its text lowercased, so "Shop now" gets the id "shop now".
        for (String b : buttons) list.add(new JSONObject().put("id", b.toLowerCase()).put("text", b));
        data.put("actionButtons", new org.json.JSONArray(list));
        // OneSignal keeps its custom data as a JSON string: i is the id, u the launch URL and a
        // the extra data with pageLandArray and actionButtons.
        JSONObject custom = new JSONObject().put("i", id).put("u", url).put("a", data);
        JSONObject payload = new JSONObject().put("custom", custom.toString()).put("title", "Treats week").put("alert", "Two for one on treats");
        ReflectionHelpers.<HashSet<String>>getStaticField(OneSignal.class, "postedOpenedNotifIds").add(id);
        return new Intent(RuntimeEnvironment.getApplication(), NotificationOpenedReceiver.class)
                .putExtra("onesignalData", payload.toString()).putExtra("androidNotificationId", id.hashCode());
    }

    /** The product pages the app opened since the last look, waiting for the first. */
    private static List<String> productsOpened() {
        List<String> ids = new ArrayList<>();
        waitFor(() -> {
            // The loop drains the whole queue. Intents for other activities are dropped, and
            // intents with no component are skipped.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(ShangpindetailActivity.class.getName()))
                    ids.add(i.getStringExtra("productId"));
            return !ids.isEmpty();
        });
        return ids;
    }
}
