/*
 * Response for a category page that carries both subcategory entries (MCategoryData) and products
 * (Myproductinfo1), plus display, category path and second tab type strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MCategoryData;
import com.Galtania.bean.Myproductinfo1;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MCategoryResult extends AbResult {
	public String result;
	public String info;
	public String display;
	public String categoryPath;
	public String secondTabType;
	public List<MCategoryData> categoryArray;
	public java.util.List<Myproductinfo1> productArray;
}
