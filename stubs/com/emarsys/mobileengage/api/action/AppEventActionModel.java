// Stand-in for the Emarsys SDK's AppEventActionModel (not served by any registry): an app-event action with its payload.
package com.emarsys.mobileengage.api.action;

import java.util.Map;

public class AppEventActionModel implements ActionModel {

    private final Map<String, Object> payload;

    public AppEventActionModel(Map<String, Object> payload) {
        this.payload = payload;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }
}
