/*
 * Response carrying a payment URL string alongside result and info strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

/**
 * 基础信息
 */
public class MPaymentResult extends AbResult {
    /**
     * info : authenticated
     * result : 1000
     */

	public String info;
	public String result;
    public String paymentURL;
}
