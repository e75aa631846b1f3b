// Stand-in for the com.framewidget framework (not served by any registry): shared settings, session values and UI helpers.
package com.framewidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.Transliterator;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.framewidget.view.CallBackOnly;
import com.mdx.framework.Frame;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class F {

    /** The signed-in user's id, "" when signed out. */
    public static String userId = "";
    /** Sent with every legacy request. */
    public static String api_key = "";
    /** Base address of the legacy endpoints, ending in "/". */
    public static String newBASEURL = "";
    /** Bearer token of the REST calls. */
    public static String auth = "";
    /** 1 for a member, 0 otherwise. */
    public static int member = 0;
    public static String cmsPopupImageUrl = "";

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getversioncode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The app version sent as "androidVersion": the version code of Frame.CONTEXT's package.
     */
    public static String getVersionCode() {
        return String.valueOf(getversioncode(Frame.CONTEXT));
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static void closeSoftKey(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** Full-width dialog docked at the bottom. */
    public static void showBottomDialog(Context context, View view, CallBackOnly callBack) {
        showDialog(context, view, Gravity.BOTTOM, callBack);
    }

    /** Full-width dialog docked at the bottom. */
    public static void showBottomDialog3(Context context, View view, CallBackOnly callBack) {
        showDialog(context, view, Gravity.BOTTOM, callBack);
    }

    /** Dialog in the middle of the screen, 85% of its width. */
    public static void showCenterDialog(Context context, View view, CallBackOnly callBack) {
        showDialog(context, view, Gravity.CENTER, callBack);
    }

    /** A bottom sheet: full width, docked at the bottom, closed by a touch above it. */
    public static void showBottomSheetDialog(Context context, View view, CallBackOnly callBack) {
        showDialog(context, view, Gravity.BOTTOM, callBack);
    }

    /**
     * Shows view in a new dialog at gravity, then hands the dialog to callBack, which binds the
     * view and later dismisses it.
     */
    private static void showDialog(Context context, View view, int gravity, CallBackOnly callBack) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(windowContext(context));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        int width = gravity == Gravity.CENTER
                ? (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f)
                : WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (callBack != null) {
            callBack.goReturnDo(dialog);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The amount with two decimals, rounded half up: 3.456 gives "3.46". */
    public static String go2Wei(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Opens the image picker for up to maxCount images; activity gets them in onActivityResult
     * with requestCode, read through Phoenix.result.
     */
    public static void takePhoto(Activity activity, int requestCode, int maxCount) {
        if (activity == null || maxCount < 1) {
            return;
        }
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        intent.putExtra(PhotoPickActivity.EXTRA_MAX, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks title/message with OK and Cancel; OK runs onOk.
     */
    public static void yShoure(Context context, String title, String message,
                               DialogInterface.OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(windowContext(context));
        if (title != null && title.trim().length() > 0) {
            builder.setTitle(title.trim());
        }
        if (message != null && message.trim().length() > 0) {
            builder.setMessage(message.trim());
        }
        builder.setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The Latin spelling of c: Chinese characters become their pinyin, others stay as they are.
     */
    public static String toPinYin(char c) {
        if (c < 0x80 || Build.VERSION.SDK_INT < 29) {
            return String.valueOf(c);
        }
        try {
            String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(String.valueOf(c)).trim();
            return latin.length() == 0 ? String.valueOf(c) : latin;
        } catch (RuntimeException e) {
            return String.valueOf(c);
        }
    }

    /**
     * The activity that can hold a dialog window for context; an embedded (tab) activity hands
     * over to its parent.
     */
    private static Context windowContext(Context context) {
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
