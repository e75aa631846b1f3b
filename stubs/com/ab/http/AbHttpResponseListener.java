// Stand-in for the com.ab framework (not served by any registry): base listener of AbHttpUtil requests.
package com.ab.http;

/**
 * Callbacks of one request, all on the main thread: onStart before it is sent, then onSuccess or
 * onFailure, then onFinish.
 */
public abstract class AbHttpResponseListener {

    public AbHttpResponseListener() {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * statusCode is the HTTP status, or AbHttpUtil.CONNECT_FAILURE_CODE when no reply came (I/O
     * error or timeout); content is the error body or the error message.
     */
    public void onFailure(int statusCode, String content, Throwable error) {
    }
}
