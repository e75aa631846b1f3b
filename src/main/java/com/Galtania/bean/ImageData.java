/*
 * Holds an image id and an image URL.
 */
package com.Galtania.bean;

public class ImageData {
    public String imageId;
    public String imageURL;
}
