package com.Galtania.ZXing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.Galtania.ZXing.decode.CaptureActivityHandler;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the scanner: opens it onto the preview surface, runs the preview and
 * hands single preview frames (YUV bytes) to the decode handler on request. Without a camera,
 * openDriver throws IOException and the other calls do nothing.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;
    private boolean portrait;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            if (Camera.getNumberOfCameras() == 0) {
                throw new IOException("No camera");
            }
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Camera could not be opened");
            }
        }
        camera.setPreviewDisplay(holder);
        portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        camera.setDisplayOrientation(portrait ? 90 : 0);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // some drivers refuse a setting; the preview still runs with their defaults
            e.printStackTrace();
        }
        previewSize = camera.getParameters().getPreviewSize();
    }

    /** The supported size (sensor landscape) closest to the screen, largest first on ties. */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = screenResolution();
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs(size.width - screenLong) + (long) Math.abs(size.height - screenShort);
            if (diff < bestDiff || (diff == bestDiff && best != null && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            previewSize = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler.decode(data, width, height).
     */
    public synchronized void requestPreviewFrame(final CaptureActivityHandler handler) {
        if (camera != null && previewing && previewSize != null) {
            final int width = previewSize.width;
            final int height = previewSize.height;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (data != null) {
                        handler.decode(data, width, height);
                    }
                }
            });
        }
    }

    /**
     * Whether frames from the open camera arrive turned a quarter turn from the screen (a
     * landscape sensor under a portrait screen); false without a camera.
     */
    public synchronized boolean isFrameRotated() {
        return camera != null && portrait;
    }

    private Point screenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
