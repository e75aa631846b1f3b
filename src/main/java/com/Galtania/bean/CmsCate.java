/*
 * Groups CMS promotion entries under one main title.
 */
package com.Galtania.bean;

import java.util.List;

public class CmsCate {

    public String mainTitle;
    public List<CmsPromotion> promotionData;

}
