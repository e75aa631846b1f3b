/*
 * Pairs a payment name with an int image value, and both are set by the only constructor.
 */
package com.Galtania.bean;

public class PaymentType {

    public String paymentName;
    public int paymentImage;

    public PaymentType(String paymentName, int paymentImage) {
        this.paymentName = paymentName;
        this.paymentImage = paymentImage;
    }
}
