/*
 * Serializable product list reply holding result, info and a productArray of ProductArrayBean
 * rows.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelList implements Serializable {


    public int result;
    public String info;
    public List<ProductArrayBean> productArray;

    public static class ProductArrayBean {

        /**
         * productId is an int, while every price, stock and postage field below is a String, with
         * stock and postage each paired with a colour string.
         */
        public int productId;
        public String productPrice;
        public String productOurPrice;
        public String productBrand;
        public String productImage;
        public String productName;
        public String productCallOut;
        public String productListMessage;
        public String productStock;
        public String productStockColor;
        public String productSRP;
        public String productSave;
        public String productPostage;
        public String productPostageColor;
    }
}
