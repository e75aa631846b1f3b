/*
 * Holds a shopping cart's state: a session order id, money totals kept as strings, checkout and
 * error-alert flags also kept as strings, and delivery instructions. It also holds lists of cart
 * items, postage methods, postage offers, campaigns, contacts and addresses.
 */
package com.Galtania.bean;

import java.util.List;

public class Shoppingcartarray {

    public int sessionorderid;
    public String checkoutbuttontype;
    public String subtotal;
    public String postage;
    public String totalamount;
    public String totaldiscount;
    public String contacterrormessage;
    public String addresserrormessage;
    public String showcheckoutbutton;
    public String showcontacterroralert;
    public String showaddresserroralert;
    public DeliveryInstructionArray deliveryinstructionarray;
    public List<Cartarray1> cartarray;
    public List<String> postageofferarray;
    public List<String> campaignarray;
    public List<Postagearray> postagearray;
    public List<String> contactarray;
    public List<String> addressarray;
}
