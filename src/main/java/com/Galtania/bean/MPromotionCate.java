/*
 * One promotion category link: link id, title, type and slug, all as strings.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MPromotionCate implements Serializable {
    public String linkId;
    public String promotionTitle;
    public String type;
    public String slug;

}
