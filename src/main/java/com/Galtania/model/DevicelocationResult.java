/*
 * Response carrying one MLocationData object with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MLocationData;
import com.ab.model.AbResult;

/**
 * 基础信息
 */
public class DevicelocationResult extends AbResult {
	public String result;
	public String info;
	public MLocationData locationData;
}
