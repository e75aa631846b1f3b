/*
 * Holds one product's listing data along with its list of Variances, which repeat the same product
 * fields and add a default flag.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class ProductData implements Serializable {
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
    public List<Variances> variances;

    /**
     * The explicit no-argument constructor does nothing, so every field keeps the Java default:
     * null for objects, 0 for ints and false for booleans.
     */
    public ProductData() {
    }
}
