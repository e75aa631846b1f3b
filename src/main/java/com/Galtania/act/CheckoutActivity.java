/*
 * Drives the checkout screen. Each time it resumes, it asks the server for the current checkout
 * summary and fills the view from the reply. The chosen postage method, authority-to-leave flag
 * and delivery instruction are kept in static fields, and they go out again with the next request.
 * Clicks open the address, postage, instruction and discount screens, or a bottom sheet of applied
 * discounts. The checkout button either saves the order directly, or requests a payment token,
 * asks for location permission and launches Braintree Drop-in, whose nonce is posted with the
 * address ids and postage choice before a successful reply moves on to the thank-you screen.
 */
package com.Galtania.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.CheckcampaignAdapter;
import com.Galtania.bean.BeanSavePayment;
import com.Galtania.bean.CartArray;
import com.Galtania.bean.CartArrayData;
import com.Galtania.bean.CheckoutRequest;
import com.Galtania.bean.MCheckout;
import com.Galtania.item.Checkout;
import com.Galtania.model.BaseResult;
import com.Galtania.model.MCartArrayResult;
import com.Galtania.model.MCheckoutResult;
import com.Galtania.model.SaveBraintreeResult;
import com.Galtania.model.TokenResult;
import com.Galtania.utils.GlideLoader;
import com.Galtania.utils.PermissionUtil;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.app.SeriConstant;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalVaultRequest;
import com.braintreepayments.api.ThreeDSecureRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.framewidget.Constant;
import com.framewidget.model.CampaignArray;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the views registered in setClick, and DropInListener so that
 * dropInClient can report the Drop-in result back to this instance.
 */
public class CheckoutActivity extends AbActivity implements View.OnClickListener, DropInListener {
    /**
     * Set to this in onCreate and used as the Context for intents built inside the listeners.
     */
    private Activity mActivity = null;
    /**
     * Filled from the checkout reply. The text of cart_total is also read back as the payment
     * amount by dropInUI, and on dev builds by savebraintreeTask, so it must keep its
     * one-character currency prefix.
     */
    private TextView title, cart_total,textView,message,tixing,tixing1,discount,points,discountprice,contactname, contactnumber, contactaddrname, contactaddr,save_discount,atlAdditionalAmount, contactpostage, contactpostage1, tv_instruction , instructions,goldTitle,goldText,text,progress_title;;
    private Button edit_done;
    private RelativeLayout check_lianxiren, check_address, check_postage;
    private FrameLayout frame_progress;
    private LinearLayout pickupLayout,goldlay,memberlay,pointslay,atlAddtlAmount;
    private ToggleButton mToggleButton;
    private TextView mTextView_dynamicMessage;
    private LinearLayout mLinearLayout_content;
    private RelativeLayout check_instruction,deliveryInstruction;
    private int REQUEST_CODE = 10001;
    private CheckBox checkDelivery,checkPickup;
    /**
     * Holds 1 while delivery is chosen and 0 while pickup is chosen. The checkbox handlers set it,
     * the checkout reply uses it to pick which postage label to show, and it is passed to
     * CheckoutPostageActivity.
     */
    private int  receiveOrder=1;
    /**
     * deliver and deliverName hold the selected delivery method, and pickup and pickName hold the
     * pickup method, both from the last reply. The checkboxes can then swap postageMethodId
     * between them without another lookup.
     */
    private String deliver;
    private String deliverName;
    private String pickup;
    private String pickName;
    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * Requested before Drop-in launches; whether it is granted only sets the location flag handed
     * to DropInRequest and PayPalVaultRequest.
     */
    String mPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Replaced by the cart reply's cartArray when that reply's result is 1, or by an empty list if
     * the reply carries no shoppingCartArray.
     */
    private List<CartArrayData> cartlist = new ArrayList<>();

    private ImageView topButton,icon,image,endImage,save_discount_image,inst_arrow,close_btn;
    /**
     * Public and static, so their values outlive one instance until onDestroy resets them.
     * postageMethodId goes out with every checkout request from onResume, and atl and instruction
     * are added whenever instruction is non-empty.
     */
    public static String postageMethodId = "";
    public static String postageMethodName = "";
    public static boolean atl = true;
    public static String instruction = "";
    private LinearLayout  layoutInstruction;
    private TextView textView_delivery_instruction;
    public MCartArrayResult mloginresult;
    private ProgressBar progressBar;
    private LinearLayout discount_summary;
    private int viewProgress = 0;
    /**
     * landingType and landingData are copied only from a basic membership, while level is copied
     * from every checkout reply.
     */
    private String landingType ;
    private String landingData ;
    private String level;
    /**
     * Optional JSON text; when it is non-empty, savebraintreeTask parses it with Gson for the
     * payment request.
     */
    private String deviceData;
    private LinearLayout authoritylay;
    /**
     * Address ids sent with the payment request. They are refreshed only from a checkout reply
     * with no address error, so after an errored reply the earlier ids, or null, remain.
     */
    private String billingAddress;
    private String shippingAddress;
    /**
     * Checkout model from the latest reply. It is null until the first parsed reply, and a reply
     * that parses to null leaves the previous model in place.
     */
    MCheckout shoppingCartArray;
    Dialog paymentMethod;

