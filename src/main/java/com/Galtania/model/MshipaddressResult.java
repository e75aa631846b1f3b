/*
 * Extends AbResult with string result and info and one MaddressResult under addressData.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

/**
 *
 * 地址Result
 *
 */
public class MshipaddressResult extends AbResult {


    public String result;
	public String info;
	public MaddressResult addressData;
}
