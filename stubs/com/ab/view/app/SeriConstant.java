// Stand-in for the com.ab framework (not served by any registry): process-wide session and device values.
package com.ab.view.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.mdx.framework.Frame;

public class SeriConstant {

    public static final String deviceType = "android";

    /**
     * This install's id, kept under "User_verity"/"deviceToken"; made on first use when the app
     * context is known.
     */
    public static String deviceToken = loadDeviceToken();
    public static String UUID = "";
    public static String Verify = "";
    public static String city = "";
    public static String postalCode = "";
    public static String ntoken = "";
    public static String oneSignalPlayerId = "";
    public static String oneSignalAppId = "";
    public static String country = "";
    public static String administrativeArea = "";
    public static String subAdministrativeArea = "";
    public static String address = "";
    public static double latitude;
    public static double lontitude;

    private static String loadDeviceToken() {
        if (Frame.CONTEXT == null) {
            return "";
        }
        SharedPreferences sp = Frame.CONTEXT.getSharedPreferences("User_verity", Context.MODE_PRIVATE);
        String token = sp.getString("deviceToken", "");
        if (token.length() == 0) {
            token = java.util.UUID.randomUUID().toString();
            sp.edit().putString("deviceToken", token).apply();
        }
        return token;
    }
}
