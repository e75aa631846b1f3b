/*
 * Extends AbResult with result and info strings and a reminderArray list of MRemindArry items.
 */
package com.Galtania.model;

import com.Galtania.bean.MRemindArry;
import com.ab.model.AbResult;

import java.util.List;

public class MReminderResult extends AbResult{
	public String result;
	public String info;	
	public List<MRemindArry> reminderArray;
	
}
