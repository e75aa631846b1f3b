/*
 * Notification payload with status, message, landing target and many optional ids, plus a local
 * image and a priority flag.
 */
package com.Galtania.bean;

import android.graphics.Bitmap;

import java.util.List;

public class MNotificationarray {
    public String status;
    public String message;
    public String url;
    public String image;
    public String orderId;
    public String addressId;
    public String title;
    public String landingData;
    public String categoryId;
    public String connectMode;
    public String landingPageKeywords;
    public String productId;
    public String voucherId;
    public String petId;
    public String deviceId;
    public String groupId;
    public String reminderId;
    public String promotionId;
    public String landingType;
    /**
     * The only list field; every other value is a single string.
     */
    public List<String> tags;
    public String messageColor;
    public String searchString;
    public String messageFontSize;


    /**
     * Marked transient, so serializers that honour that modifier leave the bitmap out.
     */
    public transient Bitmap mb;
    /**
     * Defaults to false.
     */
    public boolean high;

}
