/*
 * Response wrapping one AddressData, which holds a status and a Results list.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MLocationResult extends AbResult {
	public String result;
	public String info;
	public AddressData addressData;


}
