/*
 * Response listing campaigns as CampaignArrayListdata entries, alongside the result and info
 * strings.
 */
package com.Galtania.model;

import com.Galtania.bean.CampaignArrayListdata;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class CurrentActiveCampaignResult extends AbResult {
	public String result;
	public String info;
	public List<CampaignArrayListdata> campaignArray;

	
}
