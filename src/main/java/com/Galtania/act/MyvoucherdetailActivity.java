/*
 * Shows one campaign's details. onCreate reads a "voucherId" or "code" extra, sets up the WebView
 * and requests the campaign. onSuccess then renders the returned HTML description, the title, an
 * optional coloured message and a row of server-defined buttons. The WebView clients drive the
 * progress bar and window title while pages load. The back key steps back through the WebView
 * history before closing, and the view-all button opens MyvoucherActivity once a result with a
 * message has arrived.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.ButtonArray;
import com.Galtania.model.MyvoucherResult;
import com.ab.util.AbJsonUtil;

public class MyvoucherdetailActivity extends AbActivity implements
		View.OnClickListener {

	private Button btn_viewall;
	private ImageView topButton;
	private WebView mWebView = null;
	private ProgressBar mProgressBar = null;
	private String voucherId, code;
	private TextView vouchermessage, topTv;
	private Context context;
	private LinearLayout lin_viewall;
	MyvoucherResult myvoucherresult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myvoucherdetail_web);
		context = this;
		voucherId = getIntent().getStringExtra("voucherId");
		code = getIntent().getStringExtra("code");
		// initView must run before the settings below, since it assigns mWebView and mProgressBar,
		// which would otherwise still be null.
		initView();
		setClick();
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		// Wide viewport plus overview mode lays the page out at its own width and then zooms it
		// out to fit the screen.
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultFontSize(16);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// The bar is shown at each page start and hidden at each finish, so it is visible
				// only while a load is in progress.
				mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			// 让浏览器能够接收来自网页的提示消息，包括警告，确定，和提示窗口
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			// 让浏览器接收来自网页的警告信息，并让用户来确定，确认或取消
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			// 让浏览器接收来自一个网页的提示，让用户提供输入，然后把输入的结果交回到网页程序中
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 设置加载进度
				mProgressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 设置标题
				setTitle(title);
				super.onReceivedTitle(view, title);
			}

		});
		// voucherId wins when both extras are present; with neither, no request is sent and the
		// page stays empty.
		if (!TextUtils.isEmpty(voucherId)) {
			loadUrl("campaign/get_campaign_details.php?request=", "campaignId", voucherId);
		} else if (!TextUtils.isEmpty(code)) {
			loadUrl("campaign/get_campaign_details.php?request=", "code", code);
		}
	}

	public void initView() {

		topButton = (ImageView) findViewById(R.id.topButton);
		mWebView = (WebView) findViewById(R.id.webView);
		vouchermessage = (TextView) findViewById(R.id.vouchermessage);
		btn_viewall = (Button) findViewById(R.id.btn_viewall);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		lin_viewall = (LinearLayout) findViewById(R.id.lin_viewall);
		topTv = (TextView) findViewById(R.id.topTv);
	}

	public void setClick() {
		topButton.setOnClickListener(this);
		btn_viewall.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here. For example, after following a link in the description it returns
		// to the description, and only when there is no history left does it close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 按钮返回上一级
	 */
	private void back() {

		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_viewall) {

			// Both a parsed result and a non-null message are required; before onSuccess has run,
			// or when message is null, this button closes the screen instead. No "type" extra is
			// passed, so the list falls back to "user".
			if (myvoucherresult != null
					&& myvoucherresult.campaignArray.message != null) {
				startActivity(new Intent(context,
						MyvoucherActivity.class));
			} else {
				finish();
			}

		} else if (id == R.id.topButton) {

			finish();

		}

	}

	@Override
	public void onSuccess(String url, String content) {
		if (url.equals("campaign/get_campaign_details.php?request=")) {

			myvoucherresult = AbJsonUtil.fromJson(content,
					MyvoucherResult.class);
			// Turns HTML entities back into markup; "&amp;" is replaced last so "&amp;lt;" ends as
			// "&lt;" and not "<".
			String html = myvoucherresult.campaignArray.campaignDescription
					.replaceAll("&quot;", "\"").replaceAll("&apos;", "'")
					.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("&amp;", "&");
			// A null base URL loads the page as about:blank, so relative links and image paths in
			// the description do not resolve to a server.
			mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			topTv.setText(myvoucherresult.campaignArray.campaignTitle);
			// The message view hides only when both text and colour are empty; e.g. a colour with
			// no text still shows the view, with its layout text in that colour.
			if (TextUtils.isEmpty(myvoucherresult.campaignArray.message)
					&& TextUtils
							.isEmpty(myvoucherresult.campaignArray.messageColor)) {
				vouchermessage.setVisibility(View.GONE);
			} else {
				vouchermessage.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(myvoucherresult.campaignArray.message)) {
				vouchermessage.setText(myvoucherresult.campaignArray.message);
			}
			if (!TextUtils
					.isEmpty(myvoucherresult.campaignArray.messageColor)) {
				// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
				// IllegalArgumentException for other strings.
				vouchermessage
						.setTextColor(Color
								.parseColor(myvoucherresult.campaignArray.messageColor));
			}

			// Clearing first keeps a repeated response from adding a second set of buttons.
			lin_viewall.removeAllViews();
			for (int i = 0; i < myvoucherresult.buttonArray.size(); i++) {
				// 循环遍历button添加到布局中
				final ButtonArray array = myvoucherresult.buttonArray.get(i);
				TextView textview = new TextView(this);
				textview.setText(array.buttonName);
				textview.setGravity(Gravity.CENTER);
				textview.setTextColor(Color.parseColor(array.buttonFontColor));
				textview.setBackgroundColor(Color
						.parseColor(array.buttonBGColor));
				textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						F
								.go2Where(array.landingType,
										array.landingData,
										MyvoucherdetailActivity.this);
					}
				});
				// Equal weight 1 splits lin_viewall's space evenly among the buttons along its
				// orientation; e.g. three buttons get a third each.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				lin_viewall.addView(textview, layoutParams);

			}
		}

	}
}
