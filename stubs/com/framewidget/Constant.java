// Stand-in for the com.framewidget framework (not served by any registry): shared screen state and app settings.
package com.framewidget;

import com.framewidget.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constant {

    /** Build flavour; "dev" lets the checkout total be edited. */
    public static String VERSION = "live";
    /** Salt of md5(userId + SECURE_SALT), the path of app/user/uuid/. */
    public static String SECURE_SALT = "local-secure-salt";
    /** Path of the client-credentials token request, under F.newBASEURL. */
    public static String API_AUTH_URL = "oauth/token";
    public static String API_CLIENT_ID = "android-client";
    public static String API_CLIENT_SECRET = "android-client-secret";
    public static String ALGOLIA_APPLICATION_ID = "local-search";
    public static String ALGOLIA_API_KEY = "local-search-key";

    /** Selected tag values per filter group id. */
    public static HashMap<String, List<String>> tagId = new HashMap<String, List<String>>();
    /** Delivery instruction typed at checkout. */
    public static String instruction = "";
    /** Cart badge count, "" for none. */
    public static String cartnum = "";
    /** The last scanned code. */
    public static String erweima = "";
    public static String deviceid = "";
    public static boolean isdevice;
    public static boolean atl;
    public static boolean isCheckout;
    public static boolean isreminderecent;
    public static String type = "";
    public static String typeString = "";
    /** Images picked in the image chooser. */
    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
}
