/*
 * Response carrying an image directory name with result and info strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MChognwuAvatorResult extends AbResult {
	public String result;
	public String info;
	public String imageDirectoryName;

}
