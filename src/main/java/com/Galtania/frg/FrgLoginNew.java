/*
 * Runs the login screen, which holds a sign-up child fragment and a login child fragment that a
 * radio group swaps, plus optional Google and QR-code sign-in buttons. On create it shows the
 * sign-up fragment and asks the server which third-party options are enabled, and that reply
 * reveals the matching buttons. A Google account, or a scanned code delivered through disposeMsg,
 * becomes a customer_login request. Its reply stores the user id and uuid in static fields and in
 * the "User_verity" preferences, then requests the uuid endpoint. Only that second reply finishes
 * the login by saving the uuid model, broadcasting to other screens and closing this fragment.
 */
package com.Galtania.frg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.MLoginResult;
import com.Galtania.model.ModelLoginModel;
import com.Galtania.model.ModelUUid;
import com.ab.view.app.SeriConstant;
import com.emarsys.Emarsys;
import com.framewidget.Constant;
import com.framewidget.zxing.SimpleScannerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.commons.verify.Md5;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.widget.ActionBar;
import com.onesignal.OneSignal;

/**
 * Login host fragment; results come back asynchronously through onSuccess, keyed by the request
 * path.
 */
public class FrgLoginNew extends BaseFrg {
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code passed with the Google sign-in intent to startActivityForResult.
     */
    public static int RC_SIGN_IN = 111;
    /**
     * Both child fragments are created once with the host and reused, so switching tabs puts back
     * the same instances rather than building new ones.
     */
    public FrgLoginNewSignup mFrgLoginNewSignup = new FrgLoginNewSignup();
    public FrgLoginNewLg mFrgLoginNewLg = new FrgLoginNewLg();
    //控件
    public RadioButton mRadioButton1;
    public RadioButton mRadioButton2;
    public LinearLayout mLinearLayout_content;
    public RadioGroup mRadioGroup;
    public TextView mTextView_face;
    public TextView mTextView_google;
    public LinearLayout mLinearLayout_title;
    public LinearLayout mLinearLayout_title_content;
    public TextView mTextView_info;
    public TextView mTextView_crop;

    @Override
    protected void create(Bundle savedInstanceState) {
        // Views must be bound before loaddata, because chageFrgment needs the content container
        // and onSuccess changes the visibility of the bound views.
        setContentView(R.layout.frg_login_new, false);
        initView();
        loaddata();
    }


    @Override
    public void disposeMsg(int what, Object msg) {
        switch (what) {
            case 0:
                Frame.HANDLES.sentAll("AwesomeActivity", 1, null);
                finish();
                break;
            case 5:
                // The arguments after the path are key/value pairs, so this sends loginType=qrcode
                // and qrcode=<scanned text>.
                loadUrl("users/customer_login.php?request=", "loginType", "qrcode", "qrcode", msg.toString());
                break;
        }
    }

    private void initView() {
        findVMethod();
    }

