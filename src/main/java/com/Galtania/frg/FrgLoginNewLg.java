/*
 * Signs a user in from an email and password form and then fetches a uuid record for that user.
 * The user taps the submit text or presses Done, Next or Go on the keyboard, and the login request
 * is posted with location and device fields read from SeriConstant. onSuccess tells the two
 * replies apart by their url key. The login reply stores the user id and uuid in static fields and
 * preferences, then starts a second request signed with an MD5 of that id. The second reply is
 * saved and announced to open screens. onFail shows errors in a text view, and onSuccess hides it
 * again.
 */
package com.Galtania.frg;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.MLoginResult;
import com.Galtania.model.ModelUUid;
import com.Galtania.utils.TextUtil;
import com.ab.view.app.SeriConstant;
import com.emarsys.Emarsys;
import com.framewidget.Constant;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.commons.verify.Md5;
import com.mdx.framework.utility.Helpers;
import com.onesignal.OneSignal;

public class FrgLoginNewLg extends BaseFrg {
    public TextView mTextView_content, mTextView_sp, mTextView_error;
    public EditText mEditText_name, mEditText_code;
    public ImageView mImageView_name, mImageView_name_line, mImageView_code, mImageView_code_line, mImageView_kan;
    public LinearLayout mLinearLayout_name, mLinearLayout_code;
    /**
     * True while the password is masked; the next tap on the eye icon reveals it, and every tap
     * flips the value.
     */
    public boolean isChecked = true;
    public TextView textView3;

    @Override
    protected void create(Bundle savedInstanceState) {
        // Views are bound in initView before loaddata runs, so the listeners exist once the layout
        // is shown.
        setContentView(R.layout.frg_login_new_lg, false);
        initView();
        loaddata();
    }

    @Override
    public void onFail(String url, String errinfo) {
        // Called both by the network layer and by login's own checks, which pass an empty url. The
        // error stays visible until the next successful response.
        mTextView_error.setVisibility(View.VISIBLE);
        mTextView_error.setText(errinfo);
    }

    private void initView() {
        findVMethod();
    }

