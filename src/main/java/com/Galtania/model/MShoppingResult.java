/*
 * Extends AbResult with result and info strings and one MShopping object named homeDataArray.
 */
package com.Galtania.model;

import com.Galtania.bean.MShopping;
import com.ab.model.AbResult;

public class MShoppingResult extends AbResult{
	public String result;
	public String info;
	public MShopping homeDataArray;
	
}
