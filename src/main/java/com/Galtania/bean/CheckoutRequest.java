/*
 * Checkout request: user uuid, address references, delivery options, order id, device token and a
 * nested payment method.
 */
package com.Galtania.bean;

public class CheckoutRequest {

    public String uuid;
    public String billing_address;
    public String shipping_address;
    /**
     * Boolean here, while BeanSavePayment carries atl as a string.
     */
    public boolean atl;
    public String postage_method;
    public String delivery_instructions;
    public String orderId;
    public String deviceToken;
    public PaymentMethod payment_method;

    /**
     * Static nested, so it can be created without an outer CheckoutRequest.
     */
    public static class PaymentMethod{
        public String type;
        public String nonce;
        public String deviceData;
    }
}
