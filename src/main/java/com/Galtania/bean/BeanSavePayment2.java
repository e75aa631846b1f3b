/*
 * Payment request keyed by orderId instead of a session order id, with no preset type field.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class BeanSavePayment2 extends BeanBase implements Serializable {
    public String orderId;
    public String paymentId;
    public String amount;
    public String paymentMethodNonce;
    public Object deviceData;
}
