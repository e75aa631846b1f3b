/*
 * Extends AbResult with string result and info and a list of SearchData entries in productData.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

import java.util.List;

public class SearchResult extends AbResult{
    public String result;
    public String info;

    public List<SearchData> productData;
}
