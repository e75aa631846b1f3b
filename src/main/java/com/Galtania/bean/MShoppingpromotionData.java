/*
 * One promotion tile's title, landing type, landing data and image URL.
 */
package com.Galtania.bean;

public class MShoppingpromotionData {

    public String title;
    public String landingType;
    public String landingData;
    public String imageURL;
}
