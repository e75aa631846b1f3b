/*
 * Current point balance as text, plus redeemable products grouped by tag.
 */
package com.Galtania.bean;

import java.util.List;

public class MPointData {

    public String currentPoint;


    public List<MPointItemdata> redeemProductArray;

}
