/*
 * Response carrying a single DeviceSummary, held in deviceSummaryArray, with result and info
 * strings.
 */
package com.Galtania.model;

import com.Galtania.bean.DeviceSummary;
import com.ab.model.AbResult;

public class DeviceOrderResult extends AbResult {

	public DeviceSummary deviceSummaryArray;
	public String result;
	public String info;
}
