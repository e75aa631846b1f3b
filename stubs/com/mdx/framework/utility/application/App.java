// Stand-in for the com.mdx.framework framework (not served by any registry): an installed app's package info.
package com.mdx.framework.utility.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class App {
    private final PackageInfo info;

    private App(PackageInfo info) {
        this.info = info;
    }

    public static App getApp(Context context, String packageName) {
        try {
            return new App(context.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(packageName, e);
        }
    }

    @SuppressWarnings("deprecation")
    public int getVersion() {
        return info.versionCode;
    }
}
