/*
 * Serializable payment record: id, amount, method, status, receipt number and time, all strings.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MOrderPayment implements Serializable {

    public String paymentId;
    public String paymentAmount;
    public String paymentMethod;
    public String paymentStatus;
    public String receiptNumber;
    public String paymentTime;
}
