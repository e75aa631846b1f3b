// Stand-in for the com.ab framework (not served by any registry): request parameters and file parts.
package com.ab.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys keep their insertion order; a later put with the same key replaces the value. Null keys or
 * values are ignored.
 */
public class AbRequestParams {

    final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

    public AbRequestParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    /**
     * A file part: a request holding one is posted as multipart/form-data.
     */
    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    /**
     * The text parameters as a URL-encoded query string, "k1=v1&k2=v2".
     */
    public String getUrlParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
