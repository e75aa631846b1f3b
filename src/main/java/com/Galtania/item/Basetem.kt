/*
 * Base LinearLayout for item views that send HTTP requests. loadUrl() routes the response back to
 * this view's own listener callbacks. Those callbacks are empty here, so subclasses override only
 * the ones they need.
 */
package com.Galtania.item

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.Galtania.utils.HttpResponseListerWoProgressDialog
import com.ab.util.HttpResponseListenerSon
import com.ab.util.HttpUtil

open class Basetem : LinearLayout, View.OnClickListener, HttpResponseListenerSon {

    constructor(context: Context?) : super(context) {}


    /**
     * Any exception thrown while starting the request is printed and swallowed, so the caller
     * never sees an error.
     */
    fun loadUrl(methodName: String?, vararg mparams: Any) {
        try {
            HttpUtil.loadUrl(context, methodName,
                    HttpResponseListerWoProgressDialog(context, this, methodName, true, true),
                    *mparams)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onClick(v: View) {


    }

    override fun onSuccess(methodName: String?, content: String?) {

    }

    override fun onFailure(statusCode: Int, content: String?, error: Throwable?, methodName: String?) {

    }

    override fun onFail(methodName: String?, content: String?) {

    }

    override fun onFail2(methodName: String?, content: String?) {

    }

    override fun onFinish() {

    }
}
