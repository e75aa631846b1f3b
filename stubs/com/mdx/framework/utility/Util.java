// Stand-in for the com.mdx.framework framework (not served by any registry): app file paths.
package com.mdx.framework.utility;

import android.content.Context;

import java.io.File;

public class Util {

    /** Path of file name in folder dir of the app's files directory; the folder is created. */
    public static String getPath(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name).getAbsolutePath();
    }
}
