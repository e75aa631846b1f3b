/*
 * One list row's name, icon name, landing type, landing data, URL and keywords.
 */
package com.Galtania.bean;

public class MoreListdata {

    public String listName;
    public String listIconName;
    public String landingType;
    public String url;
    public String keywords;

    public String landingData;
}
