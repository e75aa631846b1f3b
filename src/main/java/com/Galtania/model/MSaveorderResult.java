/*
 * Extends AbResult with result and info strings plus an orderId string.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MSaveorderResult extends AbResult{
	public String result;
	public String info;
	public String orderId;

}
