// Stand-in for the com.ab framework (not served by any registry): toast messages.
package com.ab.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AbToastUtil {

    public static void showToast(final Context context, final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A message the user has to acknowledge: a dialog with an OK button over the activity, or a
     * long toast when the context has no window.
     */
    public static void showToastDialog(final Context context, final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context window = AbDialogUtil.windowContext(context);
                if (!(window instanceof Activity) || ((Activity) window).isFinishing()) {
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    return;
                }
                new AlertDialog.Builder(window).setMessage(text)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
