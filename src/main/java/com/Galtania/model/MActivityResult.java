/*
 * Response listing MActivity entries in activityArray, with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MActivity;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MActivityResult extends AbResult {
	public String result;
	public String info;
	public List<MActivity> activityArray;
}
