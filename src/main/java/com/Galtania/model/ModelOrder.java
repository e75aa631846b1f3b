package com.Galtania.model;

import java.io.Serializable;

/**
 * orderId is a String next to an int result.
 */
public class ModelOrder implements Serializable {


    public int result;
    public String orderId;
    public String info;
}
