/*
 * Extends AbResult with result and info strings plus a url string.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class McommonResult extends AbResult{
	public String result;
	public String info;
	public String url;

}
