/*
 * Response listing FilterFull groups, each holding its own tags, with result and info strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class FilterResult extends AbResult {
	public String result;
	public String info;
	public List<FilterFull> filterFullArray;

}
