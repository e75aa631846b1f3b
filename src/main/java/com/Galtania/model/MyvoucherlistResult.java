/*
 * Extends AbResult with string result and info and a list of MyvoucherListdata entries in
 * voucherArray.
 */
package com.Galtania.model;

import com.Galtania.bean.MyvoucherListdata;
import com.ab.model.AbResult;

import java.util.List;

public class MyvoucherlistResult extends AbResult {

    public String result;
    public String info;

    public List<MyvoucherListdata> voucherArray;
}
