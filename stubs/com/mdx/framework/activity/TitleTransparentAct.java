// Stand-in for the com.mdx.framework framework (not served by any registry): TitleAct on a window drawn under translucent system bars.
package com.mdx.framework.activity;

import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * The status and navigation bars are translucent; the *Enable flags tell whether each bar is
 * drawn over the content and the *h fields give its height in pixels.
 */
public class TitleTransparentAct extends TitleAct {
    public boolean statusBarEnable;
    public int statush;
    public boolean navigationbarEnable;
    public int navigationbarh;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusBarEnable = true;
        statush = systemDimen("status_bar_height");
        navigationbarEnable = !ViewConfiguration.get(this).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (navigationbarEnable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            navigationbarh = systemDimen("navigation_bar_height");
        }
        super.onCreate(savedInstanceState);
    }

    private int systemDimen(String name) {
        int id = getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
