/*
 * Response carrying one InquiryShowDetailsData object with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.InquiryShowDetailsData;
import com.ab.model.AbResult;

/**
 * 基础信息
 */
public class InquiryShowPageResult extends AbResult {

	public String result;
	public String info;
    public InquiryShowDetailsData inquiryShowDetails;

}
