/*
 * One promotion's id, name, default flag as text and slug, with its list of MPromotionCate
 * categories.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class MPromotionData implements Serializable {


    public String promotionId;

    public String promotionName;
    public String isDefault;

    public String slug;

    public List<MPromotionCate>categoryList;
}
