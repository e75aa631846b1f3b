/*
 * Holds a payment method's display title, details and icon URL, and is Serializable.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class PaymentMethod implements Serializable{
    public String displayDetails;
    public String displayTitle;
    public String iconURL;
}
