/*
 * Pairs mobile and desktop layout settings; either one stays null if never set.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MShoppingdisplaystyle implements Serializable {

    public MShoppingdisplaymobile mobile;
    public MShoppingdisplaydesktop desktop;
}
