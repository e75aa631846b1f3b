/*
 * Handles each request in three stages: choose the path and tag the view on the calling thread,
 * look in the shared memory cache, and on a miss decode on a background thread before posting the
 * result to the main looper. The view's tag holds the latest requested path, and a posted result
 * is applied only while it still matches. A single instance built from the application context
 * serves the whole app, so all views share one cache and one thread pool.
 */
package com.Galtania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows local image files in ImageViews. The thumbnail path is used when that file exists,
 * otherwise the source path; the file is decoded off the main thread, scaled down to about the
 * screen width, and kept in a memory cache. A view rebound to another path before its decode ends
 * is left alone.
 */
public class ImageDisplayer {

    private static ImageDisplayer instance;

    private final int maxSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Two daemon threads decode files, and further requests wait in the pool's queue; daemon
     * threads do not keep the JVM running.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageDisplayer");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final LruCache<String, Bitmap> cache;

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer(context.getApplicationContext());
        }
        return instance;
    }

    private ImageDisplayer(Context context) {
        // Target edge length is the screen width, but never below 480 pixels.
        maxSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, 480);
        // The budget is an eighth of the heap limit in bytes, and each entry is weighed by its
        // bitmap's byte count, so the least recently used bitmaps are dropped once the total
        // passes it.
        cache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void displayBmp(final ImageView imageView, String thumbPath, String sourcePath) {
        if (imageView == null) {
            return;
        }
        final String path = !TextUtils.isEmpty(thumbPath) && new File(thumbPath).isFile() ? thumbPath : sourcePath;
        // The tag is set before any early return, so a pending decode for an earlier path sees the
        // mismatch and leaves this view alone.
        imageView.setTag(path);
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears an image left over from an earlier binding while the decode runs.
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                if (bitmap != null) {
                    // A failed decode is not cached, so the next request reads the file again.
                    cache.put(path, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String path) {
        // Drops a leading file: prefix so BitmapFactory gets a plain file path.
        String file = path.startsWith("file:") ? path.substring(5) : path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sample = 1;
        // Doubles the sample while one more halving would still leave an edge at or above maxSize.
        // For a 4000 by 3000 image with maxSize 1080: 2000 is at least 1080, giving 2; then 1000
        // and 750 are both below, so it decodes at 2000 by 1500.
        while (options.outWidth / (sample * 2) >= maxSize || options.outHeight / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, options);
    }
}
