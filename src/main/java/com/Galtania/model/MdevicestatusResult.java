/*
 * Extends AbResult with a result string and a status string, but has no info field.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MdevicestatusResult extends AbResult{
	public String result;
	public String status;
}
