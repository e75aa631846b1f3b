/*
 * Shows an account settings screen. On creation it loads the user's setting preferences from the
 * server and renders one Set row per preference, and it also shows the app's version name and a
 * live-chat toggle. Server replies come back through onSuccess, which branches on the request path
 * string, so each path passed to loadUrlJson or loadUrl must match a branch there exactly. Saving
 * sends the fetched preference list back and closes the screen when the reply arrives. Logging out
 * clears the stored identity and third-party sessions before opening the login screen.
 */
package com.Galtania.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.BeanBase;
import com.Galtania.bean.BeanUpdateSet;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.item.Set;
import com.Galtania.model.ModelSet;
import com.ab.view.app.SeriConstant;
import com.emarsys.Emarsys;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;
import com.onesignal.OneSignal;

public class ZhanghaosetActivity extends AbActivity implements View.OnClickListener {

    private LinearLayout mLinearLayout_content;
    private ImageView btn_back;
    private TextView fabu;

    private TextView version;
    private Button logout;
    /**
     * Null until the get_setting_preference reply arrives; the save button does nothing while it
     * is null.
     */
    private ModelSet modelSet;
    private ImageView mImageView_liveChat;
    private ImageView mImageView_livechat;
    private RelativeLayout mRelativeLayout_liveChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wodeset_list);
        initView();
        setClick();

        // The request body is an empty BeanBase serialized to JSON, and the reply is handled in
        // the matching onSuccess branch.
        loadUrlJson("users/get_setting_preference.php?request=", new Gson().toJson(new BeanBase()));
    }

    @Override
    public void onSuccess(String url, String result) {
        // The branch for this path is empty, so its reply is ignored here.
        if (url.equals("common/get_device_location_data.php?request=")) {

        } else if (url.equals("users/update_setting_preference.php?request=")) {
            finish();
        } else if (url.equals("users/get_setting_preference.php?request=")) {
            modelSet = F.json2Model(result, ModelSet.class);
            // Clearing first keeps rows from an earlier load from being duplicated when this reply
            // is handled again.
            mLinearLayout_content.removeAllViews();
            for (ModelSet.PreferenceDTO preference : modelSet.preference) {
                Set set = new Set(this);
                set.set(preference);
                mLinearLayout_content.addView(set);
            }
        } else if (url.equals("users/customer_logout.php?request=")) {

            // Blanks the stored verify, userid and uuid values in the User_verity preferences and
            // their in-memory copies, so later checks of SeriConstant.UUID treat the user as
            // logged out.
            SharedPreferences share = getSharedPreferences("User_verity", Activity.MODE_PRIVATE);
            share.edit().putString("verify", "").putString("userid", "").commit();
            com.framewidget.F.userId = "";
            share.edit().putString("verify", "").putString("uuid", "").commit();
            SeriConstant.UUID = "";

            // 清除onesignal的 userId
            OneSignal.removeExternalUserId();

            // 清空与Emarsys关联的联系人
            Emarsys.clearContact();
            // 取消关联登录信息
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(ZhanghaosetActivity.this);
            // Google sign-out is attempted only when a Google account is currently signed in on
            // this device.
            if (account != null) {
                GoogleSignInOptions googleSignInOptions =
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();
                GoogleSignInClient client = GoogleSignIn.getClient(ZhanghaosetActivity.this, googleSignInOptions);
                client.signOut();  // 调用signout方法
            }

            // Sends message 0 to handlers registered under the AwesomeActivity name, then opens
            // the login screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
            Frame.HANDLES.sentAll("AwesomeActivity", 0, null);
            Helpers.startActivity(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class);
            finish();
            return;
        }
    }

    public void initView() {
        mImageView_liveChat = (ImageView) findViewById(R.id.mImageView_liveChat);
        mRelativeLayout_liveChat = (RelativeLayout) findViewById(R.id.mRelativeLayout_liveChat);
        mImageView_livechat = (ImageView) findViewById(R.id.mImageView_livechat);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        logout = (Button) findViewById(R.id.logout);
        fabu = (TextView) findViewById(R.id.fabu);
        version = (TextView) findViewById(R.id.version);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);

        // If the package lookup fails, getVersionCode returns an empty string and the label reads
        // just "Version:V".
        version.setText("Version:V" + getVersionCode(this));

        // The toggle is selected only when the string flag F.isLiveChatOpen equals "true".
        mImageView_livechat.setSelected(F.isLiveChatOpen.equals("true"));
        // 如果livechat功能关闭了,那么相应的livechat UI都隐藏
        if (F.isLiveChatOpenShow.equals("false")) {
            mRelativeLayout_liveChat.setVisibility(View.GONE);
            mImageView_liveChat.setVisibility(View.GONE);
        }
    }

    public void setClick() {
        btn_back.setOnClickListener(this);
        logout.setOnClickListener(this);
        mImageView_livechat.setOnClickListener(this);
        fabu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fabu:
                if (modelSet == null) {
                    break;
                }
                // Sends the preference list held in modelSet; the screen closes only once the
                // update reply arrives in onSuccess.
                loadUrlJson("users/update_setting_preference.php?request=", new Gson().toJson(new BeanUpdateSet(modelSet.preference)));
                break;
            case R.id.logout:
                loadUrl("users/customer_logout.php?request=");
                break;
            case R.id.mImageView_livechat:
                // Flips the flag so that "true" becomes "false" and any other value becomes
                // "true". The new value is then persisted, the toggle is redrawn, message 1000
                // goes to AwesomeActivity handlers, and the floating button's setVisibility is
                // called.
                F.isLiveChatOpen = F.isLiveChatOpen.equals("true") ? "false" : "true";
                F.saveJson("isLiveChatOpen", F.isLiveChatOpen);
                mImageView_livechat.setSelected(F.isLiveChatOpen.equals("true"));
                Frame.HANDLES.sentAll("AwesomeActivity", 1000, 0);
                mFlotButton.setVisibility();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //获取当前应用的版本号
    public String getVersionCode(Context context) {
        // Builds its result from the package's versionName, so a null versionName yields the text
        // "null". On NameNotFoundException the trace is printed and an empty string is returned.
        String version = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            version += pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
