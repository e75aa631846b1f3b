/*
 * Extends AbResult with result and info strings and a list of MPromotionData under
 * mainPromotionArray.
 */
package com.Galtania.model;

import com.Galtania.bean.MPromotionData;
import com.ab.model.AbResult;

import java.util.List;

public class MPromotionResult extends AbResult{
	public String result;
	public String info;
	public List<MPromotionData> mainPromotionArray;


	
}
