/*
 * Extends AbResult with result and info strings plus a productId string.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MScanResult extends AbResult{
	public String result;
	public String info;
	public String productId;
	

}
