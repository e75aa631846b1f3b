/*
 * Brand tag with landing target, URL and name.
 */
package com.Galtania.bean;

public class MBrandData {
    public String tagId;
    public String landingType;
    public String landingData;
    public String url;
    public String tagName;
}
