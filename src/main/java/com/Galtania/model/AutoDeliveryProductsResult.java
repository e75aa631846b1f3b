/*
 * Response carrying one AutoDeliveryData object, the full list of IntervalFullData choices and the
 * MShopping1 banner entries, with result and info strings.
 */
package com.Galtania.model;

import com.Galtania.bean.IntervalFullData;
import com.Galtania.bean.MShopping1;
import com.ab.model.AbResult;

import java.util.List;

public class AutoDeliveryProductsResult extends AbResult{


    public String info;
    public String result;
    public AutoDeliveryData autoDeliveryDataArray;
    public List<IntervalFullData> fullIntervalArray;

    public List<MShopping1> bannerCMSArray;
}
