/*
 * One tag's id and name, with the MproductData entries listed under it.
 */
package com.Galtania.bean;

import java.util.List;

public class MPointItemdata {
    public String tagID;
    public String tagName;

    public List<MproductData> productArray;
}
