/*
 * Asks for a membership number for a scanned campaign and validates it with the server. The
 * intent's MParseData supplies the title, the prompt text and its colour, and the campaign id. A
 * successful validation either opens a product detail screen or passes the landing type and data
 * to F.go2Where. Both of those paths log a Firebase "Scan" event. Failures show in the error
 * label.
 */
package com.Galtania.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.MParseData;
import com.Galtania.model.MParseScanResult;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.framewidget.Constant;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.widget.ActionBar;

public class FrgOtherAdd extends BaseFrg {

    public TextView mTextView_error;
    public TextView textView3;
    public TextView btn_xiayibu;
    public EditText mEditText_name;
    public LinearLayout mLinearLayout_name;
    public MParseData mMParseData;

    @Override
    protected void create(Bundle savedInstanceState) {

        // loaddata reads the message fields of this object, so it is set before loaddata runs
        // below.
        mMParseData = (MParseData) getActivity().getIntent().getSerializableExtra("mMParseData");
        setContentView(R.layout.frg_other_add);

        initView();

        loaddata();
    }

    /**
     * Shows the server's error text. It is also called directly with an empty url for the
     * blank-field case.
     */
    @Override
    public void onFail(String url, String result) {
        mTextView_error.setVisibility(View.VISIBLE);
        mTextView_error.setText(result);
    }

    /**

     * 初始化

     */

    private void initView() {

        findVMethod();

    }

    private void findVMethod() {
        mTextView_error = (TextView) findViewById(R.id.mTextView_error);
        textView3 = (TextView) findViewById(R.id.textView3);
        mEditText_name = (EditText) findViewById(R.id.mEditText_name);
        mLinearLayout_name = (LinearLayout) findViewById(R.id.mLinearLayout_name);
        btn_xiayibu = (TextView) findViewById(R.id.btn_xiayibu);

        btn_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field never reaches the server; the toast and the inline error both
                // report it.
                if (!TextUtil.isEmpty(mEditText_name.getText().toString())) {
                    // campaignId is the landingData from the scan data.
                    loadUrl("common/validate_scan.php?request=", "campaignId", mMParseData.landingData, "membershipNumber", mEditText_name.getText().toString());
                } else {
                    Helpers.toast("Membership cannot be empty", getContext());
                    onFail("", "Membership cannot be empty");
                }
            }
        });
    }

    @Override
    public void onSuccess(String url, String result) {
        MParseScanResult baseResult = AbJsonUtil.fromJson(result, MParseScanResult.class);
        // A response that fails to parse to an object is ignored without feedback.
        if (baseResult != null)
            if ("1".equals(baseResult.result)) {
                // A product result opens the detail screen with its productId. Every other type is
                // routed through pageLandArray.
                if (baseResult.type.equals("product")) {
                    Intent intent = new Intent(getContext(), ShangpindetailActivity.class);
                    intent.putExtra("productId", baseResult.productId);
                    startActivity(intent);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    // Both branches log the same "Scan" keys. Here productId is the product's id
                    // and landingType is "product".
                    bundle.putString("code", Constant.erweima);
                    bundle.putString("productId", baseResult.productId);
                    bundle.putString("landingPageKeywords", "");
                    bundle.putString("landingType", baseResult.type);
                    mFirebaseAnalytics.logEvent("Scan", bundle);
                } else {
                    String url1 = baseResult.pageLandArray.landingType;
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("code", Constant.erweima);
                    // For non-product results, the landing data is logged under the productId key.
                    bundle.putString("productId", baseResult.pageLandArray.landingData);
                    bundle.putString("landingPageKeywords", "");
                    bundle.putString("landingType", baseResult.pageLandArray.landingType);
                    mFirebaseAnalytics.logEvent("Scan", bundle);
                    F.go2Where((url1), baseResult.pageLandArray.landingData, getContext());
                }
            } else {
                AbToastUtil.showToast(getContext(),baseResult.info);
            }


    }

    @Override
    public void setActionBar(ActionBar actionbar, Context mcontext) {
        super.setActionBar(actionbar, getContext());
        // The header title comes from the scan data.
        mHeadlayout.setTitle(mMParseData.title);
    }

    public void loaddata() {

        textView3.setText(mMParseData.message);
        // Color.parseColor throws IllegalArgumentException when messageColor is not a recognised
        // colour string.
        textView3.setTextColor(Color.parseColor(mMParseData.messageColor));

    }
}
