/*
 * Request bean pairing one product id with a list of preselected product ids.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class BeanBB extends BeanBase implements Serializable {
    public String productId ;
    public List<Integer> preselectedProductIdArray;

    /**
     * The BeanBase constructor runs first and fills the shared user, key, device and version
     * fields; only then are these two fields set.
     */
    public BeanBB(String productId, List<Integer> preselectedProductIdArray) {
        this.productId = productId;
        this.preselectedProductIdArray = preselectedProductIdArray;
    }
}
