// Stand-in for the Phoenix media picker (not served by any registry): its configuration and the picked media read back from the result Intent.
package com.guoxiaoxing.phoenix.picker;

import android.content.Intent;

import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.List;

public final class Phoenix {

    /** The result Intent's extra holding the picked media, an ArrayList of MediaEntity. */
    public static final String EXTRA_RESULT = "PHOENIX_RESULT";

    private static final Phoenix config = new Phoenix();

    private ImageLoader imageLoader;

    private Phoenix() {
    }

    public static Phoenix config() {
        return config;
    }

    public Phoenix imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The picked media, or null when the Intent carries none. */
    public static List<MediaEntity> result(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableArrayListExtra(EXTRA_RESULT);
    }
}
