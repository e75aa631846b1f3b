/*
 * Response carrying a list of CmsData main promotion entries along with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.CmsData;
import com.ab.model.AbResult;

import java.util.List;

public class CmsResult extends AbResult{

    public String info;
    public String result;
    public List<CmsData> mainPromotionArray;

}
