package com.Galtania.bean;

/**
 * A product linked to a device (devices/get_products.php). It reuses the product fields of
 * Myproductinfo1 and adds the thumbnail, the link time and accessors.
 */
public class Myproductinfo extends Myproductinfo1 {

    public String productImageThumb;
    public String createTime;

    public String getDeviceId() {
        return deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductImageThumb() {
        return productImageThumb;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
