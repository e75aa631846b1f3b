/*
 * Response that describes an image by its name, path and extension, with result and info strings.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class MImageMemoResult extends AbResult {
	public String result;
	public String info;
	public String imageName;
	public String imagePath;
	public String imageExt;

}
