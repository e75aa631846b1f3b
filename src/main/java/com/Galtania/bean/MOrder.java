/*
 * Serializable order summary for a list: id, date, button text and colour, total, payment and
 * order links, status and two action flags.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MOrder implements Serializable {

    public String orderID;
    public String orderDate;
    public String buttonName;
    public String buttonColor;
    public String totalAmount;
    public String directPaymentLinkURL;
    public String orderStatus;
    public String orderLinkURL;
    /**
     * Both action flags default to false.
     */
    public boolean canConfirmReceive;
    public boolean canWriteReview ;
}
