/*
 * Response that groups dates into Dates entries, each a month label with its own DateData list.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class DateResult extends AbResult {
	public String result;
	public String info;
	public String message;
	public List<Dates> datesArray;
}
