/*
 * Response listing MKnowledgeData entries in categoryArray, alongside result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.MKnowledgeData;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MKnowledgeResult extends AbResult {
	public String result;
	public String info;
	public List<MKnowledgeData> categoryArray;
}
