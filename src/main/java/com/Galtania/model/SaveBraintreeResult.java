/*
 * Extends AbResult with string result and info plus order id, payment id and payment method
 * strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class SaveBraintreeResult extends AbResult {
    public String result;
    public String info;
    public String orderId;
    public String paymentId;
    public String paymentMethod;
}
