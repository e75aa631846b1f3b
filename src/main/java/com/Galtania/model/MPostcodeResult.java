/*
 * Extends AbResult with result and info strings, an addressId, and a postcodeArray list of
 * MPostcodeData entries.
 */
package com.Galtania.model;

import com.Galtania.bean.MPostcodeData;
import com.ab.model.AbResult;

import java.util.List;

public class MPostcodeResult extends AbResult{
	public String result;
	public String info;
	public String addressId;
	public List<MPostcodeData> postcodeArray;
}
