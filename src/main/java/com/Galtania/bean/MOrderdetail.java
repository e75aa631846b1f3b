/*
 * Serializable order detail: status, postage, amount breakdown, address and contact, delivery
 * options, action flags, dynamic message and lists of products, tracking, campaigns, add-on
 * products and payments.
 */
package com.Galtania.bean;

import com.framewidget.model.CampaignArray;

import java.io.Serializable;
import java.util.List;

public class MOrderdetail implements Serializable {

    public String orderId;
    public String orderStatus;
    public String postageMethod;
    /**
     * All amounts are strings, so totals must be parsed before any comparison.
     */
    public String subTotal;
    public String otherAmount;
    public String coupon;
    public String postageAndHandle;
    public String totalAmount;
    public String totalPaid;
    public String balance;
    public String totalPaymentAmount;
    public String shippingAddress;
    public String contactNumber;
    public String userName;
    public String shippingAddressOneLine;
    /**
     * String here, while CheckoutRequest uses a boolean.
     */
    public String atl;

    public String deliveryInstructions;

    /**
     * Action flags default to false.
     */
    public boolean showPayNowBtn;
    public boolean canConfirmReceive ;
    public boolean canWriteReview ;
    public String addressDetails;
    /**
     * Reuses the DynamicMessageBean type from MCheckout.
     */
    public MCheckout.DynamicMessageBean dynamicMessage;
    public List<MOrderdetailproduct> productArray;
    public List<MOrderdetailtrack> tracking;
    public List<CampaignArray> campaignArray;
    /**
     * Add-on products share the main product line type.
     */
    public List<MOrderdetailproduct> productPlusArray;
    public List<MOrderPayment> orderPaymentArray;
}
