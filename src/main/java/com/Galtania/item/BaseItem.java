/*
 * Base for the row holders in this package. It keeps the inflated root view and its context, and
 * sends HTTP requests with itself as the callback target. All callbacks are empty here, so a
 * subclass overrides only those it needs.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.View;

import com.ab.util.HttpResponseListener;
import com.ab.util.HttpResponseListenerSon;
import com.ab.util.HttpUtil;

public class BaseItem implements View.OnClickListener, HttpResponseListenerSon {

    protected View contentview;

    protected Context context;

    public View findViewById(int id) {
        return contentview.findViewById(id);
    }

    /**
     * Params are forwarded as given. Any exception thrown while sending is printed and swallowed,
     * so the caller gets no error back.
     */
    public void loadUrl(String url, Object... params) {
        try {
            HttpUtil.loadUrl(context, url, new HttpResponseListener(context, this, url, false, true), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends params as one JSON string; the listener differs from loadUrl's only by passing true
     * instead of false as its fourth argument.
     */
    public void loadUrlJson(String url, String params) {
        try {
            HttpUtil.loadUrlJson(context, url, new HttpResponseListener(context, this, url, true, true), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFail(String url, String msg) {

    }

    @Override
    public void onFail2(String url, String error_msg) {

    }

    @Override
    public void onSuccess(String urll, String content) {
    }

    @Override
    public void onFailure(int arg0, String arg1, Throwable arg2, String urll) {
    }

    @Override
    public void onFinish() {
    }
}
