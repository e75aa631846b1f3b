/*
 * Holds three banner lists for a shopping page: grid, main and slideshow banners.
 */
package com.Galtania.bean;

import java.util.List;

public class MShopping {


    public List<MShoppingfeatureGridbanner> featureGridBannerArray;
    public List<MShoppingfeaturemainbanner> featureMainBannerArray;
    public List<MShoppingslidebanner> slideShowBannerArray;
}
