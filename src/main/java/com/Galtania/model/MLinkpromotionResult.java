/*
 * Response listing MLinkpromotionData entries in productCategory, alongside result and info
 * strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MLinkpromotionData;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MLinkpromotionResult extends AbResult {
	public String result;
	public String info;
	public List<MLinkpromotionData> productCategory;
}
