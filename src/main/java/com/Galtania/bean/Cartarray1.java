/*
 * Serializable cart line variant with lower-case field names; product id, quantity and maximum
 * quantity are ints.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class Cartarray1 implements Serializable {

    public String productimage;
    public String productname;
    public String productprice;
    public String hasreminder;
    public String listmessage;
    /**
     * A single Reminderarray object for this line.
     */
    public Reminderarray reminderarray;
    public int productid;
    public int productquantity;
    public int productmaxquantity;
}
