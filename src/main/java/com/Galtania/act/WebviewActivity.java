/*
 * Content reaches the web view by one of two paths, and both end in show. A blog slug starts a
 * request whose onSuccess parses a ModelBlog. Otherwise redirectContent is shown at once.
 * titleText is shared by onCreate, the chrome client and onSuccess, so a title that was passed in
 * or fetched wins over the page's own. Back walks the web view's history before leaving the
 * screen.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.ModelBlog;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;

/**
 * Shows "redirectContent" (a URL, or HTML otherwise) under the "title" extra. With a
 * "blogSlugString" the blog is fetched from app/blogs/&lt;slug&gt; and its title and content shown.
 */
public class WebviewActivity extends AbActivity {

    private ImageView topButton;
    private TextView title;
    private WebView webView;
    /**
     * When this is null or empty, onReceivedTitle may show the page title. onSuccess overwrites it
     * with the blog title.
     */
    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        topButton = (ImageView) findViewById(R.id.topButton);
        title = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = getIntent().getStringExtra("title");
        title.setText(titleText);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links stay in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A page's own title is shown only when none was passed in.
                if (TextUtil.isEmpty(titleText)) {
                    title.setText(pageTitle);
                }
            }
        });

        String slug = getIntent().getStringExtra("blogSlugString");
        if (!TextUtil.isEmpty(slug)) {
            loadUrl("app/blogs/" + slug);
        } else {
            show(getIntent().getStringExtra("redirectContent"));
        }
    }

    private void show(String content) {
        if (TextUtil.isEmpty(content)) {
            return;
        }
        // Any text beginning with http, https included, is loaded as a URL. Something like
        // "<p>Hi</p>" is rendered as HTML with a null base URL, so relative links in it have no
        // base to resolve against.
        if (content.startsWith("http")) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onSuccess(String url, String content) {
        // The path passed to loadUrl ends with the slug, so only its prefix is compared.
        if (url.startsWith("app/blogs/")) {
            ModelBlog blog = AbJsonUtil.fromJson(content, ModelBlog.class);
            if (blog != null && blog.data != null) {
                // The blog title is also stored in titleText, so a later onReceivedTitle does not
                // replace it unless the blog title is empty.
                titleText = blog.data.title;
                title.setText(titleText);
                show(blog.data.content);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
