/*
 * Extends AbResult with result and info strings, a reminderId, one UserPointData object and a
 * methodName string.
 */
package com.Galtania.model;

import com.Galtania.bean.UserPointData;
import com.ab.model.AbResult;

public class MRemindersaveResult  extends AbResult{
	public String result;
	public String info;
	public String reminderId;

	public UserPointData userPointArray;
	public String methodName;

}
