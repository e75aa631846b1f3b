/*
 * Serializable pair of two strings, key and value, with only the default constructor.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelKeyValue implements Serializable {

    public String key;
    public String value;
}
