// Stand-in for the Phoenix picker's ImageLoader (not served by any registry): how the picker shows its thumbnails.
package com.guoxiaoxing.phoenix.core.listener;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(Context context, ImageView imageView, String imagePath, int type);
}
