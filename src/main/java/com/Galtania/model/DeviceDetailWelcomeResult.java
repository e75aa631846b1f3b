/*
 * Response carrying one DeviceData object with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.DeviceData;
import com.ab.model.AbResult;

public class DeviceDetailWelcomeResult extends AbResult {
	public DeviceData deviceData;
	public String result;
	public String info;
}
