/*
 * Entry point that turns an incoming push or deep link into a URL stored in F.url. A "json" extra
 * is parsed for its action URL; otherwise the Intent's data URI is used. If the app is already
 * running, the URL is sent to the registered "ShoppingActivity" handlers as message 10001. If not,
 * the app's launch Intent is started with "hasPush" set.
 */
package com.Galtania.act;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.ModelEms;
import com.mdx.framework.Frame;

public class ActUrl extends AbActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_url);
        Log.d("ActUrl", "ActUrl=");
        String json = getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(json)) {
            ModelEms emsModel = F.json2Model(json, ModelEms.class);
            // default_action wins; otherwise the first action is used. If neither is present,
            // F.url keeps whatever value it had before.
            if (emsModel.default_action != null) {
                F.url = emsModel.default_action.payload.url;
            } else if (emsModel.actions != null && emsModel.actions.size() > 0)
                F.url = emsModel.actions.get(0).payload.url;
            try {
                // Handlers registered for "ShoppingActivity" mean the app is already running, so
                // the URL is handed over instead of starting the app again.
                if (Frame.HANDLES.get("ShoppingActivity").size() > 0) {
                    Frame.HANDLES.sentAll("ShoppingActivity", 10001, F.url);
                } else {

                    PackageManager packageManager = Frame.CONTEXT.getPackageManager();
                    Frame.CONTEXT.startActivity(packageManager.getLaunchIntentForPackage("com.Galtania").putExtra("hasPush", true));
                    Log.d("NotificationClickReceiver", "startActivity");
                }
                // This finish is skipped when an exception is thrown above, so the activity stays
                // open in that case.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The deep-link path runs only when the Intent carries a non-empty data URI;
                // otherwise nothing happens and the activity is not finished.
                if (getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().toString())) {
                    F.url = getIntent().getData().toString();
                    // Here the check is on the total number of handler groups, not on
                    // "ShoppingActivity" alone: one group or fewer starts the app.
                    if (Frame.HANDLES.size() <= 1) {
                        PackageManager packageManager = Frame.CONTEXT.getPackageManager();
                        Frame.CONTEXT.startActivity(packageManager.getLaunchIntentForPackage("com.Galtania").putExtra("hasPush", true));
                    } else
                        Frame.HANDLES.sentAll("ShoppingActivity", 10001, F.url);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
