/*
 * Serializable base holding an int result code and an info string; ModelDevice extends it.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelBase implements Serializable {
    public int result;
    public String info;
}
