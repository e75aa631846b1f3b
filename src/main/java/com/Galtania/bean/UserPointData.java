/*
 * Holds a points message: a title, text, the current points and the added points, all as strings.
 */
package com.Galtania.bean;

public class UserPointData {

    public String title;
    public String text;
    public String currentPoint;
    public String addPoint;
}
