/*
 * Holds one swipe-menu button's title, title colour, title size, background and width. A
 * SwipeMenuCreator fills it, and SwipeMenuLayout reads it once, when it builds the button.
 */
package com.Galtania.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: width in pixels, title size in sp.
 */
public class SwipeMenuItem {
	private final Context mContext;
	private String title;
	/**
	 * Left at 0, the colour int is fully transparent, so the title would not show.
	 */
	private int titleColor;
	/**
	 * 0 or less, the default, keeps the TextView's own text size.
	 */
	private int titleSize;
	private Drawable background;
	/**
	 * Sets the button's layout width, and SwipeMenuLayout.menuWidth adds up the widths of all
	 * items; items that all have width 0 leave the row unable to swipe.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
