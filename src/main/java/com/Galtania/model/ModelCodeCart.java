/*
 * Serializable holder of result and info, plus a message and its colour string.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelCodeCart implements Serializable {

    public int result;
    public String info;
    public String message;
    public String messageColor;
}
