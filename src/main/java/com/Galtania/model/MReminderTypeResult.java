/*
 * Extends AbResult with result and info strings and a reminderTypeArray list of MReminderType
 * entries.
 */
package com.Galtania.model;

import com.Galtania.bean.MReminderType;
import com.ab.model.AbResult;

import java.util.List;

public class MReminderTypeResult extends AbResult{
	public String result;
	public String info;
	public List<MReminderType> reminderTypeArray;
}
