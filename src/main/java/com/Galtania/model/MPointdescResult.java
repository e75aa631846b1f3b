/*
 * Public-field holder extending AbResult with result and info strings plus a plain data string.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MPointdescResult extends AbResult{
	public String result;
	public String info;
	public String data;
}
