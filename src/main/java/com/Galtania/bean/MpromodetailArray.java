/*
 * Groups a list of MPromodetailData entries under one main title string.
 */
package com.Galtania.bean;

import java.util.List;

public class MpromodetailArray {

    public String mainTitle;
    public List<MPromodetailData> promotionData;
}
