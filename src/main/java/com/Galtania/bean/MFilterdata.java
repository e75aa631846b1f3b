/*
 * Filter tag with a selection flag that starts false.
 */
package com.Galtania.bean;

public class MFilterdata{
    public String tagId;
    public String tagName;
    public boolean ischoose=false;
}
