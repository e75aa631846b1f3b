/*
 * Holds one product's listing and selection state: price, stock and review strings, ad call-outs,
 * analytics data typed as MShopping1.GaDataBean, and fields that track the chosen quantity.
 */
package com.Galtania.bean;

import java.util.List;

public class Myproductinfo1 {

    public String productId;
    public String deviceId;
    public String productName;
    public String productNameIcon;
    public String productSave;
    public String productSRP;
    public String productPrice;
    public String productCallOut;
    public String productImage;
    public String productStock;
    public String productListMessage;
    public String isPlusProduct;
    public String isAutoDelivery;
    public String autoDeliveryPrice;
    public List<CallOutArrayDTO> adCallOutArray;
    public boolean showProductRatingStar;
    public boolean showProductReviewsText;
    public String productReviews;
    public String productRatingCount;
    public String productStockColor;
    public int productPosition;
    public MShopping1.GaDataBean gaData;
    /**
     * quantity starts as the string "0" rather than null, so it can be shown or parsed before
     * anything sets it.
     */
    public String quantity="0";
    /**
     * ischoose is a primitive boolean and reads false until it is set.
     */
    public boolean ischoose;

    public static class CallOutArrayDTO {
        public String adCallOutText;
        public String adCallOutTextColor;
        public String adCallOutTextBGColor;
    }
}
