/*
 * Shows one order's details fetched from the server and offers actions on that order: hold or
 * unhold, an enquiry, the discount list, tracking, confirming receipt, reordering into the cart,
 * writing a review, and paying the balance through the Braintree Drop-in UI. The order id, state,
 * client token and a track flag arrive in the launching Intent. onCreate builds the DropInClient,
 * wires the views and requests the details, and the response arrives in onSuccess, which fills the
 * screen and chooses which buttons show. Most other requests build a JSON body, encrypt it with
 * DES, strip spaces and send it as a GET query through AbHttpUtil. Pay now posts the Drop-in nonce
 * through paynow, and a paid order, a failed save or a timed-out save all end on ThankyouActivity.
 */
package com.Galtania.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.bean.BeanSavePayment2;
import com.Galtania.bean.CheckoutRequest;
import com.Galtania.bean.MOrderdetail;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.BaseResult;
import com.Galtania.model.MOrderdetailResult;
import com.Galtania.model.ReceivedResult;
import com.Galtania.model.SaveBraintreeResult;
import com.Galtania.model.TokenResult;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.ab.view.app.SeriConstant;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalVaultRequest;
import com.braintreepayments.api.ThreeDSecureRequest;
import com.framewidget.F;
import com.google.gson.Gson;
import com.mdx.framework.Frame;

import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the views registered in setClick, and DropInListener so that
 * the DropInClient created in onCreate reports back to onDropInSuccess and onDropInFailure.
 */
public class MyOrderdetailActivity extends AbActivity implements View.OnClickListener , DropInListener {

    private final static int PERMISSION_REQUEST_CODE = 101;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this object, so an older instance being destroyed cannot wipe a newer one.
     */
    public static MyOrderdetailActivity instance;

    private Context context;
    private ImageView topButton;
    private Button btn_track, btn_received, reorder, review, btn_paynow;
    private TextView orderaddress, courier, status, payment, totalprice, postageprice, discountprice, totaltxt, paidprice, balance,hold,enquiry,tab_chosechognwu;
    private LinearLayout myorderlay, orderproduct, receivedlay, reviewlay;
    private RelativeLayout courierlay, paymentlay ,mRelativeLayout_discount;

    private AbHttpUtil httpUtil;
    public static boolean atl = false;
    /**
     * Static and replaced on every details load; addCartTask and the discount row read it, and the
     * detail screens opened from onClick are started without any extras.
     */
    public static MOrderdetail detailArray;
    /**
     * Stays null until the details response is parsed; savebraintreeTask and dropInUI both read
     * filterResult.detailArray.totalPaymentAmount from it.
     */
    private MOrderdetailResult filterResult;
    BaseResult baseresult;

    private String orderID;
    /**
     * From the Intent. When true, a finished details load clicks the courier row by itself, and
     * opening tracking also finishes this screen.
     */
    private boolean track_vlick = false;

    /**
     * Order state from the Intent; the value "Order Hold" makes the hold link offer unhold, and
     * the state is also passed to the enquiry screen as "hold".
     */
    String state;

    /**
     * One shared progress dialog, reassigned by pay now and by holdTask; every completion path
     * dismisses whichever dialog is current.
     */
    CustomProgressDialog dialog;
    /**
     * Shared scratch fields that each request method overwrites just before its own GET.
     */
    String urlString,encryptedRequest;
    // For Braintree
    String token;
    /**
     * Built in onCreate from the Intent's token; launched later from dropInUI.
     */
    DropInClient dropInClient;
    /**
     * Filled by noncetokenTask's response; savebraintreeTask copies its paymentId when the field
     * is non-null.
     */
    public TokenResult mTokenResult;
    DropInRequest request;
    PayPalVaultRequest vaultRequest;
    public SaveBraintreeResult mSaveBraintreeResult;
    /**
     * Id returned by the payment responses and handed to ThankyouActivity; distinct from orderID,
     * which comes from the Intent and is sent in every request.
     */
    private String orderId;

