/*
 * Category entry with display type, image, landing target, analytics data and a selection flag.
 */
package com.Galtania.bean;

public class MCategoryData {
    public String displayType;
    public String categoryId;
    public String categoryName;
    public String categoryImageURL;
    public String landingType;
    public String landingData;
    public MShopping1.GaDataBean gaData;
    /**
     * Defaults to false.
     */
    public boolean selected;
}
