package com.Galtania.utils;

import java.io.File;

public class FileSizeUtil {

    /**
     * Size in bytes; 0 for a missing file or a directory.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.isFile()) {
            return 0;
        }
        return file.length();
    }
}
