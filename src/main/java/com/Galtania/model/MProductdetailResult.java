/*
 * Extends AbResult with result and info strings and one nested MProductdetaildata object as
 * productData.
 */
package com.Galtania.model;

import com.Galtania.bean.MProductdetaildata;
import com.ab.model.AbResult;

public class MProductdetailResult extends AbResult{
	public String result;
	public String info;
	public MProductdetaildata productData;

}
