/*
 * Serializable pair of a name string and a keywords string.
 */
package com.Galtania.model;

import java.io.Serializable;

public class SortGroupData implements Serializable {
    public String name;
    public String keywords;
}
