/*
 * Extends AbResult with result and info strings and an inquiryCategory list of MequrityData
 * entries.
 */
package com.Galtania.model;

import com.Galtania.bean.MequrityData;
import com.ab.model.AbResult;

import java.util.List;

public class MequrityResult extends AbResult{
	public String result;
	public String info;
	public List<MequrityData> inquiryCategory;


}
