// Stand-in for the com.framewidget framework (not served by any registry): web page screen hosted by TitleAct.
package com.framewidget.frg;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.framewidget.view.Headlayout;
import com.mdx.framework.activity.MFragment;
import com.mdx.framework.widget.ActionBar;

/**
 * Shows the page of the "url" extra, titled with the "title" extra.
 */
public class FrgPtDetail extends MFragment {

    private WebView webView;

    @Override
    protected void create(Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContextView(webView);
        String url = getActivity().getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar, Context context) {
        Headlayout headlayout = new Headlayout(context);
        headlayout.setTitle(getActivity().getIntent().getStringExtra("title"));
        headlayout.goBack(getActivity());
        actionBar.addView(headlayout);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
