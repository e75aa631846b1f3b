// Stand-in for the Emarsys SDK's inbox Message (not served by any registry).
package com.emarsys.mobileengage.api.inbox;

import com.emarsys.mobileengage.api.action.ActionModel;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private final String id;
    private final String title;
    private final String body;
    private final long receivedAt;
    private final List<String> tags;
    private final List<ActionModel> actions;

    /** receivedAt is in seconds since the epoch. */
    public Message(String id, String title, String body, long receivedAt, List<String> tags, List<ActionModel> actions) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.receivedAt = receivedAt;
        this.tags = new ArrayList<>(tags);
        this.actions = new ArrayList<>(actions);
    }

    public Message copy() {
        return new Message(id, title, body, receivedAt, tags, actions);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public long getReceivedAt() {
        return receivedAt;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<ActionModel> getActions() {
        return actions;
    }
}
