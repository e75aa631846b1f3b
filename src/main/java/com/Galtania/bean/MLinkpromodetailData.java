/*
 * Serializable product card for a linked promotion: prices, stock text and colour, image, rating
 * and review texts, postage and purchase details.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MLinkpromodetailData implements Serializable{


    public String productCallOut;

    public String productPrice;
    public String productSRP;
    public String productOurPrice;
    public String productSave;
    public String productStock;
    public String productStockColor;
    public String productImage;
    /**
     * Only productId and productRatingCount are ints; prices and savings stay strings.
     */
    public int productId;
    public int productRatingCount;
    public String productName;
    public String productBrand;
    public String productReviews;
    public String productPostage;
    public String productPurchaseDate;
    public String productListMessage;
    public String productPostageColor;
    /**
     * Display toggles are strings, not booleans.
     */
    public String showProductRatingStar;
    public String showProductReviewsText;
}
