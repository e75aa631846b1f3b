// Stand-in for the com.mdx.framework framework (not served by any registry): screen starts, toasts, click debouncing, permissions.
package com.mdx.framework.utility;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.permissions.PermissionRequest;
import com.mdx.framework.utility.permissions.PermissionsHelper;

import java.io.Serializable;

public class Helpers {
    private static final long CLICK_DELAY = 500;

    /**
     * Opens the fragment class in its host activity (TitleAct or a subclass). params are
     * key, value, key, value...; each value goes into the intent by its runtime type.
     */
    public static void startActivity(Context context, Class<?> fragment, Class<?> host, Object... params) {
        startActivity(context, 0, fragment, host, params);
    }

    public static void startActivity(Context context, int flags, Class<?> fragment, Class<?> host, Object... params) {
        Activity activity = activity(context);
        Context from = activity != null ? activity : context != null ? context : Frame.CONTEXT;
        Intent intent = new Intent(from, host);
        intent.putExtra(TitleAct.FRAGMENT, fragment.getName());
        if (params != null) {
            for (int i = 0; i + 1 < params.length; i += 2) {
                putExtra(intent, String.valueOf(params[i]), params[i + 1]);
            }
        }
        intent.addFlags(flags);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value == null || value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, value.toString());
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void toast(final String msg, Context context) {
        final Context ctx = context != null ? context : Frame.CONTEXT;
        if (ctx == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * A click within half a second of the last one passed on is dropped.
     */
    public static View.OnClickListener delayClickLitener(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            private long last = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last >= 0 && now - last < CLICK_DELAY) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        };
    }

    /**
     * Asks for the permissions in the activity now showing (Frame.setNowShowActivity).
     */
    public static void requestPermissions(String[] permissions, PermissionRequest request) {
        Activity activity = Frame.getNowShowActivity();
        Context context = activity != null ? activity : Frame.CONTEXT;
        PermissionsHelper.request(activity, context, permissions, request);
    }
}
