/*
 * Response that gives the resend interval as separate value and unit strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MGetCodeResult extends AbResult {
	public String result;
	public String info;
	public String resendIntervalValue;
	public String resendIntervalUnit;

}
