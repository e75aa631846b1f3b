// Stand-in for the com.mdx.framework framework (not served by any registry): the data cache store's folder.
package com.mdx.framework.cache;

public class DataStoreCacheManage {
    /** Folder name of this store, built by Helper.readBuilder. */
    public static String FILEDATASTR = "data";

    public enum FILEMANAGER {
        TEMPFILES
    }
}