    /**
     * Builds the Drop-in client from the token in the mToken extra and registers this activity
     * before binding views. launchDropIn in dropInUI then reports back to onDropInSuccess or
     * onDropInFailure here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_new);
        token = getIntent().getStringExtra("mToken");
        dropInClient = new DropInClient(this,token);
        dropInClient.setListener(this);
        mActivity = this;
        // initView must run first, because setClick attaches listeners to views that initView
        // looks up.
        initView();
        setClick();


    }

    /**
     * Looks up every view and attaches the listeners that carry their own logic; the remaining
     * clickable views are routed to onClick by setClick.
     */
    public void initView() {
        topButton = (ImageView) findViewById(R.id.topButton);
        icon = (ImageView) findViewById(R.id.icon);
        cart_total = (TextView) findViewById(R.id.cart_total);
        // The total is enabled only on dev builds, which is also the only case in which
        // savebraintreeTask takes the paid amount from this view's text.
        cart_total.setEnabled(Constant.VERSION.equals("dev"));
        mTextView_dynamicMessage = (TextView) findViewById(R.id.mTextView_dynamicMessage);
        tv_instruction = (TextView) findViewById(R.id.tv_instruction);
        this.title = (TextView) findViewById(R.id.title);
        textView = (TextView) findViewById(R.id.textView);
        points = (TextView) findViewById(R.id.points);
        discount_summary = (LinearLayout) findViewById(R.id.discount_summary);
        mToggleButton = (ToggleButton) findViewById(R.id.mToggleButton);
        edit_done = (Button) findViewById(R.id.cart_done);
        pointslay = (LinearLayout) findViewById(R.id.pointslay);
        memberlay = (LinearLayout) findViewById(R.id.layout_member);
        check_lianxiren = (RelativeLayout) findViewById(R.id.check_lianxiren);
        check_address = (RelativeLayout) findViewById(R.id.check_address);
        check_postage = (RelativeLayout) findViewById(R.id.check_postage);
        contactname = (TextView) findViewById(R.id.contactname);
        contactnumber = (TextView) findViewById(R.id.contactnumber);
        contactaddrname = (TextView) findViewById(R.id.contactaddrname);
        contactaddr = (TextView) findViewById(R.id.contactaddr);
        contactpostage = (TextView) findViewById(R.id.contactpostage);
        contactpostage1 = (TextView) findViewById(R.id.contactpostage1);
        discountprice = (TextView) findViewById(R.id.discountprice);
        instructions = (TextView) findViewById(R.id.instructions);
        save_discount = (TextView) findViewById(R.id.save_discount);
        save_discount_image = (ImageView) findViewById(R.id.save_discount_image);
        atlAddtlAmount = (LinearLayout) findViewById(R.id.atlAddtlAmount);
        textView_delivery_instruction = (TextView) findViewById(R.id.textView_instruction);
        tixing1  = (TextView) findViewById(R.id.tixing1);
        discount  = (TextView) findViewById(R.id.discount);
        pickupLayout = (LinearLayout) findViewById(R.id.pickup_layout);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);
        check_instruction = (RelativeLayout) findViewById(R.id.check_instruction);
        deliveryInstruction = (RelativeLayout) findViewById(R.id.delivery_instruction);
        checkDelivery = (CheckBox) findViewById(R.id.checkDelivery);
        checkPickup = (CheckBox) findViewById(R.id.checkPickup);
        layoutInstruction = (LinearLayout) findViewById(R.id.layout_instruction);
        inst_arrow = (ImageView) findViewById(R.id.inst_arrow);
        message = (TextView) findViewById(R.id.message);
        atlAdditionalAmount = (TextView) findViewById(R.id.atlAdditionalAmount);
        goldlay = (LinearLayout) findViewById(R.id.layout_gold);
        goldTitle = (TextView) findViewById(R.id.gold_title);
        goldText = (TextView) findViewById(R.id.gold_text);
        frame_progress = (FrameLayout) findViewById(R.id.frame_progress);
        close_btn = (ImageView) findViewById(R.id.close_btn);
        text = (TextView) findViewById(R.id.text);
        image = (ImageView) findViewById(R.id.image);
        endImage = (ImageView) findViewById(R.id.endImage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progress_title = (TextView) findViewById(R.id.progress_title);


        // Opens the discount bottom sheet. The checkout reply disables this row when totalDiscount
        // is exactly $0.00.
        discount_summary.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

             getDiscountView();

            }
        });


        // Switching to delivery shows the address and instruction rows and restores the delivery
        // method kept from the last reply into postageMethodId. It then calls onResume to refetch
        // the checkout totals for that method.
        checkDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both boxes are set by hand so that exactly one stays checked, even when the
                // tapped box was already checked and the tap toggled it off.
                checkDelivery.setChecked(true);
                checkPickup.setChecked(false);
                deliveryInstruction.setVisibility(View.VISIBLE);
                check_address.setVisibility(View.VISIBLE);
                receiveOrder=1;
                postageMethodId = deliver;
                postageMethodName = deliverName;
                onResume();


            }
        });
        // Switching to pickup hides the address and instruction rows and refetches totals with the
        // pickup method. That method is the first pickup method unless the last reply flagged
        // another as selected.
        checkPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkPickup.setChecked(true);
                checkDelivery.setChecked(false);
                deliveryInstruction.setVisibility(View.GONE);
                check_address.setVisibility(View.GONE);
                receiveOrder=0;
                postageMethodId = pickup;
                postageMethodName = pickName;
                onResume();

            }
        });
        // Hands the dynamic message's landingType and landingData from the current checkout model
        // to F.go2Where, along with this activity.
        mTextView_dynamicMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F.go2Where(shoppingCartArray.dynamicMessage.landingType, shoppingCartArray.dynamicMessage.landingData, CheckoutActivity.this);


            }
        });

    }

    //注册监听器
    public void setClick() {
        // Clicks on these views go to onClick below, which switches on the view id.
        topButton.setOnClickListener(this);
        edit_done.setOnClickListener(this);
        check_address.setOnClickListener(this);
        check_postage.setOnClickListener(this);
        discount.setOnClickListener(this);
        check_instruction.setOnClickListener(this);


        // Opens the instruction editor only while authority to leave is on; while it is off,
        // tapping the row does nothing.
        layoutInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mToggleButton.isChecked()){
                    Intent intent = new Intent(mActivity, CheckoutDeliveryInstructionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mMCheckout", shoppingCartArray);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        // Keeps atl in step with the toggle. The listener runs on every state change, including
        // setChecked calls made while applying a checkout reply, so turning the toggle on from a
        // reply also opens CheckoutDeliveryInstructionActivity.
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    atlAddtlAmount.setVisibility(View.INVISIBLE);
                    textView_delivery_instruction.setText(instruction);
                    atl = true;


                    Intent intent = new Intent(mActivity, CheckoutDeliveryInstructionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mMCheckout", shoppingCartArray);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    // Replaces the row's click listener with one that opens the editor without
                    // checking the toggle first.
                    layoutInstruction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, CheckoutDeliveryInstructionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("mMCheckout", shoppingCartArray);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    });
                } else {
                    // Storing this fixed text makes instruction non-empty, so the next onResume
                    // sends atl=false and this text with the checkout request.
                    textView_delivery_instruction.setText("Signature is required");
                    instruction = "Signature is required";
                    inst_arrow.setVisibility(View.GONE);
                    atlAddtlAmount.setVisibility(View.VISIBLE);

                    atl = false;

                }
            }
        });
    }

    /**
     * Runs whenever the screen comes back to the foreground, for example after the address,
     * postage or instruction screens close, and also when the checkbox handlers call it directly.
     * The atl and instruction parameters are added only once instruction is non-empty, so a
     * request made while it is empty carries just the postage id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!instruction.isEmpty()) {

            loadUrl("app/users/checkout?uuid=" + SeriConstant.UUID,
                    "postage", postageMethodId,"atl",atl,"instruction",instruction);
        }
        else{
            loadUrl("app/users/checkout?uuid=" + SeriConstant.UUID,
                    "postage", postageMethodId);
        }
    }

    /**
     * Resets the shared static checkout state, so that a later checkout screen does not start with
     * this one's postage, atl or instruction values.
     */
    @Override
    protected void onDestroy() {
        postageMethodId = null;
        atl = false;
        instruction = "";
        super.onDestroy();

    }

    /**
     * Logs Firebase's begin_checkout event with one item bundle per cart line, plus the coupon and
     * the total in AUD. Any exception, such as iterating a null cart list, is printed and dropped,
     * so analytics cannot stop the reply from being drawn.
     */
    public  void go2Analyst(){
        try {
            List<Bundle> itemsList = new ArrayList<>();
            for( CartArrayData itemData : shoppingCartArray.cartArray){
                Bundle itemBundle = new Bundle();
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID,itemData.productId);
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,itemData.productName);
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,itemData.productCategory);
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT,"");
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND,itemData.productBrand);
                itemBundle.putDouble(FirebaseAnalytics.Param.PRICE,F.getRealPrice(itemData.productPrice));
                itemsList.add(itemBundle);

            }
            Bundle parameters = new Bundle();
            parameters.putString(FirebaseAnalytics.Param.CURRENCY, "AUD");
            parameters.putString(FirebaseAnalytics.Param.COUPON, shoppingCartArray.coupon);
            parameters.putDouble(FirebaseAnalytics.Param.VALUE, F.getRealPrice(shoppingCartArray.totalAmount));
            // putParcelableArray takes a Parcelable array, so the bundles are copied into an array
            // sized to the list.
            parameters.putParcelableArray(FirebaseAnalytics.Param.ITEMS,itemsList.toArray(new Parcelable[itemsList.size()]));
            F.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT,parameters);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes clicks for the views registered in setClick by view id; ids without a case fall to
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topButton:
                finish();
                break;
            // Passes the reply's deliveryInstructionArray together with state 1 to
            // CheckoutAuthorityActivity.
            case R.id.check_instruction:
                Intent intent2 = new Intent(mActivity, CheckoutAuthorityActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("deliveryInstructionArray", shoppingCartArray.deliveryInstructionArray);
                bundle2.putInt("state", 1);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.check_lianxiren:
                Intent i5 = new Intent(mActivity, ContactManageActivity.class);
                startActivity(i5);
                break;
            case R.id.check_address:
                Intent i6 = new Intent(mActivity, AddressListActivity.class);
                Constant.isCheckout = true;
                startActivity(i6);
                break;
            case R.id.check_postage:
                // Passes the whole checkout model and the current receiveOrder, which is 1 for
                // delivery or 0 for pickup.
                Intent intent = new Intent(mActivity, CheckoutPostageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mMCheckout", shoppingCartArray);
                bundle.putInt("receiveOrder", receiveOrder);
                intent.putExtras(bundle);
                startActivity(intent);
                break;



            // The reply's checkoutButtonType picks the path. saveOrder posts the order with the
            // postage id, instruction and atl, and its reply goes to the thank-you screen. Any
            // other value requests a payment token, whose reply leads to the permission prompt and
            // then Drop-in.
            case R.id.cart_done:

                if(shoppingCartArray.checkoutButtonType.equals("saveOrder")){
                    loadUrl("users/save_order.php?request=", "postageMethodId", postageMethodId, "instruction", instruction,"atl",atl);
                }
                else{
                    loadUrl("app/users/payment/braintree/nonce?uuid=" + SeriConstant.UUID);
                }

                break;
            case R.id.discount:

                // Gson serialises campaignArray to JSON for the DiscountActivity extra. A failure,
                // such as the checkout model still being null, is printed, and the screen is not
                // opened.
                try {
                    Intent intent1 = new Intent(mActivity, DiscountActivity.class);
                    intent1.putExtra("campaignArray",new Gson().toJson(shoppingCartArray.campaignArray));
                    startActivity(intent1);

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the checkout request from the Drop-in nonce and from state gathered in earlier
     * replies: postage id, atl, instruction, and the billing and shipping address ids. The
     * showDialog call here is paired with hideDialog in checkoutSuccess, which also receives the
     * reply.
     */
    public void savebraintreeTask(String result) {

        showDialog();
        BeanSavePayment reqBody = new BeanSavePayment();
        // When deviceData holds JSON, Gson parses it into a generic object; the payment method
        // gets that object's toString rather than the raw text.
        if(!TextUtil.isEmpty(deviceData)) {
            reqBody.deviceData = new Gson().fromJson(deviceData, Object.class);
        }
        CheckoutRequest.PaymentMethod paymentMethod = new CheckoutRequest.PaymentMethod();
        paymentMethod.nonce = result;
        paymentMethod.type = "braintree";
        if(!TextUtil.isEmpty(deviceData)) {
            paymentMethod.deviceData = new Gson().fromJson(deviceData, Object.class).toString();
        }
        reqBody.sessionOrderId = shoppingCartArray.sessionOrderId;
        // On dev builds the amount is the shown total with its first character dropped, so $12.50
        // becomes 12.50; otherwise the reply's totalPaymentAmount is used.
        reqBody.amount = Constant.VERSION.equals("dev")?cart_total.getText().toString().substring(1):shoppingCartArray.totalPaymentAmount;
        reqBody.paymentMethodNonce = result;
        // mTokenResult is set by the token reply, and it is that reply which opened Drop-in and so
        // led to this call.
        reqBody.paymentId = mTokenResult.paymentId;
        reqBody.atl = atl + "";
        reqBody.instruction = instruction;
        reqBody.postageMethodId = postageMethodId;

        CheckoutRequest checkoutRequest = new CheckoutRequest();
        checkoutRequest.uuid = SeriConstant.UUID;
        checkoutRequest.deviceToken = SeriConstant.deviceToken;
        checkoutRequest.atl = atl;
        checkoutRequest.billing_address = billingAddress;
        checkoutRequest.shipping_address = shippingAddress;
        checkoutRequest.delivery_instructions = instruction;
        checkoutRequest.postage_method = postageMethodId;
        checkoutRequest.payment_method = paymentMethod;
        // The bearer token is read from com.framewidget.F.auth at the moment the request is built.
        subscribe(getServiceV2().checkout(checkoutRequest, "Bearer " + com.framewidget.F.auth), checkoutSuccess);
    }

    //网络访问成功的监听
    @Override
    public void onSuccess(String url, String content) {
        // Each reply is parsed according to the request path it came from. The payment-save and
        // save-order replies both carry an orderId and end on the thank-you screen.
        if (url.equals("payment/save_braintree_payment.php?request=")) {
            mSaveBraintreeResult = AbJsonUtil.fromJson(content, SaveBraintreeResult.class);
            orderId = mSaveBraintreeResult.orderId;

            go2Thakyou(orderId);

        } else if (url.equals("users/get_shopping_cart_summary.php?request=")) {
            // Applied much like the app/users/checkout reply below. This branch, however, always
            // replaces the instruction with the first listed option when atl is on, and it leaves
            // the address ids, discount summary, membership row and dialog totals as they were.
            MCheckoutResult result = AbJsonUtil.fromJson(content, MCheckoutResult.class);
            if(result != null){
                shoppingCartArray = result.shoppingCartArray;
            }

            if (shoppingCartArray != null) {
                go2Analyst();
                message.setText(shoppingCartArray.message);
                // When the server allows authority to leave, the first listed option replaces any
                // instruction already chosen, so instructionSelectList needs at least one entry.
                if(shoppingCartArray.deliveryInstructionArray.atl){
                    atlAddtlAmount.setVisibility(View.INVISIBLE);
                    mToggleButton.setChecked(true);
                    textView_delivery_instruction.setText(shoppingCartArray.deliveryInstructionArray.instructionSelectList.get(0));
                    instruction  = shoppingCartArray.deliveryInstructionArray.instructionSelectList.get(0);

                }
                else{

                    atlAddtlAmount.setVisibility(View.VISIBLE);
                    mToggleButton.setChecked(false);
                    atlAdditionalAmount.setText(shoppingCartArray.deliveryInstructionArray.atlAdditionalAmount);
                    textView_delivery_instruction.setText("Signature is required");
                }

                // An address error switches the address row to the boder5 background, shows the
                // server's message and blanks the address text.
                if(shoppingCartArray.showAddressErrorAlert){
                    check_address.setBackgroundResource(R.drawable.boder5);
                    tixing1.setVisibility(View.VISIBLE);
                    tixing1.setText(shoppingCartArray.addressErrorMessage);
                    contactaddrname.setText(" ");
                    contactaddr.setText("");
                }
                else{
                    contactaddrname.setText(shoppingCartArray.addressArray.shippingAddress.firstName+" "+shoppingCartArray.addressArray.shippingAddress.lastName);
                    contactaddr.setText(shoppingCartArray.addressArray.shippingAddress.addressToLine);
                    check_address.setBackgroundResource(R.drawable.shape_white);
                    tixing1.setVisibility(View.GONE);
                }

                // Summary rows are rebuilt from scratch on every reply, so lines from an earlier
                // reply do not remain.
                mLinearLayout_content.removeAllViews();
                for (CartArray.SummaryListArrayBean item : shoppingCartArray.summaryListArray) {
                    View itemView = Checkout.getView(this, null);
                    ((Checkout) itemView.getTag()).set(item);
                    mLinearLayout_content.addView(itemView);
                }

                // A non-empty message text is rendered as HTML in the server's colour and font
                // size. Color.parseColor and Float.valueOf throw on values they cannot read.
                if (shoppingCartArray.dynamicMessage.text.isEmpty()) {
                    mTextView_dynamicMessage.setVisibility(View.GONE);

                } else {
                    mTextView_dynamicMessage.setVisibility(View.VISIBLE);
                    mTextView_dynamicMessage.setText(Html.fromHtml(shoppingCartArray.dynamicMessage.text));
                    mTextView_dynamicMessage.setTextColor(Color.parseColor(shoppingCartArray.dynamicMessage.textColor));
                    mTextView_dynamicMessage.setTextSize(Float.valueOf(shoppingCartArray.dynamicMessage.textFontSize));
                }

                // The optional background image is fetched on a worker thread, because Android
                // does not allow network I/O on the main thread; only the view update is posted
                // back through runOnUiThread.
                if (!TextUtils.isEmpty(shoppingCartArray.dynamicMessage.image)) {

                    new Thread(new Runnable() {
                        @Override
                        public void run(){
                            URL url = null;
                            HttpURLConnection conn = null;
                            InputStream is = null;
                            try {
                                url = new URL(shoppingCartArray.dynamicMessage.image);
                                conn = (HttpURLConnection) url.openConnection();
                                conn.setConnectTimeout(5000);// 设置超时时间为5秒
                                conn.setRequestMethod("GET");// 设置请求方法为GET
                                int responseCode = conn.getResponseCode();
                                // 根据响应服务器的响应码，判断是否响应成功
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    is = conn.getInputStream();
                                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    // A stream that cannot be decoded gives a null bitmap, and in
                                    // that case the view is left unchanged.
                                    if (bitmap != null) runOnUiThread(new Runnable() {
                                        public void run(){
                                            // The minimum height keeps the image's aspect ratio
                                            // across the display width less dip2px of 40. For
                                            // example, a 600×300 image gives h = 0.5, so a width
                                            // term of 960 px yields a minimum height of 480 px.
                                            double h = (double) bitmap.getHeight() / (double) bitmap.getWidth();
                                            Display display = getWindowManager().getDefaultDisplay();
                                            mTextView_dynamicMessage.setMinHeight((int) ((display.getWidth() - com.framewidget.F.dip2px(CheckoutActivity.this, 40)) * h));
                                            mTextView_dynamicMessage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                            mTextView_dynamicMessage.invalidate();
                                            mTextView_dynamicMessage.postInvalidate();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any failure, such as a bad URL or a connect timeout after 5 s,
                                // only prints the trace, and the message still shows without an
                                // image.
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (is != null) is.close();
                                    if (conn != null) conn.disconnect(); // 断开连接
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }

                cart_total.setText(shoppingCartArray.totalAmount);

                // The last entry flagged selectedPostageMethod wins; if no entry is flagged, the
                // delivery method from an earlier reply is kept.
                for (int i = 0; i < shoppingCartArray.postageArray.size(); i++) {
                    if (shoppingCartArray.postageArray.get(i).selectedPostageMethod) {
                        postageMethodId = shoppingCartArray.postageArray.get(i).postageMethodId;
                        postageMethodName = shoppingCartArray.postageArray.get(i).postageMethodName;
                        deliver = postageMethodId;
                        deliverName = postageMethodName;
                    }
                }
                // Defaults to the first pickup method, as explained in the checkout branch below.
                for (int i = 0; i < shoppingCartArray.postagePickupArray.size(); i++) {
                    // default to the first pickup method unless one is selected
                    if (i == 0) {
                        pickup = shoppingCartArray.postagePickupArray.get(0).postageMethodId;
                    }
                    if (shoppingCartArray.postagePickupArray.get(i).selectedPostageMethod) {
                        pickup = shoppingCartArray.postagePickupArray.get(i).postageMethodId;
                        pickName = shoppingCartArray.postagePickupArray.get(i).postageMethodName;
                    }
                }
                // For delivery, the postage text is removed from the method name; the checkout
                // branch below has a worked example.
                if(receiveOrder==1){
                    contactpostage.setVisibility(View.VISIBLE);
                    contactpostage.setText(shoppingCartArray.postage);
                    String deliveryName = deliverName.replace(shoppingCartArray.postage," - ");

                    contactpostage1.setText(deliveryName);

                }
                else{
                    contactpostage.setText(shoppingCartArray.postage);
                    contactpostage.setVisibility(View.GONE);
                    if(shoppingCartArray.postagePickupArray.size()>0){
                        contactpostage1.setText(pickName);
                    }
                    else{
                        contactpostage1.setText("");
                    }
                    atl = shoppingCartArray.deliveryInstructionArray.atl;
                }

                if(shoppingCartArray.postagePickupArray.size()>0){
                    pickupLayout.setVisibility(View.VISIBLE);
                }
                else{
                    pickupLayout.setVisibility(View.INVISIBLE);
                }
                // The button state follows showCheckoutButton, as in the checkout branch below.
                if (shoppingCartArray.showCheckoutButton) {
                    edit_done.setBackgroundResource(R.drawable.btn_green_f);
                    edit_done.setClickable(true);
                } else {
                    edit_done.setBackgroundResource(R.drawable.btn_gray_f);
                    edit_done.setClickable(false);
                }


                // The discount entry is shown only when the reply lists at least one campaign.
                if(shoppingCartArray.campaignArray.isEmpty()){
                    discount.setVisibility(View.GONE);
                }else{
                    discount.setVisibility(View.VISIBLE);
                }





            }
        } else if (url.startsWith("app/users/payment/braintree/nonce?uuid=")) {
            // The token reply is kept for its paymentId, then location permission is requested.
            // Drop-in opens whether or not permission is granted; the result only decides the
            // location flag.
            mTokenResult = AbJsonUtil.fromJson(content, TokenResult.class);
            try {
                PermissionUtil.requestPermission(CheckoutActivity.this, (o) -> {
                    if (o) {
                        dropInUI(true);
                    } else {
                        dropInUI(false);
                    }
                }, mPermission);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("payment/get_braintree_nonce_token.php?request=")) {
            // Same handling for the older token endpoint.
            mTokenResult = AbJsonUtil.fromJson(content, TokenResult.class);
            try {
                PermissionUtil.requestPermission(CheckoutActivity.this, (o) -> {
                    if (o) {
                        dropInUI(true);
                    } else {
                        dropInUI(false);
                    }
                }, mPermission);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("users/save_order.php?request=")) {
            // A saved order needs no payment step, so it goes straight to the thank-you screen
            // with the returned orderId.
            mSaveBraintreeResult = AbJsonUtil.fromJson(content, SaveBraintreeResult.class);
            orderId = mSaveBraintreeResult.orderId;

            go2Thakyou(orderId);
        }
        else if(url.startsWith("app/users/checkout?uuid=")) {
            // Main checkout reply, requested from onResume. It replaces the checkout model and
            // redraws every section: instruction and atl, address, summary rows, dynamic message,
            // discount and membership rows, total, postage labels and the checkout button.
            MCheckoutResult result = AbJsonUtil.fromJson(content, MCheckoutResult.class);
            if(result != null){
                shoppingCartArray = result.shoppingCartArray;

            }

            if (shoppingCartArray != null) {
                go2Analyst();
                message.setText(shoppingCartArray.message);
                // The server's atl flag overrides the local one. An instruction already chosen is
                // kept, and only an empty one is filled with the first listed option, so
                // instructionSelectList needs at least one entry whenever instruction is empty.
                if(shoppingCartArray.deliveryInstructionArray.atl){
                    atl = true;
                    atlAddtlAmount.setVisibility(View.INVISIBLE);
                    mToggleButton.setChecked(true);
                    if(instruction.isEmpty()) {
                        textView_delivery_instruction.setText(shoppingCartArray.deliveryInstructionArray.instructionSelectList.get(0));
                        instruction = shoppingCartArray.deliveryInstructionArray.instructionSelectList.get(0);
                    }
                    else{
                        textView_delivery_instruction.setText(instruction);
                    }

                }
                else{
                    // Without authority to leave, the extra-charge text is shown and the label
                    // reads Signature is required, while the instruction field itself stays
                    // unchanged.
                    atl = false;
                    atlAddtlAmount.setVisibility(View.VISIBLE);
                    mToggleButton.setChecked(false);
                    atlAdditionalAmount.setText(shoppingCartArray.deliveryInstructionArray.atlAdditionalAmount);
                    textView_delivery_instruction.setText("Signature is required");
                }

                // Address ids are taken only when no address error is flagged, so an errored reply
                // leaves billingAddress and shippingAddress from an earlier reply, or null.
                if(shoppingCartArray.showAddressErrorAlert){
                    check_address.setBackgroundResource(R.drawable.boder5);
                    tixing1.setVisibility(View.VISIBLE);
                    tixing1.setText(shoppingCartArray.addressErrorMessage);
                    contactaddrname.setText(" ");
                    contactaddr.setText("");
                }
                else{
                    billingAddress = shoppingCartArray.addressArray.billingAddress.addressId;
                    shippingAddress = shoppingCartArray.addressArray.shippingAddress.addressId;
                    contactaddrname.setText(shoppingCartArray.addressArray.shippingAddress.firstName+" "+shoppingCartArray.addressArray.shippingAddress.lastName);
                    contactaddr.setText(shoppingCartArray.addressArray.shippingAddress.addressToLine);
                    check_address.setBackgroundResource(R.drawable.shape_white);
                    tixing1.setVisibility(View.GONE);
                }

                // Rows are rebuilt from scratch, as in the summary branch.
                mLinearLayout_content.removeAllViews();
                for (CartArray.SummaryListArrayBean item : shoppingCartArray.summaryListArray) {
                    View itemView = Checkout.getView(this, null);
                    ((Checkout) itemView.getTag()).set(item);
                    mLinearLayout_content.addView(itemView);
                }

                if (shoppingCartArray.dynamicMessage.text.isEmpty()) {
                    mTextView_dynamicMessage.setVisibility(View.GONE);

                } else {
                    mTextView_dynamicMessage.setVisibility(View.VISIBLE);
                    mTextView_dynamicMessage.setText(Html.fromHtml(shoppingCartArray.dynamicMessage.text));
                    mTextView_dynamicMessage.setTextColor(Color.parseColor(shoppingCartArray.dynamicMessage.textColor));
                    mTextView_dynamicMessage.setTextSize(Float.valueOf(shoppingCartArray.dynamicMessage.textFontSize));
                }



                // Compared as text. Only the exact string $0.00 disables the discount row; any
                // other form, even $0, enables it and shows Saved followed by the amount.
                if (!shoppingCartArray.totalDiscount.equals("$0.00")){
                    discount_summary.setEnabled(true);
                    save_discount.setText("Saved "+ shoppingCartArray.totalDiscount);
                    save_discount_image.setVisibility(View.VISIBLE);
                }
                else
                {
                    discount_summary.setEnabled(false);
                    save_discount.setText("");
                    save_discount_image.setVisibility(View.GONE);
                }


                // Kept for the discount bottom sheet, together with the subTotal and totalAmount
                // set below.
                campaignArrays = shoppingCartArray.campaignArray;
                level = shoppingCartArray.membership.level;



                // The basic level shows the server text in green at size 10 with no points row.
                // Any other level shows the star icon and the unearned points with a plus sign, so
                // 120 becomes +120.
                if (shoppingCartArray.membership.level.equals("basic")){
                    landingType = shoppingCartArray.membership.landingType;
                    landingData = shoppingCartArray.membership.landingData;
                    pointslay.setVisibility(View.GONE);
                    title.setText(shoppingCartArray.membership.text);
                    title.setTextColor(Color.parseColor("#206D37"));
                    title.setTextSize(10);
                    // Glide loads into a CustomTarget because the drawable becomes a layout's
                    // background rather than filling an ImageView; onLoadCleared leaves the last
                    // background in place.
                    Glide.with(this)
                            .load(shoppingCartArray.membership.backgroundImage)
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    memberlay.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                }
                else {

                    pointslay.setVisibility(View.VISIBLE);

                    title.setTextColor(Color.parseColor("#000000"));
                    GlideLoader.loadImage(shoppingCartArray.membership.icon_star,icon, 0);
                    title.setText(shoppingCartArray.membership.text);
                    points.setText("+"+shoppingCartArray.membership.unearned_points);
                    Glide.with(this)
                            .load(shoppingCartArray.membership.backgroundImage)
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    memberlay.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                }

                // Same background-image download as in the summary branch above.
                if (!TextUtils.isEmpty(shoppingCartArray.dynamicMessage.image)) {

                    new Thread(new Runnable() {
                        @Override
                        public void run(){
                            URL url = null;
                            HttpURLConnection conn = null;
                            InputStream is = null;
                            try {
                                url = new URL(shoppingCartArray.dynamicMessage.image);
                                conn = (HttpURLConnection) url.openConnection();
                                conn.setConnectTimeout(5000);// 设置超时时间为5秒
                                conn.setRequestMethod("GET");// 设置请求方法为GET
                                int responseCode = conn.getResponseCode();
                                // 根据响应服务器的响应码，判断是否响应成功
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    is = conn.getInputStream();
                                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    if (bitmap != null) runOnUiThread(new Runnable() {
                                        public void run(){
                                            double h = (double) bitmap.getHeight() / (double) bitmap.getWidth();
                                            Display display = getWindowManager().getDefaultDisplay();
                                            mTextView_dynamicMessage.setMinHeight((int) ((display.getWidth() - com.framewidget.F.dip2px(CheckoutActivity.this, 40)) * h));
                                            mTextView_dynamicMessage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                            mTextView_dynamicMessage.invalidate();
                                            mTextView_dynamicMessage.postInvalidate();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (is != null) is.close();
                                    if (conn != null) conn.disconnect(); // 断开连接
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }

                cart_total.setText(shoppingCartArray.totalAmount);
                // subTotal and totalAmount are read only by getDiscountView.
                subTotal = shoppingCartArray.subTotal;
                totalAmount = shoppingCartArray.totalAmount;

                // Walks every delivery method; the last one flagged selectedPostageMethod sets
                // postageMethodId and becomes the remembered delivery method. With methods A, B
                // and C where only B is flagged, the id becomes B's; with none flagged, the
                // previous values stay.
                for (int i = 0; i < shoppingCartArray.postageArray.size(); i++) {
                    if (shoppingCartArray.postageArray.get(i).selectedPostageMethod) {
                        postageMethodId = shoppingCartArray.postageArray.get(i).postageMethodId;
                        postageMethodName = shoppingCartArray.postageArray.get(i).postageMethodName;
                        deliver = postageMethodId;
                        deliverName = postageMethodName;
                    }
                }
                // Pickup starts as the first method's id, and a flagged method overrides it. With
                // P and a flagged Q, pickup and pickName are Q's. With none flagged, pickup is P's
                // id, but pickName keeps its earlier value, which may be null.
                for (int i = 0; i < shoppingCartArray.postagePickupArray.size(); i++) {
                    // default to the first pickup method unless one is selected
                    if (i == 0) {
                        pickup = shoppingCartArray.postagePickupArray.get(0).postageMethodId;
                    }
                    if (shoppingCartArray.postagePickupArray.get(i).selectedPostageMethod) {
                        pickup = shoppingCartArray.postagePickupArray.get(i).postageMethodId;
                        pickName = shoppingCartArray.postagePickupArray.get(i).postageMethodName;
                    }
                }
                // For delivery, the postage text is shown on its own and removed from the method
                // name, so Express $12.00 with postage $12.00 gives Express  - . For pickup, the
                // postage text is hidden, the pickup name is shown if a pickup method exists, and
                // atl is copied from the reply.
                if(receiveOrder==1){
                    contactpostage.setVisibility(View.VISIBLE);
                    contactpostage.setText(shoppingCartArray.postage);
                    String deliveryName = deliverName.replace(shoppingCartArray.postage," - ");
                    contactpostage1.setText(deliveryName);

                }
                else{
                    contactpostage.setText(shoppingCartArray.postage);
                    contactpostage.setVisibility(View.GONE);
                    if(shoppingCartArray.postagePickupArray.size()>0){
                        contactpostage1.setText(pickName);
                    }
                    else{
                        contactpostage1.setText("");
                    }
                    atl = shoppingCartArray.deliveryInstructionArray.atl;
                }

                // The pickup choice is shown only when the reply lists pickup methods; INVISIBLE
                // still keeps its space in the layout.
                if(shoppingCartArray.postagePickupArray.size()>0){
                    pickupLayout.setVisibility(View.VISIBLE);
                }
                else{
                    pickupLayout.setVisibility(View.INVISIBLE);
                }
                // When the server disallows checkout, the button turns grey and stops taking taps.
                if (shoppingCartArray.showCheckoutButton) {
                    edit_done.setBackgroundResource(R.drawable.btn_green_f);
                    edit_done.setClickable(true);
                } else {
                    edit_done.setBackgroundResource(R.drawable.btn_gray_f);
                    edit_done.setClickable(false);
                }
                if(shoppingCartArray.campaignArray.isEmpty()){
                    discount.setVisibility(View.GONE);
                }else{
                    discount.setVisibility(View.GONE);
                }



            }
        }
        else if (url.startsWith("app/users/cart?uuid=")) {
            // The cart reply refreshes cartlist only when result is 1; any other result leaves it
            // unchanged.
            mloginresult = AbJsonUtil.fromJson(content, MCartArrayResult.class);
            if (mloginresult.result == 1)
            {
                if(mloginresult.shoppingCartArray != null){
                    cartlist = mloginresult.shoppingCartArray.cartArray;
                } else {
                    cartlist = new ArrayList<CartArrayData>();
                }
            }
        }

    }

    /**
     * Token handed to DropInClient in onCreate, read from the mToken extra.
     */
    private String token;
    PayPalVaultRequest vaultRequest;
    /**
     * Set by the token reply; its paymentId goes into the payment request.
     */
    private TokenResult mTokenResult;
    PayPalCheckoutRequest payPalRequest;
    DropInClient dropInClient;
    DropInRequest request;
    private SaveBraintreeResult mSaveBraintreeResult;

    /**
     * Builds the Drop-in request and launches it. The vault-card option starts unchecked, PayPal
     * uses a vault request, and 3-D Secure version 2 is requested with a challenge for the
     * displayed total. The location flag comes from the permission result.
     */
    private void dropInUI(boolean locationPermission) {
        request = new DropInRequest(locationPermission);
        vaultRequest = new PayPalVaultRequest(locationPermission);
        // Custom URL scheme Drop-in uses to return to the app after a browser switch during the
        // PayPal flow.
        request.setCustomUrlScheme("com.budgetnew.braintree");
        request.setVaultCardDefaultValue(false);
        request.setPayPalRequest(vaultRequest);
        ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest();
        // The amount is the shown total without its first character and without thousands
        // separators, so $1,234.50 becomes 1234.50.
        threeDSecureRequest.setAmount(cart_total.getText().toString().substring(1).replace(",",""));
        threeDSecureRequest.setVersionRequested("2");
        threeDSecureRequest.setChallengeRequested(true);
        request.setThreeDSecureRequest(threeDSecureRequest);
        dropInClient.launchDropIn(request);
    }

    /**
     * Opens the thank-you screen with the order id, turning a null or empty id into an empty
     * string. It then finishes this activity so that back does not return to a completed checkout.
     */
    public void go2Thakyou(String id) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ThankyouActivity.class);
        if (TextUtil.isEmpty(id)) {
            id = "";
        }
        intent.putExtra("orderId", id);
        startActivity(intent);
        finish();
    }

    /**
     * Mirrors onFail2 below; of its arguments only the url is used, and it is also logged.
     */
    @Override
    public void onFailure(int statusCode, String content, Throwable error, String url) {
        Log.i("超时", url);
        if (url.equals("payment/save_braintree_payment.php?request=")) {
            orderId = "";

            go2Thakyou(orderId);
        } else {
            orderId = "";
        }
    }

    /**
     * Only a failed payment save goes on to the thank-you screen with an empty order id. Other
     * failures just clear orderId; the listener has already shown their info.
     */
    @Override
    public void onFail2(String url, String msg) {
        if (url.equals("payment/save_braintree_payment.php?request=")) {
            orderId = "";

            go2Thakyou(orderId);
        } else {
            orderId = "";
        }
    }

    /**
     * Passes the nonce string from the Drop-in result to savebraintreeTask, which sends the
     * checkout request.
     */
    @Override
    public void onDropInSuccess(DropInResult dropInResult) {
        savebraintreeTask(dropInResult.getPaymentMethodNonce().getString());
    }

    /**
     * Any Drop-in error only shows a fixed long toast; nothing is retried, and the checkout screen
     * stays open.
     */
    @Override
    public void onDropInFailure(Exception error) {

        Toast.makeText(this , "There was an error setting up the client instance.", Toast.LENGTH_LONG).show();

    }
    private String orderId;
    Dialog dialog;
    String subTotal,totalAmount;
    List<CampaignArray> campaignArrays = new ArrayList<>();
    /**
     * Shows the campaigns and the two totals from the last checkout reply in a dialog anchored to
     * the bottom. The window is sized, given a transparent background, and set to its animation
     * and gravity after show.
     */
    private void getDiscountView()
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_discount_voucher);


        ListView listView = (ListView) dialog.findViewById(R.id.listView);

        // CheckcampaignAdapter lists campaignArrays, which stays empty until a checkout reply
        // arrives.
        listView.setAdapter(new CheckcampaignAdapter(this,campaignArrays));

        TextView sub = (TextView) dialog.findViewById(R.id.subTotal);
        TextView whole = (TextView) dialog.findViewById(R.id.total);
        sub.setText(subTotal);
        whole.setText(totalAmount);

        dialog.show();
        // Full width with content height and a transparent window background, so only the layout's
        // own background is drawn.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);

    }


    /**
     * Sets a left-to-right two-colour gradient on frame_progress when type is positive, and on
     * goldlay otherwise.
     */
    private void getGradientBackground(int startColor, int endColor, int type){
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {startColor,endColor});
        if (type > 0){
            frame_progress.setBackground(gradientDrawable);
        } else {
            goldlay.setBackground(gradientDrawable);
        }
    }
    /**
     * Receives the checkout reply from savebraintreeTask and first closes the dialog opened there.
     * A result of "1" carries the orderId to the thank-you screen; any other result shows the
     * server's info message and leaves the user on checkout.
     */
    private final Consumer<BaseResult> checkoutSuccess = new Consumer<BaseResult>() {
        @Override
        public void accept(BaseResult baseResult) throws Exception {
            hideDialog();
            if (baseResult.result.equals("1")) {
                orderId = baseResult.orderId;
                go2Thakyou(orderId);
            } else
                Toast.makeText(CheckoutActivity.this, baseResult.info, Toast.LENGTH_SHORT).show();
        }
    };



}
