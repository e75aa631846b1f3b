/*
 * Response listing MFilter entries in filterDataArray, alongside result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MFilter;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MFilterResult extends AbResult {
	public String result;
	public String info;
	public List<MFilter> filterDataArray;
}
