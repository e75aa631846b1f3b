// Stand-in for the com.ab framework (not served by any registry): listener receiving the reply body as text.
package com.ab.http;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

    public AbStringHttpResponseListener() {
    }

    /**
     * Called for a 2xx reply with its body decoded as UTF-8.
     */
    public abstract void onSuccess(int statusCode, String content);
}
