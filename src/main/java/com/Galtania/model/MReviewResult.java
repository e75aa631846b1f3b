/*
 * Extends AbResult with result and info strings, a reviewProductArray list of MReviewdata, and an
 * alert message with its colour string.
 */
package com.Galtania.model;

import com.Galtania.bean.MReviewdata;
import com.ab.model.AbResult;

import java.util.List;

public class MReviewResult  extends AbResult{
	public String result;
	public String info;
	public List<MReviewdata> reviewProductArray;

	public String reviewAlertMessage;
	public String reviewAlertMessageColor;
}
