/*
 * Shows the membership points-system page and lets the user join the club. Each onCreate and
 * onResume calls loadUrl for the points-system data. onSuccess fills the banner image, renders the
 * returned HTML in a WebView and stores the banner popup's image, title and text. Tapping the
 * banner sends a user without a UUID to the login screen; otherwise join() posts a join request
 * via getServiceV2 and subscribe. joinSuccess or handleError then hides the progress dialog and
 * shows MemberJoinPopup built from the stored popup fields, or a toast.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MembershipResult;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.item.MemberJoinPopup;
import com.Galtania.model.BaseResult;
import com.Galtania.model.CartRequest;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.app.SeriConstant;
import com.framewidget.F;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.imageview.MImageView;
import com.mdx.framework.utility.Helpers;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

public class MembershipPage extends AbActivity {
    private MImageView iconBanner;
    private WebView htmlText;
    private String icon;
    private String title;
    private String text;
    private TextView back;
    private ImageView topButton;

    //for join popup
    private String imagePopup;
    private String titlePopup;
    private String textPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_page_layout, false);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the page is fetched on first start as well
        // as when returning from login or the details screen.
        initData();
    }

    private void initViews() {
        iconBanner = (MImageView) findViewById(R.id.banner);
        htmlText = (WebView) findViewById(R.id.html);
        back = (TextView)findViewById(R.id.back);
        topButton=(ImageView)findViewById(R.id.topButton);

        WebSettings webSettings = htmlText.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // JavaScript and DOM/database storage are on for the server HTML. Mixed content is
        // blocked, and remote debugging of WebView contents is turned off process-wide.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        htmlText.setWebChromeClient(new WebChromeClient());
        htmlText.setWebViewClient(new WebViewClient());
        WebView.setWebContentsDebuggingEnabled(false);

        iconBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty UUID means no signed-in user, so login opens with
                // FLAG_ACTIVITY_CLEAR_TOP instead of sending a join request.
                if (TextUtil.isEmpty(SeriConstant.UUID)) {
                    Helpers.startActivity(MembershipPage.this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class);
                } else {
                    join();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        loadUrl("app/users/membership/points-system?uuid="+SeriConstant.UUID);
    }

    @Override
    public void onSuccess(String url, String result) {
            if(url.startsWith("app/users/membership/points-system?uuid=")){
            MembershipResult membershipResult= AbJsonUtil.fromJson(result, MembershipResult.class);
            // Only a result of 1 updates the page; any other value leaves the current banner and
            // HTML as they are.
            if(membershipResult.getResult()==1){
                icon = membershipResult.getBanner().getPopup().getImage();
                title = membershipResult.getBanner().getPopup().getTitle();
                text = membershipResult.getBanner().getPopup().getText();

                iconBanner.setObj(membershipResult.getBanner().getUrl());
                // A null base URL gives the HTML no origin, so it can only reach absolute URLs.
                htmlText.loadDataWithBaseURL(null, membershipResult.getHtml(), "text/html", "UTF-8", null);

                imagePopup = membershipResult.getBanner().getPopup().getImage();
                titlePopup = membershipResult.getBanner().getPopup().getTitle();
                textPopup = membershipResult.getBanner().getPopup().getText();
            }
        }
    }

    private void joinPopup(String titlePopup,String textPopup,String imagePopup){
        final MemberJoinPopup dialogCartPopup=new MemberJoinPopup(MembershipPage.this);
        dialogCartPopup.setTitle(titlePopup);
        dialogCartPopup.setText(textPopup);
        dialogCartPopup.setIcon(imagePopup);
        // The first button dismisses the dialog and reloads the points-system data to refresh the
        // page. The second dismisses it and opens MembershipDetails.
        dialogCartPopup.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCartPopup.getDialog().dismiss();
                loadUrl("app/users/membership/points-system?uuid="+SeriConstant.UUID);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCartPopup.getDialog().dismiss();
                Intent intent=new Intent(MembershipPage.this,MembershipDetails.class);
                startActivity(intent);
            }
        });
    }

    private void join() {
        showDialog();
        CartRequest cartRequest = new CartRequest();
        cartRequest.setUuid(SeriConstant.UUID);
        cartRequest.setDeviceToken(SeriConstant.deviceToken);

        // Sends the UUID and device token with a bearer token from F.auth. showDialog here is
        // paired with hideDialog in both joinSuccess and handleError.
        subscribe(getServiceV2().join(cartRequest, "Bearer "+ F.auth), joinSuccess, handleError);
    }


    private final Consumer<BaseResult> joinSuccess = baseResult -> {
        hideDialog();
        // The body's status field, not the HTTP code, decides success; for example, a status of
        // 400 shows the server's message as a toast.
        if (baseResult.status == 200) {
            joinPopup(titlePopup, textPopup, imagePopup);
        } else {
            AbToastUtil.showToast(MembershipPage.this, baseResult.message);
        }
    };

    protected Consumer<Throwable> handleError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            hideDialog();

            if (throwable instanceof HttpException) {
                HttpException response = (HttpException) throwable;
                // HTTP 403 is taken as an existing membership and shows the popup with a fixed
                // title and empty text. Every other error, HTTP or not, falls through to the
                // generic toast.
                if (response.code() == 403) {
                    joinPopup("You already joined FurEver club", "", imagePopup);
                    return;
                }
            }
            AbToastUtil.showToast(MembershipPage.this, "Request failed, please try again");
        }
    };
}
