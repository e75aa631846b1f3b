/*
 * Base activity that ties each screen into Frame and shared helpers. onCreate registers the
 * screen's MHandler, onResume marks it as the shown activity again, and onDestroy unregisters it,
 * drops pending Rx results and closes the progress dialog. Every HTTP helper builds a listener
 * with this activity as the callback target, so subclasses override the empty onSuccess, onFail,
 * onFailure and onFinish methods. The Rx helpers run on an io thread and deliver on the main
 * thread.
 */
package com.Galtania.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.Galtania.item.FlotButton;
import com.Galtania.service.Service;
import com.Galtania.service.ServiceManager;
import com.Galtania.service.ServiceManagerToken;
import com.Galtania.service.ServiceManagerV2;
import com.ab.http.AbHttpResponseListener;
import com.ab.util.HttpResponseListener;
import com.ab.util.HttpResponseListenerSon;
import com.ab.util.HttpUtil;
import com.ab.view.CustomProgressDialog;
import com.mdx.framework.Frame;
import com.mdx.framework.utility.handle.MHandler;
import com.mdx.framework.utility.permissions.PermissionsHelper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Base screen: registers a handler under the class simple name so Frame.HANDLES.sentAll reaches
 * disposeMsg, wraps each layout with a floating button and offers request helpers whose callbacks
 * land in this activity.
 */
public class AbActivity extends FragmentActivity implements HttpResponseListenerSon {

    /**
     * This Rx scheduler posts each task to the main looper, so observeOn(MAIN) delivers results on
     * the UI thread.
     */
    private static final Scheduler MAIN =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public FlotButton mFlotButton;
    private MHandler mMHandler;
    private CustomProgressDialog mProgressDialog;
    /**
     * Every subscription made through subscribe is collected here, so onDestroy can dispose them
     * all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMHandler = new MHandler();
        mMHandler.setId(getClass().getSimpleName());
        mMHandler.setMsglisnener(msg -> {
            switch (msg.what) {
                // Message what 0 closes this screen; what 201 forwards arg1 and obj to disposeMsg.
                case 0:
                    finish();
                    break;
                case 201:
                    disposeMsg(msg.arg1, msg.obj);
                    break;
            }
        });
        // The handler is registered in onCreate and removed in onDestroy, so only live screens
        // receive messages.
        Frame.HANDLES.add(mMHandler);
        Frame.setNowShowActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Frame's current activity is reset on every resume, so it follows whichever screen comes
        // back to the front.
        Frame.setNowShowActivity(this);
    }

    @Override
    protected void onDestroy() {
        Frame.HANDLES.remove(mMHandler);
        // clear() disposes every pending subscription, so no onNext runs after destroy.
        mDisposables.clear();
        hideDialog();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are also forwarded so that requests made through PermissionsHelper get their
        // answer.
        PermissionsHelper.onRequestPermissions(requestCode, permissions, grantResults);
    }

    /**
     * Changes the id this screen's handler answers to; it starts as the class simple name.
     */
    public void setId(String id) {
        mMHandler.setId(id);
    }

    /**
     * This default does nothing; subclasses override it to handle message 201, receiving its arg1
     * as what.
     */
    public void disposeMsg(int what, Object obj) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The one-argument form always adds the floating button.
        setContentView(layoutResID, true);
    }

    public void setContentView(int layoutResID, boolean isAddFlotButton) {
        RelativeLayout layout = new RelativeLayout(this);
        // Created even when it is not added, so mFlotButton is never null after this call.
        mFlotButton = new FlotButton(this);
        // The inflated root gets match_parent on both axes, whatever its own XML size.
        layout.addView(getLayoutInflater().inflate(layoutResID, layout, false),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (isAddFlotButton) {
            // Added after the content, so the button draws on top of it.
            layout.addView(mFlotButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        super.setContentView(layout);
    }

    /**
     * An embedded screen (tab child, LocalActivityManager page) shows its dialogs in its parent.
     */
    private Context dialogContext() {
        // getParent() is non-null only for an embedded screen; otherwise this activity is used.
        return getParent() != null ? getParent() : this;
    }

    /**
     * The request helpers differ only in the key and the two flags passed here, and the key is
     * what the callbacks receive.
     */
    private AbHttpResponseListener listener(String key, boolean isShow, boolean isToast) {
        return new HttpResponseListener(dialogContext(), this, key, isShow, isToast);
    }

    public void loadUrl(String url, Object... objects) {
        try {
            // An exception while starting the request is printed and swallowed, so the caller
            // carries on; the same holds for each helper below.
            HttpUtil.loadUrl(this, url, listener(url, true, true), objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrlNs(String url, Object... objects) {
        try {
            // No progress dialog.
            HttpUtil.loadUrl(this, url, listener(url, false, true), objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrlNToast(String url, Object... objects) {
        try {
            // Error info from the server is not toasted.
            HttpUtil.loadUrl(this, url, listener(url, true, false), objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrlMethod(String url, String method, Object... objects) {
        try {
            // method is the key the callbacks receive instead of url.
            HttpUtil.loadUrl(this, url, listener(method, true, true), objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrlJson(String url, String json) {
        try {
            HttpUtil.loadUrlJson(this, url, listener(url, true, true), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrlPost(String url, Object... objects) {
        try {
            HttpUtil.loadPostUrl(this, url, listener(url, true, true), objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrlTimeOut(String url, int time, String json) {
        try {
            // A timeout reaches onFailure with url as the key.
            HttpUtil.loadUrl(this, url, time, listener(url, true, true), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        // The dialog is created once, on first use, with dialogContext(), and then reused.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(dialogContext(), "");
        }
        // No dialog is shown while the screen is finishing or while one is already showing.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * These two are aliases for showDialog and hideDialog.
     */
    public void showProgressDialogLabel() {
        showDialog();
    }

    public void hideProgressDialog() {
        hideDialog();
    }

    /**
     * Runs the request on an io thread and hands the result to onNext on the main thread. An error
     * is logged and closes the progress dialog.
     */
    public <T> void subscribe(Observable<T> observable, Consumer<? super T> onNext) {
        // The default error handler logs under the class name and closes the progress dialog, so a
        // failed request does not leave it on screen.
        subscribe(observable, onNext, error -> {
            Log.e(getClass().getSimpleName(), "request failed", error);
            hideDialog();
        });
    }

    public <T> void subscribe(Observable<T> observable, Consumer<? super T> onNext,
                              Consumer<? super Throwable> onError) {
        // subscribeOn(Schedulers.io()) runs the work off the UI thread, and observeOn(MAIN)
        // delivers both onNext and onError back on it.
        mDisposables.add(observable.subscribeOn(Schedulers.io()).observeOn(MAIN)
                .subscribe(onNext, onError));
    }

    public Service getService() {
        // The three getters each return the Service from a different manager's singleton.
        return ServiceManager.Companion.getInstance().getService();
    }

    public Service getServiceV2() {
        return ServiceManagerV2.Companion.getInstance().getService();
    }

    public Service getServiceToken() {
        return ServiceManagerToken.Companion.getInstance().getService();
    }

    /**
     * These callbacks are empty defaults for subclasses to override.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error, String url) {
    }

    @Override
    public void onSuccess(String url, String content) {
    }

    @Override
    public void onFail(String url, String result) {
    }

    @Override
    public void onFail2(String url, String content) {
    }
}
