/*
 * Serializable tag node with an id, level, value, name, selected state and count, plus separate
 * show-name, show-image and image URL settings for mobile, desktop and app.
 */
package com.Galtania.model;

import com.Galtania.bean.MShopping1;

import java.io.Serializable;
import java.util.List;

public class TagID implements Serializable {

    public String tagID;
    public int level;
    public String tagValue;
    public String tagName;
    public String selected;
    public int count;
    public boolean mobileShowTagName;
    public boolean mobileShowImage;
    public String mobileImageURL;
    public boolean desktopShowTagName;
    public boolean desktopShowImage;
    public String desktopImageURL;
    public boolean appShowTagName;
    public boolean appShowImage;
    public String appImageURL;


    /**
     * Holds child tags of the same type, so tags can nest to any depth.
     */
    public List<TagID> tagIDArray;

    public MShopping1.GaDataBean gaData;
}
