// Stand-in for the com.mdx.framework framework (not served by any registry): error logging.
package com.mdx.framework.log;

import android.util.Log;

import com.mdx.framework.Frame;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class MLog {
    private static final String TAG = "MLog";

    public static void D(Throwable e) {
        Log.d(TAG, "", e);
    }

    /** Logs the error and appends it to Frame.LOGFILE. */
    public static void E(Throwable e) {
        Log.e(TAG, "", e);
        if (Frame.LOGFILE == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(Frame.LOGFILE, true))) {
            out.println(System.currentTimeMillis());
            e.printStackTrace(out);
        } catch (IOException ignored) {
        }
    }
}
