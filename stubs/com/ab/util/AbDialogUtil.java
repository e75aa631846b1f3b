// Stand-in for the com.ab framework (not served by any registry): dialogs holding a caller's view.
package com.ab.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class AbDialogUtil {

    private static final List<Dialog> DIALOGS = new ArrayList<Dialog>();

    /**
     * Shows view in a full-width dialog docked at gravity, in the activity of the view's context.
     */
    public static void showDialog(View view, int gravity) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        final Dialog dialog = new Dialog(windowContext(view.getContext()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                DIALOGS.remove(dialog);
            }
        });
        DIALOGS.add(dialog);
        dialog.show();
    }

    /**
     * Dismisses every dialog showDialog opened in the activity of context.
     */
    public static void removeDialog(Context context) {
        Context target = windowContext(context);
        for (Dialog d : new ArrayList<Dialog>(DIALOGS)) {
            if (windowContext(d.getContext()) == target) {
                dismiss(d);
            }
        }
    }

    /**
     * Dismisses only the dialog that holds view.
     */
    public static void removeDialog(View view) {
        for (Dialog d : new ArrayList<Dialog>(DIALOGS)) {
            View content = d.getWindow() == null ? null : d.getWindow().getDecorView();
            if (content != null && content == view.getRootView()) {
                dismiss(d);
            }
        }
    }

    private static void dismiss(Dialog d) {
        DIALOGS.remove(d);
        if (d.isShowing()) {
            d.dismiss();
        }
    }

    /**
     * The activity that can hold a dialog window for context: an embedded (tab) activity hands
     * over to its parent. Other contexts are returned as they are.
     */
    static Context windowContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity a = (Activity) c;
                while (a.getParent() != null) {
                    a = a.getParent();
                }
                return a;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context;
    }
}
