/*
 * Runs the scan loop across two threads. The constructor builds the zxing hints, starts a decode
 * thread and preview, and requests one frame. CameraManager hands that frame to decode(), which
 * posts it to the decode thread. decodeFrame then posts DECODE_SUCCEEDED or DECODE_FAILED back to
 * the main thread, and a failure requests the next frame, so only one frame is in flight at a
 * time. CameraManager.init must have run before construction, and quitSynchronously ends both
 * threads.
 */
package com.Galtania.ZXing.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.Galtania.ZXing.camera.CameraManager;
import com.Galtania.act.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan for MipcaActivityCapture on the main thread: starts the preview and asks the
 * camera for a frame; each frame given to decode(data, width, height) is read with zxing on a
 * background thread. A found code goes to the activity's handleDecode with a greyscale picture of
 * the frame; a frame without one makes it ask for the next frame.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * The first two codes go to this main-thread handler, the last two to decodeHandler.
     */
    private static final int DECODE_SUCCEEDED = 1;
    private static final int DECODE_FAILED = 2;
    private static final int DECODE = 3;
    private static final int QUIT = 4;

    /**
     * PREVIEW means a frame is requested or being decoded. SUCCESS means a code was found and no
     * further frame is requested. DONE means quit, and every later message or frame is dropped.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * The reader is used only on the decode thread, after the constructor sets its hints.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private State state;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // With a null or empty format list no POSSIBLE_FORMATS hint is set, so MultiFormatReader
        // tries every format it supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        // SUCCESS is set first because restartPreviewAndDecode acts only from SUCCESS. It moves to
        // PREVIEW and requests the first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /**
     * Queues one preview frame (YUV, luminance plane first) of the given size for decoding.
     */
    public void decode(byte[] data, int width, int height) {
        // After quitSynchronously, frames still arriving from the camera callback are dropped
        // instead of being posted to the stopped decode looper.
        if (state != State.DONE) {
            decodeHandler.obtainMessage(DECODE, width, height, data).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // No new frame is requested on success, so the loop stays stopped while the
                // activity handles the result.
                state = State.SUCCESS;
                Object[] found = (Object[]) message.obj;
                activity.handleDecode((Result) found[0], (Bitmap) found[1]);
                break;
            case DECODE_FAILED:
                // A failed frame asks the camera for the next one, which keeps the loop running.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(this);
                break;
        }
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(this);
            activity.drawViewfinder();
        }
    }

    /** Runs on the decode thread. */
    private void decodeFrame(byte[] data, int width, int height) {
        // The luminance plane must hold width*height bytes; for example, 640x480 needs at least
        // 307200. Bad input counts as a failed frame, so the loop asks again instead of stopping.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        if (CameraManager.get().isFrameRotated()) {
            // Turns the luminance plane a quarter turn clockwise; only the first width*height
            // bytes are read. With width 4 and height 2, pixel (0,0) goes to index 1 (row 0,
            // column 1) and pixel (0,1) to index 0.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            // The rotated image is height wide and width tall, so the sizes swap.
            int tmp = width;
            width = height;
            height = tmp;
        }
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        try {
            // The crop is the whole frame, and the final false means no horizontal flip.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // reset runs in finally so the reader's state is cleared after every frame, including
            // one that threw.
            multiFormatReader.reset();
        }
        if (result != null) {
            // The picture passed to the activity is the luminance source's thumbnail, so it is
            // greyscale.
            int[] pixels = source.renderThumbnail();
            Bitmap bitmap = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                    Bitmap.Config.ARGB_8888);
            obtainMessage(DECODE_SUCCEEDED, new Object[]{result, bitmap}).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    public void quitSynchronously() {
        // DONE is set before anything else, so decode() and handleMessage drop whatever arrives
        // during shutdown.
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT is queued behind any pending DECODE, so a queued frame still decodes first; join
        // waits at most 500 ms for that.
        decodeHandler.obtainMessage(QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Clears results already posted by the decode thread; the DONE check covers any posted
        // after this.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
