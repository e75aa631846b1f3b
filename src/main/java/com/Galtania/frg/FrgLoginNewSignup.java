/*
 * Runs a two-step quick sign-up and login screen. In step one the user enters an account name and
 * requests a verification code, which starts a 60-second countdown on the send button. They then
 * submit the name and code along with location, device and push identifiers. On success, the
 * returned user id and uuid are written to shared preferences and static fields, other screens are
 * notified, and the first panel is swapped for the second. In step two a first name and a
 * twice-entered password are checked locally and then posted. Every server reply comes back
 * through onSuccess or onFail keyed by request path, so the path strings used in the click
 * handlers must match the ones compared in onSuccess.
 */
package com.Galtania.frg;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.MLoginResult;
import com.Galtania.model.ModelCode;
import com.Galtania.model.TermsandConditionResult;
import com.Galtania.utils.TextUtil;
import com.ab.view.app.SeriConstant;
import com.framewidget.F;
import com.framewidget.frg.FrgPtDetail;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

public class FrgLoginNewSignup extends BaseFrg {

    public ImageView mImageView_code2;
    public EditText mEditText_code2;
    public ImageView mImageView_code3;
    public EditText mEditText_code3;
    public ImageView mImageView_code;
    public EditText mEditText_code;
    public EditText mEditText_name2;
    public ImageView mImageView_name2;
    public EditText mEditText_name;
    public ImageView mImageView_name;
    public ImageView mImageView_kan_code3;
    public ImageView mImageView_kan_code;


    public TextView textView3;
    public TextView mTextView_sp;
    public TextView mTextView_sp2;
    public TextView mTextView_send;
    /**
     * Filled and shown by onFail. Any onSuccess hides it as INVISIBLE, so its layout space stays
     * reserved.
     */
    public TextView mTextView_error;

    public TextView mTextView_content;
    public TextView mTextView_content2;

    public LinearLayout mLinearLayout_name;
    public LinearLayout mLinearLayout_code;

    public LinearLayout mLinearLayout_name2;
    public LinearLayout mLinearLayout_code2;

    public LinearLayout mLinearLayout_code3;

    public LinearLayout mLinearLayout_one;
    public LinearLayout mLinearLayout_two;

    public ImageView mImageView_name_line;
    public ImageView mImageView_code_line;
    public ImageView mImageView_name_line2;
    public ImageView mImageView_code_line2;

    public ImageView mImageView_code_line3;


    public ModelCode mModelCode;
    public MLoginResult mMLoginResult;

    /**
     * Seconds left on the resend countdown. It is reset to 60 on each send click before the
     * request, and the doTimer runnable takes one off per tick.
     */
    private int times = 60;
    /**
     * The handler and runnable are kept as fields so that onDestroy can cancel a pending tick.
     */
    private Handler handler;
    private Runnable runnable;
    TermsandConditionResult mTermsandConditionResult;

    public boolean isChecked;
    public boolean isChecked2;


