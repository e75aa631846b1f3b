/*
 * Location and push settings with int push flags, including pushEnquiry.
 */
package com.Galtania.bean;

public class MLocationData {

    public int pushEnquiry ;
    public int pushAd ;
    public int pushNews ;
    public int pushOrders ;
    public String latitude ;
    public String longitude ;
    public String postalCode ;
    public String subLocality ;
    public String locality ;
    public String subAdministrativeArea ;
    public String administrativeArea ;
}
