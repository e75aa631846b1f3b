/*
 * Payment request bean: session order, payment, amount, nonce, device data, delivery choices and
 * postage method, plus the common BeanBase fields.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class BeanSavePayment extends BeanBase implements Serializable {
    public String sessionOrderId;
    public String paymentId;
    public String amount;
    public String paymentMethodNonce;
    public Object deviceData;
    public String type;
    public String atl;
    public String instruction;
    public String postageMethodId;

    /**
     * BeanBase has already filled the common fields; this only presets type to "android".
     */
    public BeanSavePayment() {
        this.type = "android";
    }

}
