/*
 * Holds one ordered product's id, image, name, quantity and price as text, a list message, and its
 * CartArrayData.PlusProductsBean entries.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class MOrderdetailproduct  implements Serializable {

    public String productId;
    public String productImage;
    public String productName;
    public String quantity;
    public String productPrice;
    public String listMessage;
    public List<CartArrayData.PlusProductsBean> plusProductArray;

}
