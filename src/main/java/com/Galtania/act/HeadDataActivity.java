/*
 * Shows header content for the user's location and gives access to shipping terms. onCreate binds
 * the views and then starts two GET requests. headerTask sends the api key with the postal code
 * and city and fills the title, description and image from the reply. shippingtermsTask fetches
 * the terms and keeps them in a field. Both requests build a JSON body, DES-encrypt it and share
 * the urlString field, which each one sets just before its own call. The terms button depends on
 * the stored terms and does nothing until that reply has been stored.
 */
package com.Galtania.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.HeaderData;
import com.Galtania.model.TermsandConditionResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.app.SeriConstant;
import com.framewidget.F;
import com.mdx.framework.Frame;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadDataActivity extends AbActivity implements View.OnClickListener {

    private TextView title,info;
    private Button cs,tac;
    private ImageView topButton,map;
    /**
     * Null until the shipping-terms reply is parsed; the tac button checks it before opening the
     * web view.
     */
    private TermsandConditionResult termsandConditionResult;
    /** 图片加载类 */
    private AbImageLoader mAbImageLoader = null;
    /** Http请求的工具类 */
    private AbHttpUtil httpUtil;
    /**
     * Written by both request methods; each reads it right after setting it, so each of the two
     * calls in onCreate uses its own URL.
     */
    String urlString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_headdata);
        initView();
        // Header and terms requests are started one after the other; neither depends on the
        // other's reply.
        headerTask();
        shippingtermsTask();
    }

    public void initView(){
        httpUtil = AbHttpUtil.getInstance(this);
        mAbImageLoader = AbImageLoader.getInstance(this);
        title = (TextView) findViewById(R.id.title);
        info = (TextView) findViewById(R.id.info);
        map = (ImageView) findViewById(R.id.map);
        cs = (Button) findViewById(R.id.cs);
        tac = (Button) findViewById(R.id.tac);
        topButton = (ImageView) findViewById(R.id.topButton);
        cs.setOnClickListener(this);
        tac.setOnClickListener(this);
        topButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topButton:
                finish();
                break;
            // The cs button closes the screen, the same as topButton.
            case R.id.cs:
                finish();
                break;
            case R.id.tac:
                // Until the terms reply is stored, a tap on tac is ignored.
                if (termsandConditionResult == null) {
                    break;
                }
                String redirectContent =  termsandConditionResult.data;
                Intent intent = new Intent(HeadDataActivity.this, WebviewActivity.class);
                // The terms text is handed to WebviewActivity as redirectContent, with an empty
                // title.
                intent.putExtra("redirectContent",redirectContent);
                intent.putExtra("title","");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void headerTask() {
        JSONObject jsObject = new JSONObject();
        String cleanString = null;
        try {
            jsObject.put("api_key", F.api_key);
            // Location comes from SeriConstant.postalCode and SeriConstant.city, sent under the
            // keys postcode and suburb.
            jsObject.put("postcode", SeriConstant.postalCode);
            jsObject.put("suburb",  SeriConstant.city);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        cleanString = jsObject.toString();

        try {
            DES des = DES.getInstance();
            cleanString = des.encryptDES(cleanString);
            // Spaces are removed from the encrypted text before it goes into the request query
            // parameter.
            cleanString = cleanString.replace(" ", "");
            urlString = F.newBASEURL+"common/get_header_data.php"+"?request="+cleanString+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";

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
                // A non-zero result code from AbbaseResult shows a short toast instead of updating
                // the views.
                if (abbaseResult.getResultCode() == 0) {
                    final HeaderData mHeaderData = AbJsonUtil.fromJson(response,
                            HeaderData.class);
                    // View updates are posted as a Runnable to a Handler created here, so they run
                    // on the looper of the thread that delivered this callback.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {

                            // Views change only when the parsed result is "1"; any other value
                            // leaves them as they were.
                            if (mHeaderData.result.equals("1")) {

                                // An empty title hides the view, though it is still given the
                                // empty text on the next line.
                                if (!TextUtils.isEmpty(mHeaderData.headerData.title)) {
                                    title.setVisibility(View.VISIBLE);
                                }else{
                                    title.setVisibility(View.GONE);
                                }
                                title.setText(mHeaderData.headerData.title);

                                if (!TextUtils.isEmpty(mHeaderData.headerData.backgroundColor)) {
                                    // Color.parseColor takes strings such as "#FF0000" or
                                    // "#80FF0000"; each colour is applied only when the reply
                                    // supplies one, otherwise the layout colour stays.
                                    title.setBackgroundColor(Color.parseColor(mHeaderData.headerData.backgroundColor));
                                }
                                if (!TextUtils.isEmpty(mHeaderData.headerData.fontColor)) {
                                    title.setTextColor(Color.parseColor(mHeaderData.headerData.fontColor));
                                }
                                info.setText(mHeaderData.headerData.description);
                                // Only the first entry of imageArray is loaded into the map view.
                                String url = mHeaderData.headerData.imageArray.get(0);
                                mAbImageLoader.display(map, url);
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Login failed",
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures of the header request leave the views with their layout defaults.
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }
        });
    }

    public void shippingtermsTask() {
        JSONObject jsObject = new JSONObject();
        String cleanString = null;
        try {
            jsObject.put("api_key", F.api_key);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        cleanString = jsObject.toString();

        try {
            DES des = DES.getInstance();
            cleanString = des.encryptDES(cleanString);
            cleanString = cleanString.replace(" ", "");
            urlString = F.newBASEURL+"common/get_shipping_terms_and_conditions.php"+"?request="+cleanString+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";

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
                if (abbaseResult.getResultCode() == 0) {
                    // Storing the parsed terms is the whole effect of this reply; the posted
                    // Runnable is empty, and the tac button reads the stored data later.
                    termsandConditionResult = AbJsonUtil.fromJson(response,
                            TermsandConditionResult.class);
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Login failed",
                            Toast.LENGTH_SHORT).show();
                }
            }

            // A failed terms request leaves termsandConditionResult null, so the tac button stays
            // inactive.
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }
        });
    }

}
