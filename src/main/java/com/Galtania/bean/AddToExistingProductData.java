/*
 * Carries a display-date label, a due date and a list of ProductData entries together as one
 * serializable value.
 */
package com.Galtania.bean;

import java.io.Serializable;
import java.util.List;

public class AddToExistingProductData implements Serializable {

    public String showDateText;
    public String dueDate;
    public List<ProductData> productArray;

}
