package com.Galtania.model;

import java.io.Serializable;

public class DeviceType implements Serializable{

    /**
     * deviceName : Pet Name
     * landingType : output
     * landingData : deviceName
     */

    public String image;
    public String deviceName;
    /**
     * Read landingData together with landingType; the example pairs output with deviceName.
     */
    public String landingType;
    public String landingData;
}
