/*
 * Serializable holder of result and info, plus a url and a landingType and landingData pair.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelGeneral implements Serializable {

    public int result;
    public String url;
    public String info;
    public String landingType;
    public String landingData;
}
