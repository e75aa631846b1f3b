/*
 * Runs a two-step password reset. In the first panel the user enters an account and taps send,
 * which requests a verification code; the reply is stored in mModelCode and starts a 60-second
 * countdown on the send button. The next button compares the typed code with mModelCode.verifyCode
 * on the device and, if they match, swaps in the second panel. There the new password is checked
 * (present, at least 6 characters, confirmed) and posted together with the account and code. The
 * server's reply is handled like a login: it stores the user id and uuid, broadcasts to other
 * screens and closes. Every validation and network error goes to onFail's error line, and any
 * successful reply hides it.
 */
package com.Galtania.frg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.MLoginResult;
import com.Galtania.model.ModelCode;
import com.Galtania.model.Modeldata;
import com.Galtania.utils.TextUtil;
import com.ab.view.app.SeriConstant;
import com.mdx.framework.Frame;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.widget.ActionBar;

/**
 * Forgot-password fragment; replies are dispatched by request path in onSuccess.
 */
public class FrgLoginNewForget extends BaseFrg {
    //控件
    public LinearLayout mLinearLayout_one;
    public LinearLayout mLinearLayout_name;
    public ImageView mImageView_name;
    public ImageView mImageView_name_line;
    public EditText mEditText_name;
    public LinearLayout mLinearLayout_code;
    public ImageView mImageView_code;
    public ImageView mImageView_code_line;
    public EditText mEditText_code;
    public TextView mTextView_send;
    public TextView mTextView_sp;
    public TextView mTextView_content;

    public LinearLayout mLinearLayout_two;
    public LinearLayout mLinearLayout_code2;
    public ImageView mImageView_code2;
    public ImageView mImageView_code_line2;
    public EditText mEditText_code2;
    public ImageView mImageView_kan_code;
    public LinearLayout mLinearLayout_code3;
    public ImageView mImageView_code3;
    public ImageView mImageView_code_line3;
    public EditText mEditText_code3;
    public ImageView mImageView_kan_code3;
    public TextView mTextView_sp2;
    public TextView mTextView_title;
    public TextView mTextView_error;
    /**
     * True while the new-password field is masked, so the next tap reveals it. Each tap flips it,
     * and isChecked2 does the same for the confirmation field.
     */
    public boolean isChecked = true;
    public boolean isChecked2 = true;
    private Handler handler;
    /**
     * Seconds left before the send button works again; reset to 60 before each send request.
     */
    private int times = 60;
    /**
     * Kept so onDestroy can cancel the pending countdown tick.
     */
    private Runnable runnable;

    /**
     * Null until a code has been sent, and the next button rejects every code while it is null.
     */
    public ModelCode mModelCode;

    @Override
    protected void create(Bundle savedInstanceState) {
        // Views are bound before loaddata, because the reply to that request fills mTextView_title
        // and mTextView_content.
        setContentView(R.layout.frg_login_new_forget, false);
        initView();
        loaddata();
    }

    @Override
    public void onFail(String url, String error) {
        mTextView_error.setVisibility(View.VISIBLE);
        mTextView_error.setText(error);
    }

    private void initView() {
        findVMethod();
    }

