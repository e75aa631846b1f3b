/*
 * Extends AbResult with result and info strings and a menuArray list of MThankyoumenu entries.
 */
package com.Galtania.model;

import com.Galtania.bean.MThankyoumenu;
import com.ab.model.AbResult;

import java.util.List;

public class MThankyoumenuResult extends AbResult{
	public String result;
	public String info;
	public List<MThankyoumenu> menuArray;
}
