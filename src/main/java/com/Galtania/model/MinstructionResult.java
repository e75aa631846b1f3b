/*
 * Extends AbResult with result and info strings and one MinstructionData object as
 * instructionsData.
 */
package com.Galtania.model;

import com.Galtania.bean.MinstructionData;
import com.ab.model.AbResult;

public class MinstructionResult extends AbResult{
	public String result;
	public String info;
	public MinstructionData instructionsData;
	
	
}
