/*
 * Extends AbResult with an int result (MPromotionResult uses a String result), info, and two
 * lists: mainPromotionArray and promotionArray of MPromodetailData.
 */
package com.Galtania.model;

import com.Galtania.bean.MPromodetailData;
import com.Galtania.bean.MPromotionData;
import com.ab.model.AbResult;

import java.util.List;

public class ModelPromotion extends AbResult{


    public int result;
    public String info;
    public List<MPromotionData> mainPromotionArray;

    public List<MPromodetailData> promotionArray;

}
