// Stand-in for the com.mdx.framework framework (not served by any registry): cache folders and toasts.
package com.mdx.framework.utility;

import android.content.Context;

import com.mdx.framework.Frame;

import java.io.File;

public class Helper {

    /**
     * Creates the cache folder of a store; its FILEMANAGER kind (TEMPFILES) lives in the app's
     * cache directory, which the system may clear.
     */
    public static void readBuilder(String folder, Enum<?> kind) {
        new File(Frame.CONTEXT.getCacheDir(), folder).mkdirs();
    }

    public static void toast(String msg, Context context) {
        Helpers.toast(msg, context);
    }
}
