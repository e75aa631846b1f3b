// Stand-in for the com.framewidget framework (not served by any registry): a campaign line of a cart or order.
package com.framewidget.model;

import java.io.Serializable;

public class CampaignArray implements Serializable {

    public String campaignTitle;
    public String discountAmount;
    public String campaignBackgrounColor;

    public CampaignArray() {
    }

    public CampaignArray(String campaignTitle, String discountAmount) {
        this.campaignTitle = campaignTitle;
        this.discountAmount = discountAmount;
    }
}