    /**
     * Both flags start true, so the first tap on either eye icon switches its password field to
     * visible text.
     */
    public FrgLoginNewSignup() {
        isChecked = true;
        isChecked2 = true;
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_login_new_signup, false);
        initView();
        loaddata();
    }

    /**
     * Called both for failed requests and, with an empty url, for local validation errors; either
     * way the message is shown in the error label.
     */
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
        textView3 = (TextView) findViewById(R.id.textView3);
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
        mLinearLayout_name2 = (LinearLayout) findViewById(R.id.mLinearLayout_name2);
        mImageView_name2 = (ImageView) findViewById(R.id.mImageView_name2);
        mImageView_name_line2 = (ImageView) findViewById(R.id.mImageView_name_line2);
        mEditText_name2 = (EditText) findViewById(R.id.mEditText_name2);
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
        mTextView_content2 = (TextView) findViewById(R.id.mTextView_content2);


        mEditText_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the account text sends a verify request. No onSuccess branch
                // matches this path, so a success only hides the error label, while a failure
                // shows the server's error text.
                loadUrlNs("users/express_login_verify.php?request=", "username", mEditText_name.getText().toString());
            }
        });
        mTextView_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 0 with no payload to handlers registered as FrgLoginNew; the same
                // message is sent after step two completes.
                Frame.HANDLES.sentAll("FrgLoginNew", 0, null);
            }
        });
        mImageView_kan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the first password field between visible and masked text. The cursor is
                // then moved back to the end, because changing the input type otherwise leaves it
                // at the start.
                if (isChecked) {//如果选中，显示密码
                    mEditText_code2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mImageView_kan_code.setImageResource(R.drawable.mima2);
                    mEditText_code2.setSelection(mEditText_code2.getText().length());
                } else {//否则隐藏密码
                    mEditText_code2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mImageView_kan_code.setImageResource(R.drawable.mima1);
                    mEditText_code2.setSelection(mEditText_code2.getText().length());
                }
                isChecked = !isChecked;


            }
        });
        mImageView_kan_code3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same toggle for the confirmation field, tracked by its own flag so the two icons
                // switch independently.
                if (isChecked2) {//如果选中，显示密码
                    mEditText_code3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mImageView_kan_code3.setImageResource(R.drawable.mima2);
                    mEditText_code3.setSelection(mEditText_code3.getText().length());
                } else {//否则隐藏密码
                    mEditText_code3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mImageView_kan_code3.setImageResource(R.drawable.mima1);
                    mEditText_code3.setSelection(mEditText_code3.getText().length());
                }
                isChecked2 = !isChecked2;
            }
        });


        mTextView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sending a code only requires a non-empty account.
                if (TextUtil.isEmpty(mEditText_name.getText().toString())) {
                    Helpers.toast("Account cannot be empty",getContext());

                } else {
                    // Resetting to 60 here means the countdown started in onSuccess shows 59s on
                    // its first, immediate tick.
                    times = 60;
                    loadUrl("users/express_login_send_verification.php?request=", "username",
                            mEditText_name.getText().toString());

                }
            }
        });
        mTextView_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks the account first, then the code; only the first failing check is
                // reported, by both toast and error label.
                if (TextUtil.isEmpty(mEditText_name.getText().toString())) {
                    Helpers.toast("Account cannot be empty",getContext());
                    onFail("", "Account cannot be empty");
                } else if (TextUtil.isEmpty(mEditText_code.getText().toString())) {
                    Helpers.toast("Verification code cannot be empty",getContext());
                    onFail("", "Verification code cannot be empty");

                } else {
                    // F here is the imported com.framewidget.F (api_key, and later userId), not
                    // com.Galtania.F, which is used fully qualified for json2Model. loginType is
                    // fixed to "bpp". The location and device fields are whatever SeriConstant
                    // holds at the moment of the click.
                    loadUrl("users/express_login.php?request=", "username",
                            mEditText_name.getText().toString(), "verifyCode", mEditText_code.getText().
                                    toString(), "subAdministrativeArea", SeriConstant.subAdministrativeArea,
                            "administrativeArea", SeriConstant.administrativeArea, "country", SeriConstant.country,
                            "postalCode", SeriConstant.postalCode
                            , "locality", SeriConstant.city,
                            "latitude", SeriConstant.latitude, "longitude", SeriConstant.lontitude,
                            "api_key",F.api_key, "loginType", "bpp",
                            "deviceToken", SeriConstant.deviceToken, "deviceType", SeriConstant.deviceType,
                            "pushNotificationToken", SeriConstant.ntoken,
                            "oneSignalPlayerId", SeriConstant.oneSignalPlayerId, "oneSignalAppId", SeriConstant.oneSignalAppId);
                }


            }
        });
        mTextView_sp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: first name, password present, password length at least 6,
                // confirmation present, confirmation equal. For example, "abc12" (5 characters)
                // fails the length check before the confirmation field is read.
                if (TextUtil.isEmpty(mEditText_name2.getText().toString())) {
                    Helpers.toast("First Name cannot be empty!",getContext());
                    onFail("", "First Name cannot be empty!");

                } else if (TextUtil.isEmpty(mEditText_code2.getText().toString())) {
                    Helpers.toast("Please Enter new password!",getContext());
                    onFail("", "Please Enter new password!");
                } else if (mEditText_code2.getText().toString().length()<6) {
                    Helpers.toast("Passwords must be at least 6 characters!",getContext());
                    onFail("", "Passwords must be at least 6 characters!");
                } else if (TextUtil.isEmpty(mEditText_code3.getText().toString())) {

                    Helpers.toast("Please Re-enter new password!",getContext());
                    onFail("", "Please Re-enter new password!");
                } else if (!mEditText_code3.getText().toString().equals(mEditText_code2.getText().toString())) {
                    Helpers.toast("Password do not match!",getContext());
                    onFail("", "Password do not match!");
                } else {
                    loadUrl("users/express_login_complete.php?request=", "firstName", mEditText_name2.getText().toString(),
                            "password", mEditText_code2.getText().toString());
                }


            }
        });

        // The two hrefs are read from com.Galtania.F.mModelLiveChatSet.settings, which must be
        // non-null before this view is built, or this line throws.
        mTextView_content.setText(Html.fromHtml("By creating an account, you are accepting our " +
                "<a href=" + '\"' + com.Galtania.F.mModelLiveChatSet.settings.termAndConditionsURL +
                '\"' + ">terms and conditions</a>, and " + "<a href=" + '\"' +
                com.Galtania.F.mModelLiveChatSet.settings.privacyPolicyURL + '\"' + ">privacy policy</a>."));
            // Without LinkMovementMethod the TextView would not pass taps on to the spans.
            mTextView_content.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence text = mTextView_content.getText();
            // The URL spans are swapped only when the displayed text is Spannable. Otherwise the
            // plain Html.fromHtml links stay as they are.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable spannable = (Spannable) mTextView_content.getText();
                URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                // The text is copied and every span is cleared, so the default URLSpans, which
                // open links through an external view intent, cannot fire alongside the
                // replacements.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();//should clear old spans
                for (URLSpan urlSpan : urlSpans) {
                    MyClickSpan myURLSpan = new MyClickSpan(urlSpan.getURL());
                    // Each MyClickSpan covers exactly the character range of the URLSpan it
                    // replaces, so only "terms and conditions" and "privacy policy" are clickable.
                    style.setSpan(myURLSpan, spannable.getSpanStart(urlSpan),
                            spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mTextView_content.setText(style);
        }
    }

    /**
     * Each call builds a new handler and runnable. The first post runs immediately, dropping times
     * from 60 to 59 and disabling the button. Each tick then reposts itself 1000 ms later until
     * times reaches 0. At that point the button is made clickable again, relabelled "Send Code"
     * and given the green background, after about 60 seconds in all.
     */
    private void doTimer() {
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                // handler自带方法实现定时器
                if (times > 0) {
                    times--;
                    mTextView_send.setText(times + "s");
                    mTextView_send.setClickable(false);
                    mTextView_send.setBackgroundResource(R.drawable.shape_gray2);
                    handler.postDelayed(this, 1000);

                } else if (times == 0) {
                    mTextView_send.setClickable(true);
                    mTextView_send.setText("Send Code");
                    mTextView_send.setBackgroundResource(R.drawable.shape_green);


                }

            }
        };
        handler.post(runnable); // 开始Timer

    }

    /**
     * Removes any queued tick so the countdown stops touching views after destruction. The handler
     * is still null if no code was ever sent.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * The terms reply is parsed into mTermsandConditionResult in onSuccess.
     */
    public void loaddata() {

        loadUrlNs("common/get_shipping_terms_and_conditions.php?request=");

    }


    /**
     * Stands in for a URLSpan: the link is drawn gray and underlined, and a tap opens FrgPtDetail
     * inside TitleAct with the link's url and a fixed title.
     */
    private class MyClickSpan extends ClickableSpan {
        public String url;

        public MyClickSpan(String url) {
            this.url = url;
        }

        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.GRAY);//设置文字颜色
            ds.setUnderlineText(true);
        }

        public void onClick(View widget) {
            Helpers.startActivity(getActivity(), FrgPtDetail.class, TitleAct.class, "title", "详情", "url", url);

        }
    }


    /**
     * Dispatches on the request path. The error label is hidden first, so any success clears a
     * message left by an earlier failure.
     */
    @Override
    public void onSuccess(String url, String json) {
        mTextView_error.setVisibility(View.INVISIBLE);
        if (url.equals("users/express_login_send_verification.php?request=")) {
            // A successful code request starts the resend countdown.
            mModelCode = com.Galtania.F.json2Model(json, ModelCode.class);
            doTimer();
        } else if (url.equals("users/express_login.php?request=")) {
            mMLoginResult = com.Galtania.F.json2Model(json, MLoginResult.class);
            // The user id is stored both in the static field and in the "User_verity" preferences;
            // commit writes synchronously, while the uuid's apply writes in the background.
            F.userId = mMLoginResult.getLoginUserData().getLoginUserId();

            SeriConstant.Verify = mMLoginResult.getLoginUserData().getLoginUserFirstName();
            SharedPreferences sp = getActivity().getSharedPreferences(
                    "User_verity", Context.MODE_PRIVATE);
            sp.edit().putString("userid", F.userId).commit();
            SeriConstant.UUID = mMLoginResult.getLoginUserData().getUuid();
            sp.edit().putString("uuid",SeriConstant.UUID).apply();
            // ShoppingActivity first gets code 10003, then every name in the comma-separated list
            // gets code 0.
            Frame.HANDLES.sentAll("ShoppingActivity", 10003, "");
            Frame.HANDLES.sentAll("ShoppingActivity"
                    + ",CartActivity,ActPetHealth,HomeActivity,MoreActivity", 0, null);
            // Login succeeded, so the code panel is replaced by the name-and-password panel for
            // step two.
            mLinearLayout_one.setVisibility(View.GONE);
            mLinearLayout_two.setVisibility(View.VISIBLE);

        } else if (url.equals("users/express_login_complete.php?request=")) {
            // Step two is finished; the toast and the FrgLoginNew message end the flow.
            Helpers.toast("Successfully",getContext());
            Frame.HANDLES.sentAll("FrgLoginNew", 0, null);
        } else if (url.equals("common/get_shipping_terms_and_conditions.php?request=")) {
            mTermsandConditionResult = com.Galtania.F.json2Model(json, TermsandConditionResult.class);

        }

    }


}
