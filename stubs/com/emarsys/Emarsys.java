// Stand-in for the Emarsys SDK (not served by any registry): an in-memory inbox with tags, the handlers and push token kept (a tapped push action reaches the event handler), tracking calls recorded.
package com.emarsys;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.emarsys.config.EmarsysConfig;
import com.emarsys.core.api.result.ResultListener;
import com.emarsys.core.api.result.Try;
import com.emarsys.mobileengage.api.event.EventHandler;
import com.emarsys.mobileengage.api.inbox.InboxResult;
import com.emarsys.mobileengage.api.inbox.Message;
import com.emarsys.mobileengage.api.push.NotificationInformationListener;
import com.emarsys.predict.api.model.CartItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Emarsys {

    public static final Push push = new Push();
    public static final InApp inApp = new InApp();
    public static final Geofence geofence = new Geofence();
    public static final OnEventAction onEventAction = new OnEventAction();
    public static final Predict predict = new Predict();

    private static final MessageInbox messageInbox = new MessageInbox();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Every tracking call in order: the call's name followed by its arguments. */
    public static final List<List<Object>> tracked = Collections.synchronizedList(new ArrayList<>());

    public static EmarsysConfig config;
    public static Integer contactFieldId;
    public static String contactFieldValue;

    private Emarsys() {
    }

    /**
     * Only keeps the config; the public SDK is initialized here, while the other calls in this
     * stub work whether or not setup ran.
     */
    public static void setup(EmarsysConfig emarsysConfig) {
        config = emarsysConfig;
    }

    /**
     * Stored locally only; the public SDK identifies the contact on its servers. fetchMessages
     * fails while contactFieldValue is null.
     */
    public static void setContact(int fieldId, String fieldValue) {
        contactFieldId = fieldId;
        contactFieldValue = fieldValue;
    }

    public static void clearContact() {
        contactFieldId = null;
        contactFieldValue = null;
    }

    public static void trackCustomEvent(String eventName, Map<String, String> eventAttributes) {
        track("trackCustomEvent", eventName, eventAttributes);
    }

    public static MessageInbox getMessageInbox() {
        return messageInbox;
    }

    /**
     * Calls pile up in tracked and are never sent or cleared, where the public SDK sends each one
     * to its servers.
     */
    private static void track(Object... call) {
        tracked.add(Arrays.asList(call));
    }

    public static final class Push {
        public String pushToken;
        public EventHandler notificationEventHandler;
        public EventHandler silentMessageEventHandler;
        public NotificationInformationListener notificationInformationListener;
        public NotificationInformationListener silentNotificationInformationListener;

        public void setPushToken(String pushToken) {
            this.pushToken = pushToken;
        }

        public void setNotificationEventHandler(EventHandler eventHandler) {
            notificationEventHandler = eventHandler;
        }

        public void setSilentMessageEventHandler(EventHandler eventHandler) {
            silentMessageEventHandler = eventHandler;
        }

        public void setNotificationInformationListener(NotificationInformationListener listener) {
            notificationInformationListener = listener;
        }

        public void setSilentNotificationInformationListener(NotificationInformationListener listener) {
            silentNotificationInformationListener = listener;
        }

        /** A tap on an app-event action of a push: the SDK hands its name and payload to the notification event handler. */
        public void actionTapped(Context context, String eventName, JSONObject payload) {
            handler.post(() -> {
                if (notificationEventHandler != null) notificationEventHandler.handleEvent(context, eventName, payload);
            });
        }
    }

    public static final class InApp {
        public EventHandler eventHandler;

        public void setEventHandler(EventHandler eventHandler) {
            this.eventHandler = eventHandler;
        }
    }

    public static final class Geofence {
        public EventHandler eventHandler;

        public void setEventHandler(EventHandler eventHandler) {
            this.eventHandler = eventHandler;
        }
    }

    public static final class OnEventAction {
        public EventHandler eventHandler;

        public void setOnEventActionEventHandler(EventHandler eventHandler) {
            this.eventHandler = eventHandler;
        }
    }

    public static final class Predict {

        public void trackItemView(String itemId) {
            track("trackItemView", itemId);
        }

        public void trackCategoryView(String categoryPath) {
            track("trackCategoryView", categoryPath);
        }

        public void trackSearchTerm(String searchTerm) {
            track("trackSearchTerm", searchTerm);
        }

        public void trackPurchase(String orderId, List<? extends CartItem> items) {
            track("trackPurchase", orderId, new ArrayList<>(items));
        }

        public void trackCart(List<? extends CartItem> items) {
            track("trackCart", new ArrayList<>(items));
        }

        public void trackTag(String tag, Map<String, String> attributes) {
            track("trackTag", tag, attributes);
        }
    }

    /**
     * The contact's inbox. fetchMessages answers on the main thread with copies of the messages
     * not tagged "deleted", or with an error while no contact is set. Tags are kept in lower case.
     */
    public static final class MessageInbox {
        public final List<Message> messages = Collections.synchronizedList(new ArrayList<>());

        /**
         * Reads only the in-memory messages list, which callers fill; the public SDK fetches the
         * inbox from its servers.
         */
        public void fetchMessages(ResultListener<Try<InboxResult>> resultListener) {
            handler.post(() -> {
                if (contactFieldValue == null) {
                    resultListener.onResult(Try.failure(new IllegalStateException("No contact is set.")));
                    return;
                }
                List<Message> result = new ArrayList<>();
                synchronized (messages) {
                    for (Message message : messages) {
                        if (!message.getTags().contains("deleted")) {
                            result.add(message.copy());
                        }
                    }
                }
                resultListener.onResult(Try.success(new InboxResult(result)));
            });
        }

        /**
         * Changes only the in-memory message, and an unknown id changes nothing; the public SDK
         * sends the tag to its servers.
         */
        public void addTag(String tag, String messageId) {
            String lowerTag = tag.toLowerCase(Locale.ROOT);
            synchronized (messages) {
                for (Message message : messages) {
                    if (message.getId().equals(messageId) && !message.getTags().contains(lowerTag)) {
                        message.getTags().add(lowerTag);
                    }
                }
            }
        }
    }
}
