/*
 * Models a product that has several variances: an id, a variance name, a review summary and a list
 * of Variance records. Each Variance carries its own price, stock, postage, review and display
 * strings, plus nested GaData, AddToCart and ad call-out records. The nested classes are static,
 * so each can be built on its own without an outer MyProductionInfoPLP instance.
 */
package com.Galtania.bean;

import java.util.List;

public class MyProductionInfoPLP {

    public String id;
    public String variance_name;
    public Reviews reviews;
    public List<Variance> variances;

    public static class Variance {

        public String productId;
        public String productOurPrice;
        public String productSRP;
        public String productPrice;
        public String autoDeliveryPrice;
        public String productImage;
        public String productName;
        public String productSave;
        public String isPlusProduct;
        public String productNameIcon;
        /**
         * isDefault is a boxed Integer, so it is null rather than 0 when never set, and unboxing
         * it directly in that case throws NullPointerException.
         */
        public Integer isDefault;
        public String productBrand;
        public String productRatingCount;
        public String productReviews;
        public String showProductRatingStar;
        public String showProductReviewsText;
        public String productListMessage;
        public String productCallOut;
        public String isAutoDelivery;
        public String varianceName;
        public String productStockColor;
        public String productStock;
        public String hasAdCampaign;
        public String productPostageColor;
        public String productPostage;
        public String productPosition;
        public GaData gaData;
        public String hasCoupon;
        public AddToCart addToCart;
        public List<CallOutArrayDTO> adCallOutArray;
    }

    public static class GaData {

        public String category;
        public String action;
        public String label;
        public String value;
    }

    public static class AddToCart {

        /**
         * Unlike most fields in this file these flags are primitives, so when never set they read
         * false rather than null.
         */
        public boolean enabled;
        public boolean pre_order;
        public String text;
        public String customer_self_declaration;
    }

    public static class CallOutArrayDTO {

        public String adCallOutText;
        public String adCallOutTextColor;
        public String adCallOutTextBGColor;
    }

    public static class Reviews {
        public String num_of_reviews;
        public String review_stars;
    }
}
