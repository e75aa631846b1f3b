/*
 * Serializable interval option for a product, with an int id, a name and a default flag.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class IntervalFullData implements Serializable {

    public String productId ;
    public String autoServiceType ;
    public int intervalId ;
    public String intervalName ;
    /**
     * Every entry has its own flag; nothing here stops several from being default.
     */
    public boolean isDefault ;


}
