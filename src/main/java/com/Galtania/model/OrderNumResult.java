/*
 * Extends AbResult with string result and info and one MyorderData object in data.
 */
package com.Galtania.model;

import com.Galtania.bean.MyorderData;
import com.ab.model.AbResult;

public class OrderNumResult extends AbResult {
    public String result;
    public String info;
    public MyorderData data;
}
