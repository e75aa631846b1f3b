/*
 * Response listing MOrder entries in orderHistoryData, alongside result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MOrder;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MOrderResult extends AbResult {
	public String result;
	public String info;
	public List<MOrder> orderHistoryData;
}
