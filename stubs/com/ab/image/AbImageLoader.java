// Stand-in for the com.ab framework (not served by any registry): asynchronous image loading into ImageViews.
package com.ab.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.framewidget.view.CallBackOnlyOne;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads http(s) addresses and local files ("file:" or absolute paths) on worker threads, keeps the
 * decoded bitmaps in a memory cache and sets them on the main thread. A view rebound to another
 * address before its image arrives keeps the newer one.
 */
public class AbImageLoader {

    private static final int MAX_SIDE = 1080;
    private static AbImageLoader instance;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AbImageLoader(Context context) {
    }

    public static synchronized AbImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AbImageLoader(context);
        }
        return instance;
    }

    public void display(ImageView imageView, String url) {
        display(imageView, url, null, null);
    }

    /**
     * As display(imageView, url), then runs callBack on the UI thread once the image is set.
     */
    public void display(final ImageView imageView, final String url, final Activity activity,
                        final CallBackOnlyOne callBack) {
        if (imageView == null || url == null || url.length() == 0) {
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            PENDING.remove(imageView);
            imageView.setImageBitmap(cached);
            if (callBack != null) {
                callBack.goReturnDo();
            }
            return;
        }
        PENDING.put(imageView, url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                Runnable set = new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(PENDING.get(imageView))) {
                            return;
                        }
                        PENDING.remove(imageView);
                        imageView.setImageBitmap(bitmap);
                        if (callBack != null) {
                            callBack.goReturnDo();
                        }
                    }
                };
                if (activity != null) {
                    activity.runOnUiThread(set);
                } else {
                    mainHandler.post(set);
                }
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            byte[] data;
            if (url.startsWith("http")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try {
                    if (conn.getResponseCode() / 100 != 2) {
                        return null;
                    }
                    data = read(conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
            } else {
                String path = url.startsWith("file://") ? url.substring(7)
                        : url.startsWith("file:") ? url.substring(5) : url;
                data = read(new FileInputStream(path));
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
