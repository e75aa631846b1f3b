/*
 * Serializable holder of result and info, plus a deviceId string.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelLink implements Serializable {


    public int result;
    public String deviceId;
    public String info;
}
