package com.Galtania.model;

import com.Galtania.bean.MParseData;
import com.ab.model.AbResult;

public class MParseScanResult extends AbResult {

    /**
     * type : qr
     * pageLandArray : {"landingType":"productDetail","landingData":"37196"}
     * productId : 0
     * result : 1000
     * info : OK
     */

    public String type;
    /**
     * landingType : productDetail
     * landingData : 37196
     */

    public MParseData pageLandArray;
    /**
     * The example sends productId "0" while pageLandArray names the product, so read the landing
     * pair, not productId alone.
     */
    public String productId;
    public String result;
    public String info;

}
