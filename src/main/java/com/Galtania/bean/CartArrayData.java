/*
 * Serializable cart line: product details, quantity limits, pricing, auto-delivery settings and
 * intervals, add-on products and membership data, plus a selection flag.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class CartArrayData implements Serializable {

    public String productId;
    public String productName;
    public String productPrice;
    public String productImage;
    public String productBrand;
    public String productCategory;
    public String listMessage;
    public String productCartKey;
    /**
     * Quantity and maximum quantity are strings here, unlike the int fields in Cartarray1.
     */
    public String productQuantity;
    public String productMaxQuantity;
    public String productLevel;
    public String productStrikePrice;
    /**
     * A single AutoServiceData object, not a list.
     */
    public AutoServiceData  autoServiceArray;
    public String canAutoDelivery;
    public String autoDeliveryDiscountText;
    public String autoDeliveryDiscountTextColor;
    public List<IntervalFullData> availableAutoDeliveryIntervals;
    /**
     * Starts false on every new instance and is not tied to any other field here.
     */
    public boolean ischoose = false;
    public List<PlusProductsBean> plusProducts;
    public MProductdetaildata.Membership membership;
    public String productCallOut;
    public String autoDeliveryMessage;
    public String autoDeliveryMessageColor;
    public String onceOnlyMessage;
    public String onceOnlyMessageColor;

    /**
     * Add-on product; productId is an int here while the outer line keeps its productId as a
     * String.
     */
    public static class PlusProductsBean implements Serializable {
            public int productId;
            public String productName;
            public String productPrice;
            public String productImage;
            public String price;
    }
}
