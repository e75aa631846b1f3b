/*
 * Response carrying one MCheckout object, stored in shoppingCartArray, with result and info
 * strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MCheckout;
import com.ab.model.AbResult;

/**
 * 基础信息
 */
public class MCheckoutResult extends AbResult{
	public String result;
	public String info;
	public MCheckout shoppingCartArray;
}
