/*
 * Plain holder of title, description, font color and background color strings, plus a list of
 * image strings.
 */
package com.Galtania.model;

import java.util.List;

public class MyheaderData {

    public String title;
    public String description;
    public String fontColor;
    public String backgroundColor;
    public List<String> imageArray;
}