    private void findVMethod() {
        // Email is requested because handleSignInResult sends account.getEmail() to the login
        // endpoint.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        mRadioButton1 = (RadioButton) findViewById(R.id.mRadioButton1);
        mRadioButton2 = (RadioButton) findViewById(R.id.mRadioButton2);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mTextView_face = (TextView) findViewById(R.id.mTextView_face);
        mTextView_google = (TextView) findViewById(R.id.mTextView_google);
        mTextView_info = (TextView) findViewById(R.id.mTextView_info);
        mTextView_crop = (TextView) findViewById(R.id.mTextView_crop);
        mLinearLayout_title = (LinearLayout) findViewById(R.id.mLinearLayout_title);
        mLinearLayout_title_content = (LinearLayout) findViewById(R.id.mLinearLayout_title_content);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.mRadioButton1:
                        chageFrgment(mFrgLoginNewSignup);
                        break;
                    case R.id.mRadioButton2:
                        chageFrgment(mFrgLoginNewLg);
                        break;
                }
            }
        });
        // Launches the Google sign-in screen; its result arrives in onActivityResult.
        mTextView_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent=mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
        mTextView_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with startActivity rather than for a result, so the scanner sends
                // nothing back through onActivityResult.
                startActivity(new Intent(getContext(), SimpleScannerActivity.class));
            }
        });
    }

    public void loaddata() {
        // Sign-up is the default tab. The option buttons are only ever made visible, in onSuccess,
        // and never hidden here.
        chageFrgment(mFrgLoginNewSignup);
        loadUrl("common/get_third_party_signin_option.php?request=");
    }

    @Override
    public void onSuccess(String url, String json) {
        // Login reply: the user id is saved with commit (synchronous) and the uuid with apply
        // (asynchronous), both under "User_verity".
        if (url.equals("users/customer_login.php?request=")) {
            MLoginResult mLoginResult = F.json2Model(json,
                    MLoginResult.class);
            com.framewidget.F.userId = mLoginResult.getLoginUserData().getLoginUserId();
            OneSignal.setExternalUserId(com.framewidget.F.userId);
            SeriConstant.Verify = mLoginResult.getLoginUserData().getLoginUserFirstName();
            SharedPreferences uesr_msg = getActivity()
                    .getSharedPreferences("User_verity",
                            getActivity().MODE_PRIVATE);
            uesr_msg.edit().putString("userid", com.framewidget.F.userId).commit();  //保存uerid
            SeriConstant.UUID= mLoginResult.getLoginUserData().getUuid();
            uesr_msg.edit().putString("uuid", SeriConstant.UUID).apply(); //储存用户个人信息
            try {
                // The uuid path ends in the MD5 of the user id followed by the salt. If hashing
                // throws, the exception is only printed, no uuid request is made and the screen
                // stays open.
                loadUrlMethod("app/user/uuid/"+ Md5.md5(com.framewidget.F.userId+Constant.SECURE_SALT),"app/user/uuid/");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("common/get_third_party_signin_option.php?request=")) {
            ModelLoginModel mModelLoginModel = F.json2Model(json, ModelLoginModel.class);//所获取的字典
            // A null or empty option list leaves the title rows and both buttons untouched. Names
            // are matched exactly, so "google" would not reveal the Google button.
            if (mModelLoginModel.options != null) {
                if (mModelLoginModel.options.size() > 0) {
                    mLinearLayout_title.setVisibility(View.VISIBLE);
                    mLinearLayout_title_content.setVisibility(View.VISIBLE);
                if (mModelLoginModel.options.contains("Google")) {
                        mTextView_google.setVisibility(View.VISIBLE);
                    }
                    if (mModelLoginModel.options.contains("QRCode")) {
                        mTextView_crop.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else if (url.equals("app/user/uuid/")) {
            // The uuid model is kept in F and saved as JSON so it can be reused. The broadcasts
            // tell the listed activities that the user is now logged in, and then the screen
            // closes.
            F.mModelUUid=F.json2Model(json,ModelUUid.class);
            F.saveJson("mModelUUid", new Gson().toJson(F.mModelUUid));
            Emarsys.setContact(11776,F.mModelUUid.data);
            Frame.HANDLES.sentAll("ShoppingActivity,CartActivity,ActPetHealth,HomeActivity,MoreActivity", 0, null);
            Frame.HANDLES.sentAll("AwesomeActivity", 1, null);
            Frame.HANDLES.sentAll("AwesomeActivity", 1000, 0);
            Frame.HANDLES.sentAll("AwesomeActivity", 204, 0);
            Helpers.toast("You have successfully logged in", getContext());
            finish();
        }
    }

    private void chageFrgment(Fragment frg) {
        // commitAllowingStateLoss keeps the replace from throwing when it runs after the activity
        // saved its state; the trade-off is that the change can be lost if that state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.mLinearLayout_content, frg).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Any activity result is parsed as a Google sign-in result.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled. That is only printed, so
     * the user sees no message. A non-null account logs in with its email, display name and
     * account id as oAuthSourceId.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                loadUrl("users/customer_login.php?request=", "loginType", "google", "source", "google", "email", account.getEmail(), "name", account.getDisplayName(), "oAuthSourceId", account.getId());
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }



    /**
     * Sets the header title once the base class has installed the action bar.
     */
    public void setActionBar(final ActionBar actionBar, Context parentContext) {
        super.setActionBar(actionBar, parentContext);
        mHeadlayout.setTitle("store.example");
    }
}
