/*
 * Plain holder for one variance option. It has an int productId and strings for the name, message,
 * price, auto-delivery price, stock, save, stock color and the current selection. It also has
 * auto-delivery discount text and color, a showAddToCartBtn flag, a varianceName and
 * varianceValue, and a list of image beans.
 */
package com.Galtania.model;

import com.Galtania.bean.MProductdetaildata;

import java.util.List;

public class VarianceData {
    public int productId;
    public String productName;
    public String productListMessage;
    public String productPrice;
    public String autoDeliveryProductPrice;
    public String productStock;
    public String save;
    public String productStockColor;

    public String autoDeliveryDiscountText;
    public String currentSelected;
    public boolean showAddToCartBtn;
    public String varianceName;
    public String varianceValue;
    public String autoDeliveryDiscountTextColor;
    public List<MProductdetaildata.ProductImagesVideosBean> productImages;
}
