/*
 * Holds one variance of a product, with the same fields as ProductData except its nested list,
 * plus productVarianceDefault.
 */
package com.Galtania.bean;

public class Variances {
    public int productId;
    public String productImage;
    public String productBrand;
    public String productName;
    public String productCallOut;
    public boolean showProductRatingStar;
    public boolean showProductReviewsText;
    public String productRatingCount;
    public String productReviews;
    public String productListMessage;
    public String productStock;
    public String productStockColor;
    public String productPrice;
    public String productVariance;
    public int quantity;
    /**
     * productVarianceDefault is a primitive boolean, so a variance that is never marked as default
     * reads false.
     */
    public boolean productVarianceDefault;
}
