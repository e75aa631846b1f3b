/*
 * Serializable checkout summary: amounts, cart lines, summary rows, two postage lists, campaigns,
 * contact and address data, membership, delivery instructions, button and alert flags and an
 * optional dynamic message. The nested DynamicMessageBean and ContactArray types hold the message
 * styling and the phone numbers.
 */
package com.Galtania.bean;

import com.framewidget.model.CampaignArray;

import java.io.Serializable;
import java.util.List;

public class MCheckout implements Serializable {
    public String message;
    public String sessionOrderId;
    /**
     * Postage and all totals are strings, so any calculation needs parsing.
     */
    public String postage;
    public String subTotal;
    public String totalDiscount;
    public String coupon;
    public String addressErrorMessage;
    public String contactErrorMessage;
    public String totalAmount;
    public String totalPaymentAmount;
    public String checkoutButtonType;
    /**
     * Reuses the cart's line and summary-row types.
     */
    public List<CartArrayData> cartArray;
    public List<CartArray.SummaryListArrayBean> summaryListArray;
    /**
     * Two separate MPostage lists; the second is the pickup set.
     */
    public List<MPostage> postageArray;
    public List<MPostage> postagePickupArray;
    public List<CampaignArray> campaignArray;
    public ContactArray contactArray;
    public CheckAddress addressArray;
    public MProductdetaildata.Membership membership;
    public DeliveryInstructionArray deliveryInstructionArray;
    /**
     * Button and alert flags are set independently of the error message strings.
     */
    public boolean showCheckoutButton;
    public boolean showAddressErrorAlert;
    public boolean showContactErrorAlert;
    public DynamicMessageBean dynamicMessage;

    /**
     * Static nested; MOrderdetail reuses it for its own dynamic message.
     */
    public static class DynamicMessageBean implements Serializable {
        public String image;
        public String text;
        public String textFontSize;
        public String textColor;
        public String landingType;
        public String landingData;
        public MShopping1.GaDataBean gaData;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing MCheckout.
     */
    public class ContactArray implements Serializable {
        public String mobileNumber;
        public String phoneNumber;
    }
}
