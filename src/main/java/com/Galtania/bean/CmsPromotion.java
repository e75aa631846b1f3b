package com.Galtania.bean;

import java.io.Serializable;

/**
 * Serializable CMS promotion entry with mobile and desktop images, landing target, titles and a
 * settings link.
 */
public class CmsPromotion implements Serializable {

    public String promotionId;
    public String imageURL;
    public String imageURLDesktop;
    public String landingType;
    public String landingData;
    public String title;
    public String subTitle;
    public String settingLink;

}
