/*
 * Response listing MPastequiryData entries in inquiryData, alongside result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MPastequiryData;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MPastequiryResult extends AbResult {
	public String result;
	public String info;
	public List<MPastequiryData> inquiryData;
}