    private void findVMethod() {
        mTextView_error = (TextView) findViewById(R.id.mTextView_error);
        textView3 = (TextView) findViewById(R.id.textView3);
        mLinearLayout_name = (LinearLayout) findViewById(R.id.mLinearLayout_name);
        mImageView_name = (ImageView) findViewById(R.id.mImageView_name);
        mImageView_name_line = (ImageView) findViewById(R.id.mImageView_name_line);
        mEditText_name = (EditText) findViewById(R.id.mEditText_name);

        mLinearLayout_code = (LinearLayout) findViewById(R.id.mLinearLayout_code);
        mImageView_code = (ImageView) findViewById(R.id.mImageView_code);
        mImageView_code_line = (ImageView) findViewById(R.id.mImageView_code_line);
        mEditText_code = (EditText) findViewById(R.id.mEditText_code);

        mTextView_sp = (TextView) findViewById(R.id.mTextView_sp);
        mTextView_content = (TextView) findViewById(R.id.mTextView_content);
        mImageView_kan = (ImageView) findViewById(R.id.mImageView_kan);
        // OR-ing the flag keeps the paint's existing flags instead of replacing them.
        mTextView_content.getPaint().setFlags(mTextView_content.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线

        // Toggles password visibility
        mImageView_kan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A true value switches to the visible-password variation and the second icon.
                // setSelection then puts the cursor back at the end of the text after the input
                // type changes.
                if (isChecked) {
                    mEditText_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mImageView_kan.setImageResource(R.drawable.mima2);
                    mEditText_code.setSelection(mEditText_code.getText().length());
                } else {
                    mEditText_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mImageView_kan.setImageResource(R.drawable.mima1);
                    mEditText_code.setSelection(mEditText_code.getText().length());
                }
                // Flipped after either branch, so the flag always matches the mode just applied.
                isChecked = !isChecked;
            }
        });

        mTextView_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mTextView_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helpers.startActivity(getContext(), FrgLoginNewForget.class, TitleAct.class);
            }
        });
        mEditText_code
                .setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(
                            android.widget.TextView v, int actionId, KeyEvent event) {
                        // Done, Next and Go all submit the form. Any other action returns false so
                        // the default editor handling still runs.
                        if ((actionId == EditorInfo.IME_ACTION_DONE)
                                || (actionId == EditorInfo.IME_ACTION_NEXT)
                                || (actionId == EditorInfo.IME_ACTION_GO)) {
                            login();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Checks the name and then the password. The first field that TextUtil.isEmpty rejects shows a
     * toast and the error text, and no request is sent.
     */
    public void login() {
        if (TextUtil.isEmpty(mEditText_name.getText().toString())) {
            Helpers.toast("Account cannot be empty", getContext());
            onFail("", "Account cannot be empty");
            return;
        }
        if (TextUtil.isEmpty(mEditText_code.getText().toString())) {
            Helpers.toast("Password cannot be empty", getContext());
            onFail("", "Password cannot be empty");
            return;
        }

        // After the path come alternating key and value pairs. The location and token values are
        // whatever SeriConstant holds at the moment of the tap, and loginType is always the fixed
        // value bpp.
        loadUrl("users/customer_login.php?request=",
                "email", mEditText_name.getText().toString(),
                "password", mEditText_code.getText().toString(),
                "subAdministrativeArea", SeriConstant.subAdministrativeArea,
                "administrativeArea", SeriConstant.administrativeArea,
                "country", SeriConstant.country,
                "postalCode", SeriConstant.postalCode,
                "locality", SeriConstant.city,
                "latitude", SeriConstant.latitude,
                "longitude", SeriConstant.lontitude,
                "loginType", "bpp",
                "deviceToken", SeriConstant.deviceToken,
                "deviceType", SeriConstant.deviceType,
                "pushNotificationToken", SeriConstant.ntoken,
                "oneSignalPlayerId", SeriConstant.oneSignalPlayerId,
                "oneSignalAppId", SeriConstant.oneSignalAppId
        );
    }

    @Override
    public void onSuccess(String url, String content) {
        mTextView_error.setVisibility(View.INVISIBLE);
        // The same path string passed to loadUrl is the key that selects this branch.
        if (url.equals("users/customer_login.php?request=")) {
            MLoginResult result = F.json2Model(content, MLoginResult.class);
            // The user id is shared three ways: the static field, the push SDK's external user id,
            // and the private preferences file under userid.
            com.framewidget.F.userId = result.getLoginUserData().getLoginUserId();
            OneSignal.setExternalUserId(com.framewidget.F.userId);
            SeriConstant.Verify = result.getLoginUserData().getLoginUserFirstName();
            SharedPreferences mPref2 = getActivity().getSharedPreferences("User_verity", Activity.MODE_PRIVATE);
            // userid is saved with commit, which blocks until it is written, while uuid below uses
            // apply, which writes in the background.
            mPref2.edit().putString("userid", com.framewidget.F.userId).commit();
            SeriConstant.UUID = result.getLoginUserData().getUuid();
            mPref2.edit().putString("uuid", SeriConstant.UUID).apply();


            try {
                // The signature is the MD5 of the user id followed by the salt, and it is appended
                // to the path. Any exception is only printed, so the uuid step and the screen
                // notifications are skipped with no message to the user.
                final String md5Sign = com.mdx.framework.commons.verify.Md5.md5(com.framewidget.F.userId + Constant.SECURE_SALT);
                // onSuccess matches the unsigned path given as the second argument, not the signed
                // path.
                loadUrlMethod("app/user/uuid/" + md5Sign, "app/user/uuid/");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("app/user/uuid/")) {
            // The parsed model is kept in F.mModelUUid and also saved as JSON under the key
            // mModelUUid.
            F.mModelUUid = F.json2Model(content, ModelUUid.class);
            F.saveJson("mModelUUid", new Gson().toJson(F.mModelUUid));

            Emarsys.setContact(11776, F.mModelUUid.data);
            // Notify open screens that the user has logged in
            Frame.HANDLES.sentAll("ShoppingActivity,CartActivity,ActPetHealth,HomeActivity,MoreActivity,FrgLoginNew", 0, null);
            // These messages go out only after the uuid model has been stored. The codes 1000 and
            // 204 are sent to the same target in that order.
            Frame.HANDLES.sentAll("AwesomeActivity", 1000, 0);
            Frame.HANDLES.sentAll("AwesomeActivity", 204, 0);
        }
    }

    public void loaddata() {

    }
}
