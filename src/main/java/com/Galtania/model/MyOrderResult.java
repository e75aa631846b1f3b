/*
 * Extends AbResult with string result and info and a list of MyOrderinfo entries in
 * orderHistoryData.
 */
package com.Galtania.model;

import com.Galtania.bean.MyOrderinfo;
import com.ab.model.AbResult;

import java.util.List;

/**
 * My order
 */
public class MyOrderResult extends AbResult {
	
	public String result;
	public String info;
	public List<MyOrderinfo> orderHistoryData;

}
