/*
 * Response carrying a payment method and a payment id, with result and info strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MJavascriptResult  extends AbResult{
	public String result;
	public String info;
	public String paymentMethod;
	public String paymentId;
}
