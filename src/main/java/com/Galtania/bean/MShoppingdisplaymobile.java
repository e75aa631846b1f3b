/*
 * Mobile layout settings with the same three string fields as the desktop class.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MShoppingdisplaymobile implements Serializable {

    public String count;
    public String imageRatio;
    public String style;
}
