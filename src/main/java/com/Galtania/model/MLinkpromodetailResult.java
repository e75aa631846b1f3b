/*
 * Response listing MLinkpromodetailData entries in productArray, alongside result and info
 * strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MLinkpromodetailData;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MLinkpromodetailResult extends AbResult {
	public String result;
	public String info;
	public List<MLinkpromodetailData> productArray;
}
