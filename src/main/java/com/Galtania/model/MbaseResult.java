/*
 * Minimal AbResult subclass carrying only the result and info strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MbaseResult extends AbResult{
	public String result;
	public String info;

}
