/*
 * Holds one device's display and ordering data as strings: names, images, prices, policy styling,
 * landing target, and success or alert messages. It also holds lists of image URLs and a list of
 * ProductDataBean products linked to the device.
 */
package com.Galtania.bean;

import java.util.List;

public class Mydeviceinfo {

    public String deviceId;
    public String deviceType;
    public String deviceName;
    public String deviceImage;
    public String deviceImageThumb;
    public String deviceTitle;
    public String deviceMemo;
    public String siteProductLink;
    public String orderButtonImageURL;
    /**
     * orderButtonClickable is a string, not a boolean, so any check of it has to compare text.
     */
    public String orderButtonClickable;
    public String twistArrorImageURL;
    public String totalAmount;
    public String totalDiscount;
    public String orderTotalPrice;
    public String displayName;
    public String displaySubName;
    public String deviceBrandImage;
    public String devicePrice;
    public String successTitle;
    public String successMessage;
    public String alertMessage;
    public String linkProductCount;
    public String scanOrSearchImageURL;
    public String policyBGColor;
    public String policyFontColor;
    public String policyName;
    public String policyLink;
    public String landingType;
    public String landingData;
    /**
     * devicePrefix is the only primitive field at the top level, so when unset it reads 0 rather
     * than null.
     */
    public int devicePrefix;
    public List<String> deviceImageArray;
    public List<String> deviceImageThumbArray;
    public List<ProductDataBean> productData;

    public static class ProductDataBean {

        /**
         * Each product record repeats deviceId, which ties it back to its device; productId and
         * quantity are ints and default to 0.
         */
        public String deviceId;
        public String productImage;
        public int productId;
        public String productName;
        public String productCallOut;
        public String createTime;
        public int quantity;
        public String productListMessage;
        public String productImageThumb;
        public String productPrice;
        public String productDashPrice;
        public String siteProductLink;
    }
}
