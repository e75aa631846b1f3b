/*
 * Extends AbResult with a text string and an imageArray list of ImageItem objects.
 */
package com.Galtania.model;

import com.ab.model.AbResult;
import com.framewidget.model.ImageItem;

import java.util.List;

public class MemoResult extends AbResult{
	public String text;
	public List<ImageItem> imageArray;
}
