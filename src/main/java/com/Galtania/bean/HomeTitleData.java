/*
 * Serializable home-screen title item: image URL, text and type.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class HomeTitleData implements Serializable {

    public String imageURL;
    public String text;
    public String type;

}
