// Stand-in for the com.mdx.framework framework (not served by any registry): runtime permission requests and their answers.
package com.mdx.framework.utility.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permissions already held are answered at once; the others are asked of the user in the given
 * activity, whose onRequestPermissionsResult passes the answer to onRequestPermissions.
 */
public class PermissionsHelper {
    private static final SparseArray<PermissionRequest> PENDING = new SparseArray<>();
    private static int nextCode = 0x4d00;

    public static void request(Activity activity, Context context, String[] permissions, PermissionRequest request) {
        int[] results = new int[permissions.length];
        boolean all = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
            all &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            request.onGrant(permissions, results);
        } else if (activity == null) {
            request.onUngrant(permissions, results);
        } else {
            int code = nextCode;
            nextCode = nextCode >= 0x4dff ? 0x4d00 : nextCode + 1;
            PENDING.put(code, request);
            ActivityCompat.requestPermissions(activity, permissions, code);
        }
    }

    public static void onRequestPermissions(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = PENDING.get(requestCode);
        if (request == null) {
            return;
        }
        PENDING.remove(requestCode);
        boolean all = grantResults != null && grantResults.length > 0;
        if (all) {
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (all) {
            request.onGrant(permissions, grantResults);
        } else {
            request.onUngrant(permissions, grantResults);
        }
    }
}
