/*
 * One slideshow banner's image, title, landing type and landing data.
 */
package com.Galtania.bean;

public class MShoppingslidebanner {

    public String imageURL;
    public String title;
    public String landingType;
    public String landingData;
}
