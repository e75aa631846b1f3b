/*
 * Serializable holder of an int result, info text and a single data string.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelUUid implements Serializable {

    public int result;
    public String info;
    public String data;
}
