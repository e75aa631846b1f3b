/*
 * Runs one MediaStore query over external images, newest first, and files each row under its
 * bucket id, creating the bucket the first time that id appears. The map and the flag are shared
 * by every caller of the single instance. The first call, or any call passing refresh, rebuilds
 * them; other calls only copy the current buckets into a new list.
 */
package com.Galtania.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.Galtania.model.ImageBucket;
import com.framewidget.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from MediaStore and groups them into albums (buckets), each image
 * keeping its id and file path. The list is read once and reused until asked to refresh.
 */
public class ImageFetcher {

    private static ImageFetcher instance;

    private final Context context;
    /**
     * Insertion order keeps buckets in the order of their newest image, because rows arrive newest
     * first.
     */
    private final Map<String, ImageBucket> bucketList = new LinkedHashMap<>();
    /**
     * Set only when the query finishes without an exception, so a failed build is tried again on
     * the next call.
     */
    private boolean hasBuildImagesBucketList = false;

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context.getApplicationContext());
        }
        return instance;
    }

    private ImageFetcher(Context context) {
        this.context = context;
    }

    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // The list itself is new, but the buckets and their image lists are the cached objects.
        return new ArrayList<>(bucketList.values());
    }

    private void buildImagesBucketList() {
        bucketList.clear();
        // The order of these columns fixes the indexes 0 to 3 read below.
        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Rows without a file path are skipped and add nothing to any bucket.
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = bucketList.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(3);
                        bucket.imageList = new ArrayList<>();
                        bucketList.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.sourcePath = path;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            }
            // A null cursor still marks the list as built, so it stays empty until a refresh.
            hasBuildImagesBucketList = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
