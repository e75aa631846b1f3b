/*
 * Built only through its constructor from a landing type, landing data and a name; the argument
 * order puts landingType before landingData.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelHistory implements Serializable {

    public String landingType;
    public String landingData;
    public String name;
    public ModelHistory( String landingType,String landingData, String name) {
        this.landingData = landingData;
        this.landingType = landingType;
        this.name = name;
    }

}
