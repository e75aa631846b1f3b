/*
 * Serializable search entry with an int searchId and type, name, value, url, landing type, landing
 * data and keywords strings.
 */
package com.Galtania.model;

import java.io.Serializable;

public class SearchData  implements Serializable {
    public int searchId;
    public String type;
    public String name;
    public String value;
    public String url;
    public String landingType;
    public String landingData;
    public String keywords;
}
