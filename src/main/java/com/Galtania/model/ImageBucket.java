/*
 * A named group of ImageItem entries; count starts at 0 and selected starts at false.
 */
package com.Galtania.model;

import com.framewidget.model.ImageItem;

import java.util.List;

public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList;
    public int count = 0;
    public boolean selected = false;
}
