/*
 * Extends AbResult with result and info strings plus a memoId string.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MSaveMemoResult extends AbResult{
	public String result;
	public String info;
	public String memoId;

}
