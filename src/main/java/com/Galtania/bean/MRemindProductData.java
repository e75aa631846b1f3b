/*
 * A minimal product reference: id, name and image, all as strings.
 */
package com.Galtania.bean;

public class MRemindProductData {
    public String productId;
    public String productName;
    public String productImage;
}
