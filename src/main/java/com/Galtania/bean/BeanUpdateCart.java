/*
 * Cart update request: one action string applied to a list of product entries.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanUpdateCart extends BeanBase implements Serializable {
    public String action;
    /**
     * Starts empty, never null.
     */
    public List<BeanProductArray> productArray = new ArrayList<>();

    /**
     * Each entry names a product, its cart key and a quantity given as text.
     */
    public static class BeanProductArray {
        public String productId;
        public String productCartKey;
        public String quantity;
    }
}
