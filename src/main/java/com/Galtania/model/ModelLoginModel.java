/*
 * Serializable holder of result and info, plus an options list of strings.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelLoginModel implements Serializable {


    public int result;
    public String info;
    public List<String> options;
}
