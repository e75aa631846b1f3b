/*
 * Extends AbResult with result and info strings; promotionArray is typed as one MpromodetailArray
 * object, not a list.
 */
package com.Galtania.model;

import com.Galtania.bean.MpromodetailArray;
import com.ab.model.AbResult;

public class MPromodetailResult extends AbResult{
	public String result;
	public String info;
	public MpromodetailArray promotionArray;
}
