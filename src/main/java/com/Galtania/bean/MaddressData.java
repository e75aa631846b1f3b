/*
 * Serializable postal address with owner and address ids, a default flag as text, names, company,
 * address lines, addressToLine, city, suburb, state, postcode and country.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MaddressData  implements Serializable {

    public String country;
    public String isDefault;
    public String suburb;
    public String postcode;
    public String userId;
    public String addressId;
    public String lastName;
    public String city;
    public String companyName;
    public String firstName;
    public String address2;
    public String state;
    public String addressToLine;
    public String address1;
}
