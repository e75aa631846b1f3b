/*
 * Extends AbResult with string result and info, a review total and a positive ratio kept as
 * strings, and a list of review entries.
 */
package com.Galtania.model;

import com.Galtania.bean.MshangpindetailreviewData;
import com.ab.model.AbResult;

import java.util.List;

public class MshangpindetailreviewResult extends AbResult {

	public String info;
	public String result;
    public String totalReview;
    public String positiveRatio;
	public List<MshangpindetailreviewData> reviewData;
	

}
