/*
 * Serializable image id and URL pair.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class MActivityImage implements Serializable {
    public String imageId;
    public String imageURL;
}
