/*
 * Holds one menu entry's icon, name, background and text colours, target location and parameter,
 * all as strings.
 */
package com.Galtania.bean;

public class leftMenuData {

    public String memuIcon;
    public String memuName;
    public String memuBackgroundColor;
    public String memuTextColor;
    public String targetLocation;
    public String parameter;
}
