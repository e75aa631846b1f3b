/*
 * Holds one product's listing values as public mutable strings, including price, points needed,
 * and postage and stock text, each of the last two with its own colour string.
 */
package com.Galtania.bean;

public class MproductData {

    public String productListMessage;
    public String productPrice;
    public String productShowMinPrice;
    public String pointsNeed;
    public String productPostage;
    public String productPostageColor;
    public String productStock;
    public String productStockColor;
    public String productName;
    public String productId;
    public String productImage;//商品图
}
