/*
 * Extends AbResult with result and info strings and a productArray list of Myproductinfo1 items.
 */
package com.Galtania.model;

import com.Galtania.bean.Myproductinfo1;
import com.ab.model.AbResult;

import java.util.List;

public class MShangpinResult extends AbResult{
	public String result;
	public String info;
	public List<Myproductinfo1> productArray;


}
