package com.Galtania.bean;

/**
 * One entry of the pairing character table: a character and the code sent for it.
 */
public class Screct {

    public String key;
    public String value;

    public Screct(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
