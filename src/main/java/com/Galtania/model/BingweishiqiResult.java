package com.Galtania.model;

import com.Galtania.bean.BingweishiqiInfo;

public class BingweishiqiResult {

    /**
     * categoryPath :
     * imageName :
     * price :
     * result : 0
     * regotoURL :
     * productName : 无Microchip结果
     * productId :
     * imagePath :
     */

    private BingweishiqiInfo data;
    /**
     * Unlike most models here, data is private and reached only through these accessors.
     */
    public BingweishiqiInfo getData() {
        return data;
    }

    public void setData(BingweishiqiInfo data) {
        this.data = data;
    }

}
