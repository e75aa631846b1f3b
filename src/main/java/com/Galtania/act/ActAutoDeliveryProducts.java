/*
 * Lists the products scheduled for one auto delivery due date and sends add or change requests for
 * them. The title and due date come from the intent; the due date keys the list request and is
 * sent with every add. disposeMsg turns numbered messages into update requests and remembers
 * productId and originProductId, so that message 2 can resend the last request with continue set.
 * A successful update reloads the list and closes the ActCategoryProduct handles, and a failure
 * with result 2 forwards the server's info text to those handles as message 2.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaAutoDeliveryProduct;
import com.Galtania.item.BannerHead;
import com.Galtania.model.AutoDeliveryProductData;
import com.Galtania.model.AutoDeliveryProductsResult;
import com.google.gson.Gson;
import com.mdx.framework.Frame;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActAutoDeliveryProducts extends AbActivity implements View.OnClickListener {
    private ImageView topButton;
    private ListView listView;
    private AdaAutoDeliveryProduct adaAutoDeliveryProduct;
    private View head;
    private TextView title;
    private String Title;
    private String dueDate;
    /**
     * Message 1 dereferences its productUpdate, so this static has to be non-null before that
     * message arrives.
     */
    public static AutoDeliveryProductData mAutoDeliveryProductData;
    /**
     * These hold the ids of the last request; originProductId -1 marks that request as an add
     * rather than a change.
     */
    private String productId = "0";
    private int originProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auto_delivery_products);
        Title = getIntent().getStringExtra("title");
        dueDate = getIntent().getStringExtra("dueDate");
        initView();
        initData();
    }

    @Override
    public void disposeMsg(int where, Object obj) {
        switch (where) {
            case 1:
                if (mAutoDeliveryProductData.productUpdate.landingAttributes != null) {
                    try {
                        // The attributes are converted through Gson into a JSONObject so their
                        // keys can be scanned by name. Only the key originProductId is used: for
                        // example, a value of 7 with obj "42" sends a change from product 7 to 42.
                        JSONObject objListArray = new JSONObject(new Gson().toJson(mAutoDeliveryProductData.productUpdate.landingAttributes));
                        Iterator<String> it = objListArray.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            if (key.equals("originProductId")) {
                                originProductId = objListArray.getInt(key);
                                productId = obj.toString();
                                loadUrl("users/update_user_auto_service_products.php?request=", "action", "change", "productId", obj.toString(), "originProductId", objListArray.getInt(key), "autoServiceType", "delivery");
                                // Returning skips the fall-through; if the key is missing or
                                // parsing throws, execution reaches the shared block with where
                                // still 1.
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // falls through: case 1 continues with the stored product ids
            case 0:
            case 2:
                // Reached by message 0 directly, by message 1 falling through, or by message 2
                // (the continue dialog's confirm).
                if (where == 0) {
                    // For example, message 0 with "42" adds product 42 with quantity 1, and a
                    // later message 2 resends that add with continue "true", because -1 marks it
                    // as an add.
                    originProductId = -1;
                    productId = obj.toString();
                    loadUrl("users/update_user_auto_service_products.php?request=", "action", "add", "dueDate", dueDate, "productId", obj.toString(), "autoServiceType", "delivery", "quantity", 1);
                } else {
                    // Messages 1 and 2 reuse the stored ids with continue "true", resending an add
                    // if the last request was an add and a change otherwise.
                    if (originProductId == -1) {
                        loadUrl("users/update_user_auto_service_products.php?request=", "action", "add", "dueDate", dueDate, "productId", productId, "autoServiceType", "delivery", "quantity", 1, "continue", "true");
                    } else {
                        loadUrl("users/update_user_auto_service_products.php?request=", "action", "change", "productId", productId, "originProductId", originProductId, "autoServiceType", "delivery", "continue", "true");
                    }
                }
                break;
        }
    }

    public void initView() {
        topButton = (ImageView)findViewById(R.id.topButton);
        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        head = BannerHead.getView(this, null);
        listView.addHeaderView(head);
        topButton.setOnClickListener(this);
    }

    public void initData() {
        loadUrl("users/get_user_auto_delivery_products.php?request=", "dueDate", dueDate);
        title.setText(Title);
    }

    @Override
    public void onSuccess(String url, String response) {
        if (url.equals("users/get_user_auto_delivery_products.php?request=")) {
            AutoDeliveryProductsResult result = F.json2Model(response, AutoDeliveryProductsResult.class);
            // The adapter is rebuilt on each response from the product array and the whole result.
            adaAutoDeliveryProduct = new AdaAutoDeliveryProduct(ActAutoDeliveryProducts.this, result.autoDeliveryDataArray.productArray, result);
            listView.setAdapter(adaAutoDeliveryProduct);
            // The banner is filled when the array has items and hidden when it is null or empty.
            if (result.bannerCMSArray != null && result.bannerCMSArray.size() > 0) {
                BannerHead bh = (BannerHead) head.getTag();
                bh.set(result.bannerCMSArray);
            } else {
                ((BannerHead) head.getTag()).setGone();
            }
        }
        else if(url.equals("users/update_user_auto_service_products.php?request="))
        {
            // After any successful update, the list is reloaded for the same due date.
            loadUrl("users/get_user_auto_delivery_products.php?request=", "dueDate", dueDate);
            Frame.HANDLES.close("ActCategoryProduct");
        }

    }
    @Override
    public void onFail2(String url, String result) {
        if(url.equals("users/update_user_auto_service_products.php?request="))
        {
            try {
                JSONObject objL = new JSONObject(result);
                if (objL.has("result")) {
                    // Only result 2 is forwarded; other results or bodies without result are
                    // ignored, and a body that is not valid JSON only prints a stack trace.
                    if (objL.getInt("result") == 2) {
                        Frame.HANDLES.sentAll("ActCategoryProduct", 2, objL.getString("info"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topButton:
                finish();
                break;
        }
    }

    public void notifyAdapter() {
        // Sends the same request as initData, so the refresh happens when onSuccess rebuilds the
        // adapter.
        loadUrl("users/get_user_auto_delivery_products.php?request=", "dueDate", dueDate);
    }
}
