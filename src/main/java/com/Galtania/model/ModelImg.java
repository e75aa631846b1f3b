/*
 * Image entry: an imageURL with landingType and landingData, plus a type string.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelImg implements Serializable {

    public String imageURL;
    public String landingType;
    public String landingData;

    public String type;
}
