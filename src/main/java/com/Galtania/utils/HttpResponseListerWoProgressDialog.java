package com.Galtania.utils;

import android.content.Context;

import com.ab.util.HttpResponseListener;
import com.ab.util.HttpResponseListenerSon;

/**
 * HttpResponseListener that never shows its progress dialog; results and errors reach the son
 * the same way.
 */
public class HttpResponseListerWoProgressDialog extends HttpResponseListener {

    public HttpResponseListerWoProgressDialog(Context context, HttpResponseListenerSon son,
                                              String methodName, boolean isShow, boolean isShowToastErrorMessage) {
        super(context, son, methodName, false, isShowToastErrorMessage);
        dialog = null;
    }
}
