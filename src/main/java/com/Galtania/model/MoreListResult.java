/*
 * Extends AbResult with string result and info, a flat MoreListdata list, and a list of such
 * lists.
 */
package com.Galtania.model;

import com.Galtania.bean.MoreListdata;
import com.ab.model.AbResult;

import java.util.List;

public class MoreListResult extends AbResult {
    public String info;
    public String result;
	public List<MoreListdata> listArray;

	public List<List<MoreListdata>> lists;
}
