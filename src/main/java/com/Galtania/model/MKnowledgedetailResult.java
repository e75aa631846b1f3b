/*
 * Response listing MKnowledgedetailData entries in knowledgeDetail, alongside result and info
 * strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MKnowledgedetailData;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MKnowledgedetailResult extends AbResult {
	public String result;
	public String info;
	public List<MKnowledgedetailData> knowledgeDetail;
}
