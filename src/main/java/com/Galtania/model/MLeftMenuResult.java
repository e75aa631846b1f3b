/*
 * Response listing leftMenuData entries plus a parameter string, alongside result and info
 * strings.
 */
package com.Galtania.model;

import com.Galtania.bean.leftMenuData;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 基础信息
 */
public class MLeftMenuResult extends AbResult {
	public String result;
	public String info;
	public String parameter;
	public List<leftMenuData> leftMenuArray;

}
