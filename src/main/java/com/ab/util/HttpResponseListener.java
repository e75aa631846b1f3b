/*
 * Adapts the string HTTP callbacks of AbStringHttpResponseListener to a HttpResponseListenerSon.
 * It shows a progress dialog in onStart when asked to, and dismisses it on finish, on failure and
 * on success. onSuccess checks the body: if it parses as a JSON object whose "result" is present
 * and not 1, the son gets onFail and onFail2 instead of onSuccess, and a toast may show the "info"
 * text. A result of -1 also broadcasts 110 to "ShoppingActivity" through Frame.HANDLES. Exceptions
 * inside the callbacks are caught and printed, not rethrown.
 */
package com.ab.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.CustomProgressDialog;
import com.mdx.framework.Frame;
import com.mdx.framework.utility.Helpers;

import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpResponseListener extends AbStringHttpResponseListener {


    /**
     * Target of every forwarded callback; when null, only the dialog, toast and broadcast steps
     * run.
     */
    public HttpResponseListenerSon mHttpResponseListenerSon;
    /**
     * Only decides whether onStart shows the dialog; dismissal always checks isShowing instead.
     */
    public boolean isShow;
    /**
     * Echoed back on each son callback and compared in onSuccess to suppress toasts for some
     * endpoints.
     */
    public String methodName;

    public CustomProgressDialog dialog;

    public Context context;

    public boolean isShowToastErrorMessage;

    public HttpResponseListener(Context context, HttpResponseListenerSon son,
                                String methodName, boolean isShow, boolean isShowToastErrorMessage) {
        this.context = context;
        this.mHttpResponseListenerSon = son;
        this.methodName = methodName;
        this.isShow = isShow;
        this.isShowToastErrorMessage = isShowToastErrorMessage;
        try {
            // Built even when isShow is false; if construction throws, dialog stays null, which
            // dismissProgressDialog tolerates.
            dialog = new CustomProgressDialog(context, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        if (isShow) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        try {

            dismissProgressDialog();
            if (mHttpResponseListenerSon != null) {
                mHttpResponseListenerSon.onFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, String content,
                          Throwable error) {
        try {

            dismissProgressDialog();

            if (mHttpResponseListenerSon != null) {
                mHttpResponseListenerSon.onFailure(statusCode, content, error, methodName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(int statusCode, String content) {
        try {

            dismissProgressDialog();
            Log.d("content=", content);
            // Empty bodies, JSON arrays and objects without "result" all count as success, e.g.
            // {"data":2}.
            boolean successResult = true;

            // A JSON object whose "result" is present and not 1 counts as a failure
            if (!TextUtils.isEmpty(content)) {
                // nextValue tells an object from an array or bare value; malformed text throws
                // into the catch below, so no son callback runs.
                Object json = new JSONTokener(content).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject response = new JSONObject(content);
                    if (response.has("result") && response.getInt("result") != 1) {
                        successResult = false;
                    }
                }
            }

            if (successResult) {
                if (mHttpResponseListenerSon != null) {
                    mHttpResponseListenerSon.onSuccess(methodName, content);
                }
            } else {
                JSONObject response = new JSONObject(content);


                // A toast needs all of these: info is non-empty, isShowToastErrorMessage is set,
                // info is not "Please login", and methodName matches none of the four excluded
                // endpoints.
                if ((!methodName.contains("get_welcome_introduction")) && (!methodName.contains("get_product_description")) && (!TextUtils.isEmpty(response.optString("info")))) {

                    if (isShowToastErrorMessage) {
                        if (!response.getString("info").equals("Please login")) {
                            if (!methodName.equals("users/update_user_auto_service_products.php?request=") && !methodName.equals("users/get_user_session_cart.php?request=")) {
                                Helpers.toast(response.getString("info"), context);
                            }
                        }
                    }
                }
                // onFail gets the info text (empty when absent, through optString), and onFail2
                // gets the raw body.
                if (mHttpResponseListenerSon != null) {
                    mHttpResponseListenerSon.onFail(methodName, response.optString("info"));
                    mHttpResponseListenerSon.onFail2(methodName, content);
                }

                // Runs after the son callbacks, e.g. {"result":-1,"info":"x"} may toast x, calls
                // onFail(methodName,"x"), then sends 110.
                if (response.getInt("result") == -1) {
                    Frame.HANDLES.sentAll("ShoppingActivity",110,"");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
