/*
 * Response carrying one MPointData object in userPointArray, with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MPointData;
import com.ab.model.AbResult;

/**
 * 基础信息
 */
public class MPointResult extends AbResult {
	public String result;
	public String info;
	public MPointData userPointArray;
}
