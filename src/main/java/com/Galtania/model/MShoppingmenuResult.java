/*
 * Extends AbResult with result and info strings, a menuArray list of MShoppingmenu entries, and
 * one HomeTitleData object.
 */
package com.Galtania.model;

import com.Galtania.bean.HomeTitleData;
import com.Galtania.bean.MShoppingmenu;
import com.ab.model.AbResult;

import java.util.List;

public class MShoppingmenuResult  extends AbResult{
	public String result;
	public String info;
	public List<MShoppingmenu> menuArray;
	public HomeTitleData homeTitleData;
}
