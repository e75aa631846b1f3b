package com.Galtania.act;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * One page of DescriptionActivity: the "description" HTML in a web view. It runs embedded through
 * LocalActivityManager, and its window's decor view becomes the pager page.
 */
public class DescriptionWebActivity extends AbActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        String description = getIntent().getStringExtra("description");
        webView.loadDataWithBaseURL(null, description == null ? "" : description, "text/html",
                "utf-8", null);
        setContentView(webView);
    }
}
