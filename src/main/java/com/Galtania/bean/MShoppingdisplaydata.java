/*
 * Serializable display item for a content section: titles, image, landing target, URL, display
 * type, promotion and format fields, ratings, an optional video and an HTML snippet.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MShoppingdisplaydata implements Serializable {


    public String title;
    public String strikeTitle;
    public String subTitle;
    public String imageURL;


    public String landingType;

    public String landingData;
    public String url;
    public String displayType;

    public String promotionId;
    public String settingURL;
    public String formatType;
    public MShopping1.GaDataBean gaData;



    public String callout;

    public String productReviews;
    public String showProductRatingStar;
    /**
     * This is a float, so absent data reads 0.0, while the review strings beside it stay null.
     */
    public float productRatingCount;


    public String showProductReviewsText;



    public Video video;



    public String html_content;
    /**
     * A boxed Integer that may be null; unboxing a null into an int throws NullPointerException.
     */
    public Integer item_display_style;



    /**
     * Typed Object, so its runtime type must be checked before casting, and serializing this item
     * needs the value to be serializable or null.
     */
    public Object landingAttributes;

    public static class Video implements Serializable {

        public String url;
        public String mime_type;
        public String thumbnail;
    }

}
