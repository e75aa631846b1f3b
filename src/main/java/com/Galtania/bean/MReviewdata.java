/*
 * Product id, name and image for a review entry, all as strings.
 */
package com.Galtania.bean;

public class MReviewdata {
    public String productId;
    public String productName;
    public String productImage;
}
