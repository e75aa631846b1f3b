// Stand-in for the com.framewidget framework (not served by any registry): one image of the device's gallery.
package com.framewidget.model;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
}
