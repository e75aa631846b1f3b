/*
 * One promotion banner's titles, image, landing target, display type, int promotion id and
 * MShopping1 gaData.
 */
package com.Galtania.bean;

public class MPromodetailData {

    public String title;
    public String subTitle;
    public String imageURL;
    public String landingType;
    public String landingData;
    public String displayType;

    public int promotionId;
    public MShopping1.GaDataBean gaData;
}
