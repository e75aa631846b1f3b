/*
 * Serializable holder of an int result, info text, a url and a csrfToken string.
 */
package com.Galtania.model;

import java.io.Serializable;

public class ModelUrl implements Serializable {

    public int result;
    public String info;
    public String url;
    public String csrfToken;
}
