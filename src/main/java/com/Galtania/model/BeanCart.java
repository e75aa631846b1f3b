/*
 * Cart line keyed by product id; quantity starts as the string "1".
 */
package com.Galtania.model;

import java.io.Serializable;

public class BeanCart implements Serializable{
	public String quantity="1";
	public String productId;
	public BeanCart(String productId) {
		this.productId =productId;
	}
}
