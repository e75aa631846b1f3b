/*
 * Response listing MBrandCategroy entries in categoryArray, alongside result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MBrandCategroy;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MBrandCateResult extends AbResult {
	public String result;
	public String info;
	public List<MBrandCategroy> categoryArray;

}
