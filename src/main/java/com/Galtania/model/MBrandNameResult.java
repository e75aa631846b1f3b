/*
 * Response listing MBrandName entries, alongside result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MBrandName;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MBrandNameResult extends AbResult {
	public String result;
	public String info;
	public List<MBrandName> brandNameArray;
}
