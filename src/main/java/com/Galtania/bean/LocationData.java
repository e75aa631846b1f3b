/*
 * Location and push settings; the push flags are strings here.
 */
package com.Galtania.bean;

public class LocationData {
    /**
     * MLocationData holds the same push settings as ints and adds pushEnquiry.
     */
    public String pushAd;
    public String pushNews;
    public String pushOrders;
    public String latitude;
    public String longitude;
    public String postalCode;
    public String subLocality;
    public String locality;
    public String subAdministrativeArea;
    public String administrativeArea;
}
