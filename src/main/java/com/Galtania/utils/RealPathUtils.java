/*
 * Tries three ways in turn: the Uri's own path for file or schemeless Uris, the provider's DATA
 * column when that file can be read, and finally a copy of the content in the cache directory.
 * Query failures are caught and treated as no answer, which moves on to the next way.
 */
package com.Galtania.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked or captured Uri into a readable file path. A file Uri gives its path; a content
 * Uri gives the media file's path when it is readable, otherwise a copy in the cache directory
 * (the same Uri always maps to the same copy). Null when nothing can be read.
 */
public class RealPathUtils {

    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = queryData(context, uri);
        // The provider's path is used only when its file can be read; otherwise the content is
        // copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryData(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = displayName(context, uri);
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // The name is the hex hash of the whole Uri string, then an underscore and the display
        // name with every character other than letters, digits, dot, underscore and hyphen turned
        // into an underscore; a display name "my photo.jpg" adds "_my_photo.jpg".
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode())
                + (TextUtils.isEmpty(name) ? "" : "_" + name.replaceAll("[^A-Za-z0-9._-]", "_")));
        // An earlier non-empty copy is reused without reading the content again.
        if (file.isFile() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output file has already been created by this point, so it is removed when the
            // provider gives no stream.
            if (in == null) {
                file.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is deleted so the reuse check above cannot return it later.
            file.delete();
            return null;
        }
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the Uri's last path segment, which is null for a Uri without a path.
        return uri.getLastPathSegment();
    }
}
