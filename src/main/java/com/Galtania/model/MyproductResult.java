/*
 * Extends AbResult with string result and info, a finish-button popup flag and its message, a
 * total amount and postage kept as strings, the product list, recommended products and
 * CampaignArray entries.
 */
package com.Galtania.model;

import com.Galtania.bean.Myproductinfo;
import com.ab.model.AbResult;
import com.framewidget.model.CampaignArray;

import java.util.List;

public class MyproductResult extends AbResult {
    public String result;
    public String info;
    public boolean showFinishBtnPopup;
    public String finishBtnPopupMessage;
    public String totalAmont;
    public String postage;
    public List<Myproductinfo> productListData;
    public List<RecommendProductListDataBean> recommendProductListData;
    public List<CampaignArray> campaignArray;

    /**
     * Recommended entries keep the id and rating count as ints, while the price, reviews and both
     * show fields are strings.
     */
    public static class RecommendProductListDataBean {

        public int productId;
        public String productName;
        public String productPrice;
        public String productImage;
        public int productRatingCount;
        public String productReviews;
        public String showProductReviewsText;
        public String showProductRatingStar;
    }
}
