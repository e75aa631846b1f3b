/*
 * A main banner's image, title, landing type and landing data, all as strings.
 */
package com.Galtania.bean;

public class MShoppingfeaturemainbanner {

    public String imageURL;
    public String title;
    public String landingType;
    public String landingData;
}