    /**
     * Handles the paynow response passed to subscribe. A result of "1" stores the returned orderId
     * and leaves through go2Thakyou, which also dismisses the dialog; any other result dismisses
     * the dialog itself and toasts the server's info text.
     */
    private final Consumer<BaseResult> paynowSuccess = new Consumer<BaseResult>() {
        @Override
        public void accept(BaseResult result) throws Exception {
            if (result.result.equals("1")) {
                orderId = result.orderId;
                go2Thakyou();

            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(MyOrderdetailActivity.this, result.info, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * A JSON string; savebraintreeTask parses it with Gson only when it is non-empty.
     */
    private String deviceData;
    private int REQUEST_CODE = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorderdetail_activity);

        context = this;
        instance = this;

        httpUtil = AbHttpUtil.getInstance(this);
        // Missing extras come back as null from getStringExtra, and as false for the boolean.
        orderID = getIntent().getStringExtra("orderID");
        track_vlick = getIntent().getBooleanExtra("track_vlick", false);
        state = getIntent().getStringExtra("state");
        token = getIntent().getStringExtra("token");
        // The client is created with the token before any payment, and the listener is set at once
        // so that Drop-in results reach this activity.
        dropInClient = new DropInClient(this, token);
        dropInClient.setListener(this);

        initView();
        setClick();
        // The response is matched in onSuccess by this exact path string, so the two literals must
        // stay identical.
        loadUrl("users/show_order_details.php?request=","orderId",orderID);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public void initView() {
        topButton = (ImageView) findViewById(R.id.topButton);
        btn_track = (Button) findViewById(R.id.btn_track);
        btn_received = (Button) findViewById(R.id.btn_received);
        reorder = (Button) findViewById(R.id.reorder);
        review = (Button) findViewById(R.id.review);
        btn_paynow = (Button) findViewById(R.id.btn_paynow);
        orderaddress = (TextView) findViewById(R.id.orderaddress);
        courier = (TextView) findViewById(R.id.courier);
        status = (TextView) findViewById(R.id.status);
        payment = (TextView) findViewById(R.id.payment);
        totalprice = (TextView) findViewById(R.id.totalprice);
        postageprice = (TextView) findViewById(R.id.postageprice);
        discountprice = (TextView) findViewById(R.id.discountprice);
        totaltxt = (TextView) findViewById(R.id.totaltxt);
        paidprice = (TextView) findViewById(R.id.paidprice);
        balance = (TextView) findViewById(R.id.balance);
        hold=(TextView)findViewById(R.id.hold);
        enquiry=(TextView)findViewById(R.id.enquiry);
        tab_chosechognwu=(TextView)findViewById(R.id.tab_chosechognwu);

        myorderlay = (LinearLayout) findViewById(R.id.myorderlay);
        orderproduct = (LinearLayout) findViewById(R.id.orderproduct);
        courierlay = (RelativeLayout) findViewById(R.id.courierlay);
        mRelativeLayout_discount = (RelativeLayout) this.findViewById(R.id.mRelativeLayout_discount);
        paymentlay = (RelativeLayout) findViewById(R.id.paymentlay);
        receivedlay = (LinearLayout) findViewById(R.id.receivedlay);
        reviewlay = (LinearLayout) findViewById(R.id.reviewlay);

        // The title puts a full-width hash sign before the order id.
        tab_chosechognwu.setText("Order Info ＃"+orderID);

        hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly "Order Hold" opens the unhold confirmation; any other state opens the
                // hold dialog, which asks for a comment.
                if(state.equals("Order Hold")){

                    final Dialog mdialog=new Dialog(context,R.style.MyDialog);
                    mdialog.setContentView(R.layout.unhold);
                    mdialog.show();
                    Button yes=(Button)mdialog.findViewById(R.id.yes);
                    Button no=(Button)mdialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mdialog.dismiss();
                            // Unhold sends an empty comment, so holdTask leaves the comment key
                            // out of the body.
                            holdTask("unhold","");
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mdialog.dismiss();
                        }
                    });

                }else{
                    final Dialog  dialog=new Dialog(context,R.style.MyDialog);
                    dialog.setContentView(R.layout.hold);
                    dialog.show();

                    final EditText comment=(EditText)dialog.findViewById(R.id.comment);
                    final Button btn_ok=(Button)dialog.findViewById(R.id.btn_ok);
                    // OK starts disabled and the watcher below keeps it in step with the text:
                    // typing "a" enables it with the sousuo_btn background, and deleting back to
                    // "" disables it again with slid_kuang.
                    btn_ok.setEnabled(false);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            holdTask("hold",comment.getText().toString());
                        }
                    });
                    //内容改变
                    comment.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                        @Override
                        public void afterTextChanged(Editable editable) {
                            if(TextUtils.isEmpty(comment.getText().toString())){
                                btn_ok.setBackgroundResource(R.drawable.slid_kuang);
                                btn_ok.setEnabled(false);
                            }else{
                                btn_ok.setBackgroundResource(R.drawable.sousuo_btn);
                                btn_ok.setEnabled(true);
                            }
                        }
                    });
                }

            }
        });

        //询问
        enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, PublicInquiryActivity.class);
                // from value 3 tells PublicInquiryActivity that the enquiry comes from an order
                // detail.
                intent.putExtra("from", 3); //orderdetail
                intent.putExtra("title", "Order Enquiry"); //orderdetail
                intent.putExtra("id",orderID);
                intent.putExtra("hold",state);
                context.startActivity(intent);
            }
        });

        mRelativeLayout_discount.setOnClickListener(v ->  {
            // Opens DiscountActivity only when the details are loaded and the campaign list is
            // non-empty, passing that list as a Gson JSON string; a tap before the load does
            // nothing.
            if(detailArray != null && detailArray.campaignArray != null && detailArray.campaignArray.size() > 0) {
                Intent intent = new Intent(this, DiscountActivity.class);
                intent.putExtra("campaignArray", new Gson().toJson(detailArray.campaignArray));
                startActivity(intent);
            }
        });

    }

    /**
     * These views all share onClick below; the hold link, the enquiry link and the discount row
     * have their own listeners in initView.
     */
    public void setClick() {
        topButton.setOnClickListener(this);
        btn_track.setOnClickListener(this);
        btn_received.setOnClickListener(this);
        reorder.setOnClickListener(this);
        review.setOnClickListener(this);
        myorderlay.setOnClickListener(this);
        orderproduct.setOnClickListener(this);
        courierlay.setOnClickListener(this);
        paymentlay.setOnClickListener(this);
        btn_paynow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topButton:
                finish();
                break;

            case R.id.btn_track://追踪
                startActivity(new Intent(context, MyTrackdetailActivity.class));
                // When this screen was opened for tracking, it finishes so that Back from tracking
                // skips it.
                if (track_vlick) {
                    finish();
                }
                break;

            case R.id.courierlay: //快递
                Intent i = new Intent(context, MyTrackdetailActivity.class);
                startActivity(i);
                if (track_vlick) {
                    finish();
                }


                break;

            case R.id.btn_received://收到
                // receivedTask runs only after OK; the null Cancel listener just closes the alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("Confirm order is received")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                receivedTask();
                            }
                        })
                        .setNegativeButton("Cancel", null);
                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();

                break;

            case R.id.paymentlay://支付
                // Like the shipping and product screens below, the payment screen gets no extras
                // from here.
                startActivity(new Intent(context, MyPaymentdetailActivity.class));
                break;

            case R.id.myorderlay://订单
                startActivity(new Intent(context, MyShippingdetailActivity.class));
                break;

            case R.id.orderproduct://订单产品
                startActivity(new Intent(context, MyOrderproductdetailActivity.class));
                break;

            case R.id.reorder://reorder
                addCartTask();
                break;

            case R.id.review://评论
                Intent i2 = new Intent(this, MyReviewActivity.class);
                i2.putExtra("orderID", orderID);
                startActivity(i2);
                break;

            case R.id.btn_paynow://pay now - orderId
                //获取 nonce_token
                dialog = new CustomProgressDialog(this, "");
                dialog.show();
                // noncetokenTask is asynchronous, and dropInUI does not wait for its response; it
                // only applies a fixed one-second delay.
                noncetokenTask();
                dropInUI(false); //vaultEnabled
                break;
        }
    }

    //收到
    public void receivedTask() {
        // Body is userId, api_key and orderId; a JSONException is only printed, and the body keeps
        // whatever keys were put before it.
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("userId", F.userId);
            mJSONObject.put("api_key", F.api_key);
            mJSONObject.put("orderId", orderID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestString = mJSONObject.toString();
        try {
            DES mDES = DES.getInstance();
            encryptedRequest = mDES.encryptDES(requestString);
            // Spaces are removed from the encrypted text before it goes into the query string.
            encryptedRequest = encryptedRequest.replace(" ", "");

            // Query parameters are request, androidVersion, version and source=android, the same
            // set used by the other request methods here.
            urlString = F.newBASEURL + "users/mark_order_received.php?request=" + encryptedRequest + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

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
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // This task shows no progress dialog, so a failure only toasts.
                AbToastUtil.showToast(context, "Request failed, please try again");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abbaseResult = new AbbaseResult(content);
                // The body is parsed only when getResultCode() returns 0; any other code gives the
                // user no feedback.
                if (abbaseResult.getResultCode() == 0) {

                    ReceivedResult mReceivedResult = AbJsonUtil.fromJson(
                            content, ReceivedResult.class);
                    com.Galtania.F.showTishi(mReceivedResult, MyOrderdetailActivity.this);

                }

            }
        });
    }

    //暂停订单
    public void holdTask(String action,String comment) {

        // Replaces the shared dialog field; the success and failure paths below dismiss it.
        dialog = new CustomProgressDialog(this, "");
        dialog.show();

        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("userId", F.userId);
            mJSONObject.put("api_key", F.api_key);
            mJSONObject.put("orderId", orderID);
            mJSONObject.put("action", action);
            // The comment key is sent only for non-empty text, so unhold's "" adds nothing.
            if(!TextUtils.isEmpty(comment)){
                mJSONObject.put("comment",comment);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestString = mJSONObject.toString();
        try {
            DES mDES = DES.getInstance();
            encryptedRequest = mDES.encryptDES(requestString);
            encryptedRequest = encryptedRequest.replace(" ", "");

            urlString = F.newBASEURL + "users/hold_order.php?request=" + encryptedRequest + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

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
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                AbToastUtil.showToast(context, "Request failed, please try again");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abbaseResult = new AbbaseResult(content);
                if (abbaseResult.getResultCode() == 0) {

                    BaseResult mBaseResult = AbJsonUtil.fromJson(
                            content, BaseResult.class);
                    // On success the screen finishes and then the dialog is dismissed, both run
                    // from a posted Runnable.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            if(dialog!=null){
                                dialog.dismiss();
                            }

                        }
                    });


                } else {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    // A non-zero result code shows the same toast as a network failure.
                    AbToastUtil.showToast(context, "Request failed, please try again");
                }

            }
        });
    }

    //加入购物车
    public void addCartTask() {

        // action=addFromOrder & userId & api_key & deviceToken & orderId & productArray["productId","quantity"]
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("action", "addFromOrder");
            mJSONObject.put("userId", F.userId);
            mJSONObject.put("api_key", F.api_key);
            // Unlike the received and hold requests, this body also carries deviceToken and an
            // action of addFromOrder.
            mJSONObject.put("deviceToken", SeriConstant.deviceToken);
            mJSONObject.put("orderId", orderID);

            JSONObject mJSONObject1;
            JSONArray productArray = new JSONArray();
            // Requires detailArray to be loaded. Each product gives one {productId, quantity}
            // object, so an order with two products sends a productArray of two elements.
            for (int i = 0; i < detailArray.productPlusArray.size(); i++) {
                mJSONObject1 = new JSONObject();
                mJSONObject1.put("productId", detailArray.productPlusArray.get(i).productId);
                mJSONObject1.put("quantity", detailArray.productPlusArray.get(i).quantity);
                productArray.put(mJSONObject1);
            }
            mJSONObject.put("productArray", productArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestString = mJSONObject.toString();
        try {
            DES mDES = DES.getInstance();
            encryptedRequest = mDES.encryptDES(requestString);
            encryptedRequest = encryptedRequest.replace(" ", "");

            urlString = F.newBASEURL + "users/update_user_session_cart.php?request=" + encryptedRequest + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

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

            // A failed reorder is ignored without any message.
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abbaseResult = new AbbaseResult(content);
                if (abbaseResult.getResultCode() == 0) {

                    baseresult = AbJsonUtil.fromJson(
                            content, BaseResult.class);
                    AbToastUtil.showToast(context, "Add to Cart successfully");
                    // After the toast, message 101 with value 1 goes to AwesomeActivity, and
                    // closeWidthOut receives a comma-separated list of activity names.
                    Frame.HANDLES.sentAll("AwesomeActivity",
                            101, 1);
                    Frame.HANDLES.closeWidthOut("AwesomeActivity,ShoppingActivity,CartActivity,ActPetHealth,HomeActivity,MoreActivity");

                }

            }
        });
    }

    //noncetoken--Braintree API
    public void noncetokenTask() {
        // userId & deviceToken & orderId & api_key
        JSONObject mJSONObject = new JSONObject();
        try {
            // Body is userId, deviceToken, orderId and api_key.
            mJSONObject.put("userId", F.userId);
            mJSONObject.put("deviceToken", SeriConstant.deviceToken);
            mJSONObject.put("orderId", orderID);
            mJSONObject.put("api_key", F.api_key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestString = mJSONObject.toString();
        try {
            DES mDES = DES.getInstance();
            // Uses a local variable, so encryptedRequest keeps its previous value.
            String encrypted = mDES.encryptDES(requestString);
            encrypted = encrypted.replace(" ", "");

            urlString = F.newBASEURL + "payment/get_braintree_nonce_token.php?request=" + encrypted + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";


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
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abbaseResult = new AbbaseResult(content);
                if (abbaseResult.getResultCode() == 0) {
                    // Stored for savebraintreeTask, which reads paymentId from it.
                    mTokenResult = AbJsonUtil.fromJson(content, TokenResult.class);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // the result of this check is not used
                                mTokenResult.deviceDataRequired.equals("true");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            }
        });
    }

    /**
     * Callback for loadUrl requests, dispatched by comparing url with the request path strings.
     */
    @Override
    public void onSuccess(String url, String responseString) {
        if (url.equals("payment/save_braintree_payment.php?request=")) {
            mSaveBraintreeResult = AbJsonUtil.fromJson(responseString, SaveBraintreeResult.class);
            orderId = mSaveBraintreeResult.orderId;
            go2Thakyou();
        } else if (url.equals("users/show_order_details.php?request=")) {
            filterResult = AbJsonUtil.fromJson(responseString,MOrderdetailResult.class);
            detailArray = filterResult.detailArray;

            // performClick opens tracking, and because track_vlick is true that click also
            // finishes this screen.
            if(track_vlick){
                courierlay.performClick();
            }

            if(detailArray!=null){
                // The name and address are joined with no separator between them.
                orderaddress.setText(detailArray.userName+detailArray.addressDetails);
                courier.setText(detailArray.postageMethod);
                status.setText(detailArray.orderStatus);

                // Only the first payment entry's method is shown.
                if(detailArray.orderPaymentArray!=null && detailArray.orderPaymentArray.size()>0){
                    payment.setText(detailArray.orderPaymentArray.get(0).paymentMethod);
                }
                totalprice.setText(detailArray.subTotal);
                postageprice.setText(detailArray.postageAndHandle);
                discountprice.setText(detailArray.otherAmount);
                totaltxt.setText(detailArray.totalAmount);
                paidprice.setText(detailArray.totalPaid);
                balance.setText(detailArray.balance);

                // The payment row shows whenever the list is non-null, even when it is empty.
                if(detailArray.orderPaymentArray!=null){
                    paymentlay.setVisibility(View.VISIBLE);
                }else{
                    paymentlay.setVisibility(View.GONE);
                }
                // showPayNowBtn wins and hides the other rows; otherwise canConfirmReceive shows
                // the received row; otherwise the review row shows, with its button set by
                // canWriteReview. For example, false, false, true gives the review row with its
                // button visible.
                if(detailArray.showPayNowBtn){
                    btn_paynow.setVisibility(View.VISIBLE);
                    receivedlay.setVisibility(View.GONE);
                    reviewlay.setVisibility(View.GONE);

                }else{
                    btn_paynow.setVisibility(View.GONE);
                    if(detailArray.canConfirmReceive){
                        receivedlay.setVisibility(View.VISIBLE);
                        reviewlay.setVisibility(View.GONE);
                    }else{
                        receivedlay.setVisibility(View.GONE);
                        reviewlay.setVisibility(View.VISIBLE);

                        if(detailArray.canWriteReview){
                            review.setVisibility(View.VISIBLE);
                        }else{
                            review.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void go2Thakyou() {
        Intent intent = new Intent();
        intent.setClass(this, ThankyouActivity.class);
        // A null or empty orderId is passed on as "".
        intent.putExtra("orderId", TextUtil.isEmpty(orderId) ? "" : orderId);
        startActivity(intent);
        if (dialog != null) {
            dialog.dismiss();
        }
        // Finishing here means Back from the thank-you screen does not return to this order.
        finish();
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error, String url) {
        Log.i("超时", url);
        // A failed or timed-out save still ends on the thank-you screen, but with an empty
        // orderId.
        if (url.equals("payment/save_braintree_payment.php?request=")) {
            orderId = "";
            go2Thakyou();
        }
    }
    @Override
    public void onFail2(String url, String responseString) {
        // A save reported through onFail2 leaves the same way as onFailure, with an empty orderId.
        if (url.equals("payment/save_braintree_payment.php?request=")) {
            orderId = "";
            go2Thakyou();
        }
    }

    // Payment -BRAINTREE -NONCE
    public void savebraintreeTask(String nonce) {

        BeanSavePayment2 paramsModel = new BeanSavePayment2();
        if (!TextUtil.isEmpty(deviceData)) {
            paramsModel.deviceData = new Gson().fromJson(deviceData, Object.class);
        }

        // The nonce is sent with type "braintree" and, when present, the parsed device data turned
        // back into a string.
        CheckoutRequest.PaymentMethod payment_method = new CheckoutRequest.PaymentMethod();
        payment_method.nonce = nonce;
        payment_method.type = "braintree";
        if (!TextUtil.isEmpty(deviceData)) {
            payment_method.deviceData = new Gson().fromJson(deviceData, Object.class).toString();
        }
        // Reads filterResult, so the order details must have loaded before this point.
        paramsModel.amount = filterResult.detailArray.totalPaymentAmount;
        paramsModel.paymentMethodNonce = nonce;
        if (mTokenResult != null) {
            paramsModel.paymentId = mTokenResult.paymentId;
        }
        paramsModel.orderId = orderID;

        CheckoutRequest request = new CheckoutRequest();
        request.uuid = SeriConstant.UUID;
        request.deviceToken = SeriConstant.deviceToken;
        request.orderId = orderID;
        request.payment_method = payment_method;

        // Sends the checkout with a Bearer header built from F.auth; the response goes to
        // paynowSuccess.
        subscribe(getServiceV2().paynow(request, "Bearer " + F.auth), paynowSuccess);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any exception from turning the result Intent into a nonce, or from
            // savebraintreeTask, is caught and only printed.
            savebraintreeTask(com.Galtania.F.go2PayForResult(data));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void dropInUI(boolean vaultEnabled ) {
        // 直接调用SDK的-高级版UI接口，进行线上支付
        request = new DropInRequest(vaultEnabled);
        // Both requests take the same vault flag, and pay now passes false.
        vaultRequest = new PayPalVaultRequest(vaultEnabled);

        Handler handler = new Handler();
        // Waits 1000 ms before building and launching the Drop-in request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    request.setCustomUrlScheme("com.budgetnew.braintree");
                    request.setVaultCardDefaultValue(false);
                    request.setPayPalRequest(vaultRequest);

                    ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest();
                    // 3-D Secure uses the order's totalPaymentAmount, requests version "2" and
                    // asks for a challenge.
                    threeDSecureRequest.setAmount(filterResult.detailArray.totalPaymentAmount);
                    threeDSecureRequest.setVersionRequested("2");
                    threeDSecureRequest.setChallengeRequested(true);
                    request.setThreeDSecureRequest(threeDSecureRequest);
                    // The outcome comes back through onDropInSuccess or onDropInFailure.
                    dropInClient.launchDropIn(request);
                }   catch (Exception e){
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(MyOrderdetailActivity.this, "Unable to open payment, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1000);
    }

    // from--dropInClient
    @Override
    public void onDropInSuccess(DropInResult dropInResult) {
        // The nonce string from Drop-in goes straight to savebraintreeTask.
        String val = dropInResult.getPaymentMethodNonce().getString();
        savebraintreeTask(val);
    }

    // from--dropInClient
    @Override
    public void onDropInFailure(Exception error) {
        // Closes the progress dialog opened by pay now and shows the exception's message.
        dialog.dismiss();
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();

    }


}
