/*
 * Flat record describing how to show one campaign: title, message styling, banner, text lines,
 * start and end times, landing target and call-out colours, all held as strings.
 */
package com.Galtania.bean;

public class CampaignArrayListdata {
    public String campaignTitle;
    public String campaignId;
    public String displayMessage;
    public String displayMessageFontSize;
    public String displayMessageColor;
    public String displayType;
    public String displayBannerURL;
    public String displayText;
    public String displaySubText;
    public String endTime;
    public String startTime;
    public String landingType;
    public String landingData;
    public String callOut;
    public String callOutBGColor;
}
