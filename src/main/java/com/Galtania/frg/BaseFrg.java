/*
 * Abstract base for the app's fragments, giving each subclass a shared header, a content wrapper
 * and request helpers. setActionBar puts a back-arrow Headlayout into the action bar and keeps it
 * in mHeadlayout. setContentView wraps the inflated layout in a RelativeLayout, optionally topped
 * by a FlotButton. The loadUrl helpers make this fragment the response target, and the empty
 * callbacks are defaults for subclasses to override.
 */
package com.Galtania.frg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.Galtania.R;
import com.Galtania.item.FlotButton;
import com.ab.util.HttpResponseListener;
import com.ab.util.HttpResponseListenerSon;
import com.ab.util.HttpUtil;
import com.framewidget.view.Headlayout;
import com.mdx.framework.activity.MFragment;
import com.mdx.framework.widget.ActionBar;

public abstract class BaseFrg extends MFragment implements HttpResponseListenerSon,
        View.OnClickListener {

    /**
     * Null until setActionBar runs, so subclasses must call the super implementation before using
     * it.
     */
    public Headlayout mHeadlayout;
    public FlotButton mFlotButton;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFail(String url, String error) {

    }

    @Override
    public void onSuccess(String url, String result) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error, String url) {

    }

    @Override
    public void onFail2(String url, String error) {

    }

    @Override
    public void setActionBar(ActionBar actionBar, Context mContext) {
        mHeadlayout = new Headlayout(mContext);
        mHeadlayout.setLeftBackground(R.drawable.arrows_left);
        mHeadlayout.setGoBack(getActivity());
        actionBar.addView(mHeadlayout);
    }

    @Override
    public void setContentView(int layoutid) {
        // The one-argument form always adds the floating button.
        setContentView(layoutid, true);
    }

    public void setContentView(int layoutid, boolean isAddFlotButton) {
        RelativeLayout layout = new RelativeLayout(getContext());
        // Created even when it is not added, so mFlotButton is set after every call.
        mFlotButton = new FlotButton(getContext());
        layout.addView(getLayoutInflater().inflate(layoutid, null), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Added after the content, so the RelativeLayout draws it on top across the full area.
        if (isAddFlotButton) {
            layout.addView(mFlotButton, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        super.setContextView(layout);
    }

    public void loadUrl(String url, Object... objects) {
        try {
            // Any exception while starting the request is printed and swallowed, so callers get no
            // sign that it did not start.
            HttpUtil.loadUrl(getActivity(), url,
                    new HttpResponseListener(getActivity(), this, url, true, true), objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrlNs(String url, Object... objects) {
        try {
            // Same as loadUrl except that false is passed as the fourth listener argument.
            HttpUtil.loadUrl(getActivity(), url,
                    new HttpResponseListener(getActivity(), this, url, false, true), objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrlMethod(String url, String method, Object... objects) {
        try {
            // The listener gets method instead of url as its third argument, which is the value
            // loadUrl passes there.
            HttpUtil.loadUrl(getActivity(), url,
                    new HttpResponseListener(getActivity(), this, method, true, true), objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