    private void findVMethod() {
        mTextView_error = (TextView) findViewById(R.id.mTextView_error);
        mLinearLayout_one = (LinearLayout) findViewById(R.id.mLinearLayout_one);
        mLinearLayout_name = (LinearLayout) findViewById(R.id.mLinearLayout_name);
        mImageView_name = (ImageView) findViewById(R.id.mImageView_name);
        mImageView_name_line = (ImageView) findViewById(R.id.mImageView_name_line);
        mEditText_name = (EditText) findViewById(R.id.mEditText_name);
        mLinearLayout_code = (LinearLayout) findViewById(R.id.mLinearLayout_code);
        mImageView_code = (ImageView) findViewById(R.id.mImageView_code);
        mImageView_code_line = (ImageView) findViewById(R.id.mImageView_code_line);
        mEditText_code = (EditText) findViewById(R.id.mEditText_code);
        mTextView_send = (TextView) findViewById(R.id.mTextView_send);
        mTextView_sp = (TextView) findViewById(R.id.mTextView_sp);
        mTextView_content = (TextView) findViewById(R.id.mTextView_content);

        mLinearLayout_two = (LinearLayout) findViewById(R.id.mLinearLayout_two);
        mLinearLayout_code2 = (LinearLayout) findViewById(R.id.mLinearLayout_code2);
        mImageView_code2 = (ImageView) findViewById(R.id.mImageView_code2);
        mImageView_code_line2 = (ImageView) findViewById(R.id.mImageView_code_line2);
        mEditText_code2 = (EditText) findViewById(R.id.mEditText_code2);
        mImageView_kan_code = (ImageView) findViewById(R.id.mImageView_kan_code);
        mLinearLayout_code3 = (LinearLayout) findViewById(R.id.mLinearLayout_code3);
        mImageView_code3 = (ImageView) findViewById(R.id.mImageView_code3);
        mImageView_code_line3 = (ImageView) findViewById(R.id.mImageView_code_line3);
        mEditText_code3 = (EditText) findViewById(R.id.mEditText_code3);
        mImageView_kan_code3 = (ImageView) findViewById(R.id.mImageView_kan_code3);
        mTextView_sp2 = (TextView) findViewById(R.id.mTextView_sp2);
        mTextView_title = (TextView) findViewById(R.id.mTextView_title);
        // Switches the field between visible and masked text with the matching eye icon. Setting
        // the input type can move the cursor, so it is put back at the end of the text.
        mImageView_kan_code.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isChecked) {
                    mEditText_code2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mImageView_kan_code.setImageResource(R.drawable.mima2);
                    mEditText_code2.setSelection(mEditText_code2.getText().length());//保存位置

                } else {
                    mEditText_code2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mImageView_kan_code.setImageResource(R.drawable.mima1);
                    mEditText_code2.setSelection(mEditText_code2.getText().length());//保存位置
                }
                isChecked = !isChecked;
            }
        });
        mImageView_kan_code3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isChecked2) {
                    mEditText_code3.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mImageView_kan_code3.setImageResource(R.drawable.mima2);
                    mEditText_code3.setSelection(mEditText_code3.getText().length());//保存位置
                } else {
                    mEditText_code3.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mImageView_kan_code3.setImageResource(R.drawable.mima1);
                    mEditText_code3.setSelection(mEditText_code3.getText().length());//保存位置
                }
                isChecked2 = !isChecked2;
            }
        });
        mTextView_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The account is required because it is sent as the username.
                if (TextUtil.isEmpty(mEditText_name.getText().toString())) {
                    Helpers.toast("Account cannot be empty", getContext());
                    onFail("", "Account cannot be empty");
                    return;
                }
                // The countdown is reset here but starts only when the send reply arrives, in
                // onSuccess.
                times=60;
                loadUrl("users/reset_password_send_verification.php?request=","username",mEditText_name.getText().toString());
            }
        });
        mTextView_sp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtil.isEmpty(mEditText_name.getText().toString())) {
                    Helpers.toast("Account cannot be empty", getContext());
                    onFail("", "Account cannot be empty");
                    return;
                }
                if (TextUtil.isEmpty(mEditText_code.getText().toString())) {
                    Helpers.toast("Verification code cannot be empty", getContext());
                    onFail("", "Verification code cannot be empty");
                    return;
                }
                // "" + verifyCode turns the stored code into a string whatever its type, so a
                // server code of 4821 matches the typed text "4821".
                if (mModelCode != null && mEditText_code.getText().toString().equals("" + mModelCode.verifyCode)) {
                    mLinearLayout_one.setVisibility(View.GONE);
                    mLinearLayout_two.setVisibility(View.VISIBLE);
                } else {
                    Helpers.toast("VerifyCode do not match!", getContext());
                    onFail("", "VerifyCode do not match!");
                }
            }
        });
        mTextView_sp2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: "abc12" (5 characters) is
                // rejected for length, while "abc123" passes on to the confirmation checks.
                if (TextUtil.isEmpty(mEditText_code2.getText().toString())) {
                    Helpers.toast("Please Enter new password!", getContext());
                    onFail("", "Please Enter new password!");
                    return;
                }
                if (mEditText_code2.getText().toString().length()<6) {
                    Helpers.toast("Passwords must be at least 6 characters!", getContext());
                    onFail("", "Passwords must be at least 6 characters!");
                    return;
                }
                if (TextUtil.isEmpty(mEditText_code3.getText().toString())) {
                    Helpers.toast("Please Re-enter new password!", getContext());
                    onFail("", "Please Re-enter new password!");
                    return;
                }
                if (!mEditText_code3.getText().toString().equals(mEditText_code2.getText().toString())) {
                    Helpers.toast("Password do not match!", getContext());
                    onFail("", "Password do not match!");
                    return;
                }
                // The account and code still come from the first panel's fields, which keep their
                // text while that panel is hidden.
                loadUrl("users/reset_password.php?request=","username",mEditText_name.getText().toString(),"verifyCode",mEditText_code.getText().toString(),"password",mEditText_code2.getText().toString());
            }
        });
    }

    /**
     * The first run happens at once and turns 60 into "59s" while disabling the button; each run
     * then schedules the next one second later. When times is 1 the run shows "0s", and the run
     * after that sees 0 and restores "Send Code", the green background and clicking, about 60
     * seconds in all.
     */
    private void doTimer() {
        handler = new Handler();
        handler.post(runnable = new Runnable() {
            public void run() {
                if (times > 0) {
                    times--;
                    mTextView_send.setText(times + "s");
                    mTextView_send.setClickable(false); //设置不可点击
                    mTextView_send.setBackgroundResource(R.drawable.shape_gray2);
                    handler.postDelayed(runnable, 1000);//每隔1s执行
                } else if (times == 0) {
                    mTextView_send.setClickable(true);
                    mTextView_send.setText("Send Code");
                    mTextView_send.setBackgroundResource(R.drawable.shape_green);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    public void loaddata() {
        // Fetches the title and explanation text shown in the first panel.
        loadUrl("users/get_login_signup_text.php?request=");
    }

    @Override
    public void onSuccess(String url, String json) {
        // Any successful reply clears an earlier error message.
        mTextView_error.setVisibility(View.INVISIBLE);
        if (url.equals("users/get_login_signup_text.php?request=")) {
            Modeldata modeldata = F.json2Model(json, Modeldata.class);
            mTextView_title.setText(modeldata.forgotPasswordInfoText.title);
            mTextView_content.setText(modeldata.forgotPasswordInfoText.text);
        } else if (url.equals("users/reset_password_send_verification.php?request=")) {
            // The reply holds the expected code; storing it is what lets the next button accept a
            // matching entry.
            mModelCode = F.json2Model(json, ModelCode.class);
            doTimer();
        } else if (url.equals("users/reset_password.php?request=")) {
            // A successful reset logs the user in: the user id is saved with commit and the uuid
            // with apply, under "User_verity".
            MLoginResult mLoginResult = F.json2Model(json, MLoginResult.class);
            com.framewidget.F.userId = mLoginResult.getLoginUserData().getLoginUserId();
            SeriConstant.Verify = mLoginResult.getLoginUserData().getLoginUserFirstName();
            SharedPreferences uesr_msg = getActivity()
                    .getSharedPreferences("User_verity",
                            getActivity().MODE_PRIVATE);
            uesr_msg.edit().putString("userid", com.framewidget.F.userId).commit();  //保存uerid
            SeriConstant.UUID = mLoginResult.getLoginUserData().getUuid();
            uesr_msg.edit().putString("uuid", SeriConstant.UUID).apply(); //储存用户个人信息
            // FrgLoginNew is among the targets; what 0 makes its disposeMsg notify AwesomeActivity
            // and close the login screen beneath this one.
            Frame.HANDLES.sentAll("ShoppingActivity,CartActivity,ActPetHealth,HomeActivity,MoreActivity,FrgLoginNew", 0, null);
            Frame.HANDLES.sentAll("ShoppingActivity", 10003, "");
            Helpers.toast("Successfully",getContext());
            finish();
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
