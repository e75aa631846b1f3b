/*
 * A grid banner with a main title, view-more flag text and promotion tiles.
 */
package com.Galtania.bean;

import java.util.List;

public class MShoppingfeatureGridbanner {

    public String mainTitle;
    public String hasViewMoreBtn;

    public List<MShoppingpromotionData> promotionData;
}
