// Stand-in for the Phoenix picker's PictureCompressor (not served by any registry): scales a picture down and re-encodes it as JPEG into a new file.
package com.guoxiaoxing.phoenix.compress.picture.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.guoxiaoxing.phoenix.compress.picture.listener.OnCompressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The work runs off the main thread; onStart, onSuccess and onError are called on the main thread.
 */
public class PictureCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    private String savePath;
    private OnCompressListener listener;

    private PictureCompressor(Context context) {
        this.context = context;
    }

    public static PictureCompressor with(Context context) {
        return new PictureCompressor(context);
    }

    public PictureCompressor load(File file) {
        this.file = file;
        return this;
    }

    public PictureCompressor savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public PictureCompressor setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        handler.post(() -> {
            if (listener != null) {
                listener.onStart();
            }
        });
        Thread worker = new Thread(() -> {
            try {
                File result = compress();
                handler.post(() -> {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (listener != null) {
                        listener.onError(e);
                    }
                });
            }
        }, "PictureCompressor");
        worker.setDaemon(true);
        worker.start();
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            throw new IOException("Not a picture: " + file);
        }
        int sampleSize = 1;
        while (longest / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        File dir = new File(savePath != null ? savePath : context.getCacheDir().getAbsolutePath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = File.createTempFile("compress_", ".jpg", dir);
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("Cannot encode " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
