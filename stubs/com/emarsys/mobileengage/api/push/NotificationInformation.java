// Stand-in for the Emarsys SDK's NotificationInformation (not served by any registry).
package com.emarsys.mobileengage.api.push;

public class NotificationInformation {

    private final String campaignId;

    public NotificationInformation(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignId() {
        return campaignId;
    }
}
