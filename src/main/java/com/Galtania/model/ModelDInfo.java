/*
 * Serializable holder of result and info, plus a pin string and a pinEncryption string.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelDInfo implements Serializable {


    public int result;
    public String pin;
    public String pinEncryption;
    public String info;
}
