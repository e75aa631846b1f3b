/*
 * Extends AbResult with string result and info plus a device-data flag, payment id, nonce and
 * timeout, all kept as strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class TokenResult extends AbResult {

    public String deviceDataRequired;
    public String paymentId;
    public String result;
    public String info;
    public String paymentMethodNonce;
    public String paymentTimeOut;
}
