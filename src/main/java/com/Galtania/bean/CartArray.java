/*
 * Serializable cart summary: amounts, coupon text, membership blocks, cart lines, title banners,
 * campaigns, summary rows, delivery messages and the full list of intervals. The nested
 * SummaryListArrayBean holds one name/value row, and TitleArrayBean describes one banner with its
 * styling and landing target.
 */
package com.Galtania.bean;

import com.Galtania.model.MCartArrayResult;
import com.framewidget.model.CampaignArray;

import java.io.Serializable;
import java.util.List;

public class CartArray implements Serializable {

    /**
     * Amounts are kept as strings, so any arithmetic needs parsing first.
     */
    public String totalAmount;
    public String totalDiscount;
    public String subTotal;
    public String coupon;
    public String couponPlaceholder;
    public String showAllCouponBtnName;
    /**
     * Both membership fields reuse nested types declared in MProductdetaildata.
     */
    public MProductdetaildata.MembershipWelcome membershipWelcome;
    public MProductdetaildata.Membership membership;
    /**
     * One CartArrayData per cart line.
     */
    public List<CartArrayData> cartArray;
    public List<TitleArrayBean> titleArray;
    public List<CampaignArray> campaignArray;
    public List<SummaryListArrayBean> summaryListArray;
    public String autoDeliveryMessage;
    public String autoDeliveryMessageColor;
    public String onceOnlyMessage;
    public String onceOnlyMessageColor;
    /**
     * Same interval type that each cart line uses in availableAutoDeliveryIntervals.
     */
    public List<IntervalFullData> intervalFullArray;

    /**
     * One label/value row for the summary list, both as text.
     */
    public static class SummaryListArrayBean implements Serializable {
        public String name;
        public String value;
    }

    /**
     * Banner entry; its analytics data uses MCartArrayResult's GaData type. Field names start with
     * a capital letter, so they are not standard bean property names.
     */
    public static class TitleArrayBean {
        public String Message;
        public String url;
        public String BGColor;
        public String imageURL;
        public String displayType;
        public String id;
        public String settingURL;
        public String imageRatio;
        public String landingType;
        public String landingData;
        public MCartArrayResult.GaData gaData;
        public String MessageColor;
        public String MessageFontSize;
    }
}
