/*
 * Contact name with phone and mobile numbers.
 */
package com.Galtania.bean;

public class MContactData {

    public String name;
    public String phoneNumber;
    public String mobileNumber;
}
