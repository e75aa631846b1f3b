// Stand-in for the com.mdx.framework framework (not served by any registry): process-wide named parameters.
package com.mdx.framework.commons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParamsManager {
    public static final String PARAM_APP_PACKAGE = "app_package";
    public static final String PARAM_APP_VERSION = "app_version";
    public static final String PARAM_APP_PACKAGEMD5 = "app_packagemd5";

    private static final Map<String, String> PARAMS = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        if (value == null) {
            PARAMS.remove(key);
        } else {
            PARAMS.put(key, value);
        }
    }
}
