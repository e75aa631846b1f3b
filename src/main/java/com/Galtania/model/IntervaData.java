/*
 * One interval choice, holding a numeric id, a display name and whether it is the default.
 */
package com.Galtania.model;

import java.io.Serializable;

public class IntervaData implements Serializable{


    public int intervalId;
    public String intervalName;
    public boolean isDefault;


}
