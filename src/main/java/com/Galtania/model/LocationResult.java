/*
 * Response carrying one LocationData object with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.LocationData;
import com.ab.model.AbResult;

/**
 * 基础信息
 */
public class LocationResult extends AbResult {
	public String result;
	public String info;
	public LocationData locationData;

}
