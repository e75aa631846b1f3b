/*
 * Response carrying the userNonce string along with result and info strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

/**
 * 基础信息
 */
public class BraintreeonceResult extends AbResult {
	public String result;
	public String info;
	public String userNonce;
	
}
