/*
 * One menu entry: its name, landing type and data, and nine of MParseData's ten target id fields
 * (all but voucherId), plus keywords and MShopping1 gaData. Every field is public, optional and
 * null until set.
 */
package com.Galtania.bean;

public class MShoppingmenu {

    public String menuName;
    public String landingType;
    public String connectMode;
    public String type;
    public String landingData;
    public String groupId;
    public String promotionId;
    public String petId;
    public String addressId;
    public String reminderId;
    public String categoryId;
    public String searchString;
    public String orderId;
    public String CategorySlug;
    public String productId;
    public String deviceId;
    public String keywords;

    public String landingPageKeywords;
 public MShopping1.GaDataBean gaData;
}
