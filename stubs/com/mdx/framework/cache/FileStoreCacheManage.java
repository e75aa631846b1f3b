// Stand-in for the com.mdx.framework framework (not served by any registry): the file cache store's folder.
package com.mdx.framework.cache;

public class FileStoreCacheManage {
    /** Folder name of this store, built by Helper.readBuilder. */
    public static String FILEDATASTR = "file";

    public enum FILEMANAGER {
        TEMPFILES
    }
}
