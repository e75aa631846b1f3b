/*
 * One suburb, postcode, state and postcode name, all held as strings.
 */
package com.Galtania.bean;

public class MPostcodeData {

    public String suburb;
    public String postcode;
    public String state;
    public String postcode_name;
}
