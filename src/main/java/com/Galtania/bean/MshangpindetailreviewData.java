/*
 * Holds one review: author, date and state strings, comment text, an integer rating, and a list of
 * nested image records, each with an int id and a URL string.
 */
package com.Galtania.bean;

import java.util.List;

public class MshangpindetailreviewData {

    public String reviewId;
    public String userId;
    public String firstLetter;
    public String username;
    public String reviewDateTime;
    public String userState;
    public String comment;
    public String productRecommend;
    public int rating;
    public List<ReviewImageBean> reviewImage;

    public static class ReviewImageBean {

        public int imageId;
        public String imageURL;
    }
}
