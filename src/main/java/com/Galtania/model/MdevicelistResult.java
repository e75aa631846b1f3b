/*
 * Extends AbResult with result and info strings and a deviceListData list of Mdeviceinfo entries.
 */
package com.Galtania.model;

import com.Galtania.bean.Mdeviceinfo;
import com.ab.model.AbResult;

import java.util.List;

public class MdevicelistResult  extends AbResult{
	public String result;
	public String info;
	public List<Mdeviceinfo> deviceListData;
}
