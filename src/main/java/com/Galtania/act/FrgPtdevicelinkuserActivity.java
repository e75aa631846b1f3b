/*
 * Shows one product, looked up by the id passed in the launching intent as "linlkid", and lets the
 * user pick a quantity and link that product to the current device. onCreate binds the views,
 * requests the product details through loadUrl and wires the four clickable views. The detail
 * reply comes back in onSuccess(url, message), which fills the image and text views. The confirm
 * button runs refreshTask, which builds a JSON request, DES-encrypts it and sends it with
 * AbHttpUtil. When the reply's result is "1", it returns to DevicedetailActivity for the same
 * device id.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.BaseResult;
import com.Galtania.model.MProductdetailResult;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.ab.view.app.SeriConstant;
import com.framewidget.Constant;
import com.framewidget.F;
import com.mdx.framework.Frame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的作用：连接物品
 */
public class FrgPtdevicelinkuserActivity extends AbActivity implements View.OnClickListener {

    /**
     * Last parsed reply of the link request; its result and info fields decide between navigation
     * and a toast.
     */
    BaseResult baseresult;
    private ImageView btn_back;
    private ImageView detailimg, link_reduce, link_add;
    private Button button_tcp;
    private EditText edt_num;
    private TextView title, content;
    /**
     * 图片加载类
     */
    private AbImageLoader mAbImageLoader = null;
    /**
     * Http请求的工具类
     */
    private AbHttpUtil httpUtil;
    String urlString;
    /**
     * Product id read from the intent extra "linlkid"; it forms the detail path and is also the
     * productId sent when linking.
     */
    private String linlkid;
    /**
     * Set in onCreate and cleared in onDestroy, so it holds the most recently created screen until
     * that one is destroyed.
     */
    public static FrgPtdevicelinkuserActivity instance;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 预先加载布局
        context = this;
        setContentView(R.layout.frg_pt_devicelinkuser);
        httpUtil = AbHttpUtil.getInstance(context);
        mAbImageLoader = AbImageLoader.getInstance(context);
        linlkid = getIntent().getStringExtra("linlkid");
        instance = this;
        // Views must be bound before setData and setClick, since setClick attaches listeners to
        // them and the detail reply writes into them.
        initView();
        setData();
        setClick();

    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        button_tcp = (Button) findViewById(R.id.button_tcp);
        detailimg = (ImageView) findViewById(R.id.detailimg);
        link_reduce = (ImageView) findViewById(R.id.link_reduce);
        link_add = (ImageView) findViewById(R.id.link_add);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        edt_num = (EditText) findViewById(R.id.edt_num);
    }

    public void setData() {
        // The value paired with "userToken" is SeriConstant.deviceToken when F.userId is empty and
        // com.Galtania.F.mModelUUid.data otherwise; the last values come from
        // com.Galtania.F.mModelAlgoliaSet.
        loadUrl("app/product/" + linlkid, "userToken", TextUtil.isEmpty(F.userId) ? SeriConstant.deviceToken : com.Galtania.F.mModelUUid.data, "ALGOLIA_APPLICATION_ID",
                com.Galtania.F.mModelAlgoliaSet.algolia.algoliaApplicationId, com.Galtania.F.mModelAlgoliaSet.algolia.algoliaApiKey);

    }

    /**
     * 设置点击事件
     */
    public void setClick() {
        btn_back.setOnClickListener(this);
        button_tcp.setOnClickListener(this);
        link_reduce.setOnClickListener(this);
        link_add.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String url, final String message) {
        // Only the reply for the detail path built in setData is handled; the url must equal that
        // exact string, including the current linlkid.
        if (url.equals("app/product/" + linlkid)) {
            final MProductdetailResult mProductdetailResult = AbJsonUtil.fromJson(message, MProductdetailResult.class);
            if (mProductdetailResult != null) {
                if (mProductdetailResult.productData != null) {
                    // Only the first product image is shown, and only when the array is non-empty.
                    if (mProductdetailResult.productData.productImages != null && mProductdetailResult.productData.productImages.length > 0) {
                        mAbImageLoader.display(detailimg, mProductdetailResult.productData.productImages[0]);
                    }
                    // Both the title and the content view receive productName.
                    title.setText(mProductdetailResult.productData.productName);
                    content.setText(mProductdetailResult.productData.productName);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points at this screen, so destroying an
        // older screen does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.button_tcp:
                refreshTask();
                break;
            case R.id.link_reduce:
                String numText = edt_num.getText().toString();
                // Empty text counts as 1 and the value never drops below 1: "3" becomes 2, "1"
                // stays 1, empty becomes 1.
                int nu = TextUtil.isEmpty(numText) ? 1 : Integer.parseInt(numText);
                if (nu > 1) {
                    nu = nu - 1;
                }
                edt_num.setText(nu + "");
                break;
            case R.id.link_add:
                numText = edt_num.getText().toString();
                // Empty text counts as 0 before adding one, so the first tap shows 1; "4" becomes
                // 5.
                nu = (TextUtil.isEmpty(numText) ? 0 : Integer.parseInt(numText)) + 1;
                edt_num.setText(nu + "");
                break;
            default:
                break;
        }
    }

    public void refreshTask() {
        // Request body: deviceId, action "insert", api_key and a one-element productArray holding
        // productId and the quantity exactly as typed, as a string.
        JSONObject jsObject = new JSONObject();
        String cleanString = null;
        try {
            jsObject.put("deviceId", Constant.deviceid);
            jsObject.put("action", "insert");
            jsObject.put("api_key", F.api_key);
            JSONArray jarrayjson = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productId", linlkid);
            jsonObject.put("quantity", edt_num.getText().toString());
            jarrayjson.put(jsonObject);
            jsObject.put("productArray", jarrayjson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        cleanString = jsObject.toString();

        try {
            DES des = DES.getInstance();
            // The JSON text is DES-encrypted and stripped of spaces, then placed in the request
            // query parameter followed by version name, version code and source=android.
            cleanString = des.encryptDES(cleanString);
            cleanString = cleanString.replace(" ", "");
            urlString = F.newBASEURL + "devices/link_products.php" + "?request=" + cleanString + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }

        httpUtil.get(urlString, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, final String response) {
                AbbaseResult abbaseResult = new AbbaseResult(response);
                // Only a result code of 0 from AbbaseResult leads to parsing; any other code
                // produces no feedback.
                if (abbaseResult.getResultCode() == 0) {
                    baseresult = AbJsonUtil.fromJson(response,
                            BaseResult.class);
                    if ("1".equals(baseresult.result)) {
                        Intent intent = new Intent(FrgPtdevicelinkuserActivity.this, DevicedetailActivity.class);
                        intent.putExtra("deviceid", Constant.deviceid);
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
                        // DevicedetailActivity in the task, and finish() then closes this screen
                        // too.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        AbToastUtil.showToast(context, baseresult.info);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Shows the error's message when there is one, otherwise the HTTP status code,
                // e.g. "500".
                AbToastUtil.showToast(context, error != null && error.getMessage() != null ? error.getMessage() : String.valueOf(statusCode));
            }
        });
    }
}
