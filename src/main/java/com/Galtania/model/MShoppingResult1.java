/*
 * Like MShoppingResult, except that homeDataArray is a list of MShopping1 items and a displayTitle
 * string is added.
 */
package com.Galtania.model;

import com.Galtania.bean.MShopping1;
import com.ab.model.AbResult;

import java.util.List;

public class MShoppingResult1  extends AbResult{
	public String result;
	public String info;
	public List<MShopping1> homeDataArray;

	public String displayTitle;
}
