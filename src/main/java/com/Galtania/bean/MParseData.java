/*
 * Serializable set of optional string fields: ids for pet, product, group, promotion, address,
 * reminder, category, voucher, order and device, plus landing type, landing data, title, message,
 * search and keyword text. Any field not set stays null, and nothing here checks or converts the
 * values.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MParseData implements Serializable {

    public String petId;
    public String productId;
    public String CategorySlug;
    public String type;
    public String connectMode;
    public String groupId;

    public String promotionId;
    public String landingType;
    public String landingData;
    public String addressId;
    public String title;
    public String message;

    public String messageColor;
    public String reminderId;
    public String categoryId;
    public String voucherId;
    public String searchString;
    public String orderId;
    public String landingPageKeywords;

    public String deviceId;

}
