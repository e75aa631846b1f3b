/*
 * Holds one raw List field, initialised empty so it is non-null from construction.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelDD implements Serializable {

    public List mList = new ArrayList<>();

}
