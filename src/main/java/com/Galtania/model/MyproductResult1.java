/*
 * Extends AbResult with string result and info and a list of Myproductinfo1 entries.
 */
package com.Galtania.model;

import com.Galtania.bean.Myproductinfo1;
import com.ab.model.AbResult;

import java.util.List;

public class MyproductResult1 extends AbResult{
    public String result;
    public String info;
    public List<Myproductinfo1> productListData;
}
