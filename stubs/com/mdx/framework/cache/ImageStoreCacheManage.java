// Stand-in for the com.mdx.framework framework (not served by any registry): the image cache store's folder.
package com.mdx.framework.cache;

public class ImageStoreCacheManage {
    /** Folder name of this store, built by Helper.readBuilder. */
    public static String FILEDATASTR = "image";

    public enum FILEMANAGER {
        TEMPFILES
    }
}
