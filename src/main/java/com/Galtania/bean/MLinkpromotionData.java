/*
 * Serializable promotion category: tag id, tag name and the products listed under it.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class MLinkpromotionData implements Serializable {
    public String categoryTagId;
    public String categoryTagName;
    public List<MLinkpromodetailData> productArray;

    /**
     * Stores the given list as is, without copying; a null list stays null.
     */
    public MLinkpromotionData(String categoryTagId, String categoryTagName, List<MLinkpromodetailData> productArray) {
        this.categoryTagId = categoryTagId;
        this.categoryTagName = categoryTagName;
        this.productArray = productArray;
    }
}
