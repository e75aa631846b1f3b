/*
 * Extends AbResult with string result and info and a list of SortMenuData groups.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

import java.util.List;

public class ProductSortResult extends AbResult{
    public String result;
    public String info;

    public List<SortMenuData> sortMenuArray;
}
