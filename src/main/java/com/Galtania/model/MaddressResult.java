/*
 * Extends no base class; pairs a list of shipping addresses with a single billing address, both
 * MaddressData.
 */
package com.Galtania.model;

import com.Galtania.bean.MaddressData;

import java.util.List;

public class MaddressResult{
	
	public List<MaddressData> shippingAddress;
	public MaddressData billingAddress;
}
