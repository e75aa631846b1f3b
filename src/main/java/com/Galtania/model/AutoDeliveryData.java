package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every nested type held here must be Serializable too; AutoDeliveryProductData
 * is.
 */
public class AutoDeliveryData implements Serializable {

    /**
     * dueDateSys : 2018-08-01
     * dueDate : August 01, 2018
     */

    public String showDateText;
    public String showMonthText;
    public String dueDateSys;
    public String dueDate;
    /**
     * An int, so a JSON number above 2147483647 cannot be read into it.
     */
    public int dueDateStrtotime;
    /**
     * productCallOut : [Microchip Service only]
     * productName : Temp Pet Microchip (8ABA4)
     * productPrice : $30.00
     * productId : 2927
     * nextDeliveryDate : August 07, 2018
     * quantity : 1
     * intervalId : 99999
     * intervalName : Waiting for intervals
     * intervalArray : [{"intervalId":3,"intervalName":"Every month"},{"intervalId":4,"intervalName":"Every week"}]
     */
    public List<AutoDeliveryProductData> productArray;

}
