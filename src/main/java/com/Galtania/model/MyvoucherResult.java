/*
 * Extends AbResult with string result and info, a single MyvoucherData object (not a list) under
 * campaignArray, and a list of ButtonArray entries.
 */
package com.Galtania.model;

import com.Galtania.bean.MyvoucherData;
import com.ab.model.AbResult;

import java.util.List;

public class MyvoucherResult extends AbResult{
    public String result;
    public String info;
    public MyvoucherData campaignArray;
    public List<ButtonArray> buttonArray;
}
