// Stand-in for the com.mdx.framework framework (not served by any registry): global state and the screen registry.
package com.mdx.framework;

import android.app.Activity;
import android.content.Context;

import com.mdx.framework.utility.handle.MHandlers;

import java.lang.ref.WeakReference;

public class Frame {
    public static Context CONTEXT;
    public static final MHandlers HANDLES = new MHandlers();
    public static String NprocessName = "";
    public static String LOGFILE;
    public static Runnable ONINIT;
    public static final Object INITLOCK = new Object();
    public static float DENSITY = 1f;

    private static WeakReference<Activity> nowShowActivity = new WeakReference<>(null);

    /**
     * Closes every registered screen, which ends the app.
     */
    public static void finish() {
        HANDLES.closeAll();
    }

    public static void setNowShowActivity(Activity activity) {
        nowShowActivity = new WeakReference<>(activity);
    }

    public static Activity getNowShowActivity() {
        return nowShowActivity.get();
    }
}
