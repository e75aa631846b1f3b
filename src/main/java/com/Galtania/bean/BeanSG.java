/*
 * Serializable holder for a product id, a product name and an org.json JSONArray of related data.
 */
package com.Galtania.bean;

import java.io.Serializable;

import org.json.JSONArray;

public class BeanSG implements Serializable {

    public String productId;
    public String productName;
    public JSONArray array = new JSONArray();


    public BeanSG(String productId, String productName, JSONArray array) {
        this.productId = productId;
        this.productName = productName;
        // Replaces the empty array from the field initializer, so passing null leaves this field
        // null.
        this.array = array;
    }
}
