/*
 * Desktop layout settings: count, image ratio and style, each kept as a string.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MShoppingdisplaydesktop implements Serializable {

    public String count;
    public String imageRatio;
    public String style;
}
