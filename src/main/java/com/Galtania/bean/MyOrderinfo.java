/*
 * Holds one order's summary strings, including a link URL and the name and colour of an action
 * button.
 */
package com.Galtania.bean;

public class MyOrderinfo {

    public String orderID;
    public String orderLinkURL;
    public String orderStatus;
    public String orderDate;
    public String totalAmount;
    public String buttonName;
    public String buttonColor;
}
