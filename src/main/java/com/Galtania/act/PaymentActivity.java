/*
 * Runs checkout payment through the Braintree SDK and hands the resulting payment-method nonce
 * either to the order-save endpoint or to another screen. onCreate reads the order details from
 * intent extras and builds a DropInClient from the token. It then asks for fine location and,
 * whichever way the user answers, launches Drop-in after a delay with the answer as the consent
 * flag. Drop-in success, card tokenizing and PayPal browser-switch results all lead to
 * savebraintreeTask. Its response, or a failure reported through onFail2, ends on
 * ThankyouActivity.
 */
package com.Galtania.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.Galtania.R;
import com.Galtania.ada.PaymentMethodAdapter;
import com.Galtania.ada.RecentPaymentMethodAdapter;
import com.Galtania.bean.BeanSavePayment;
import com.Galtania.bean.PaymentType;
import com.Galtania.model.SaveBraintreeResult;
import com.Galtania.utils.PermissionUtil;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.HorizontalListView;
import com.ab.util.AbJsonUtil;
import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.BrowserSwitchResult;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.CardClient;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalClient;
import com.braintreepayments.api.PayPalListener;
import com.braintreepayments.api.PayPalVaultRequest;
import com.framewidget.Constant;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends AbActivity implements PayPalListener, DropInListener {
    List<PaymentType> paymentTypeList = new ArrayList<PaymentType>();
    /**
     * Order values copied from the launching intent's extras; paymentTimeOut must hold a decimal
     * integer for the save request.
     */
    String paymentTimeOut, totalPaymentAmount, paymentId, sessionOrderId, instruction, postageMethodId, cart_total;
    ImageView back;
    HorizontalListView horizontalListView;
    private RecentPaymentMethodAdapter recentPaymentMethodAdapter;
    Dialog cardDetails;
    private PaymentMethodAdapter paymentMethodAdapter;
    ListView listView;
    private String orderId;
    /**
     * Chooses where a nonce goes: 0 posts it to the save endpoint, 1 opens ActAutoDelivery, and
     * any other value opens FragmentRefresh.
     */
    int autoDeliver;
    String token;
    boolean atl;
    DropInRequest request;
    CardClient cardClient;
    PayPalClient payPalClient;
    DropInClient dropInClient;
    List<DropInResult> dropInResults = new ArrayList<>();
    PayPalCheckoutRequest payPalRequest;
    PayPalVaultRequest vaultRequest;
    private SaveBraintreeResult mSaveBraintreeResult;
    BraintreeClient braintreeClient;
    private String nonce = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment, false);
        Intent intent = getIntent();
        // With no intent, every string extra stays null, autoDeliver stays 0 and atl stays false.
        if (intent != null) {
            token = intent.getStringExtra("token");
            paymentTimeOut = intent.getStringExtra("paymentTimeOut");
            totalPaymentAmount = intent.getStringExtra("totalPaymentAmount");
            paymentId = intent.getStringExtra("paymentId");
            sessionOrderId = intent.getStringExtra("sessionOrderId");
            atl = intent.getBooleanExtra("alt", false);
            instruction = intent.getStringExtra("instruction");
            postageMethodId = intent.getStringExtra("postageMethodId");
            cart_total = intent.getStringExtra("cart_total");
            autoDeliver = intent.getIntExtra("autoDelivery", 0);
        }
        // If construction throws, the trace is printed and dropInClient stays null; the later
        // launchDropIn call then fails inside its own try block.
        try {
            dropInClient = new DropInClient(this, token);
            dropInClient.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both permission outcomes launch Drop-in; the grant result is only passed on as the
        // consent flag.
        PermissionUtil.requestPermission(this, (grantResults) -> {
            if (grantResults) {
                dropInUI(true);
            } else {
                dropInUI(false);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);

        initView();
    }

    /**
     * Builds a Drop-in request and a PayPal vault request that share the same consent flag. It
     * defers the actual launch so the SDK client set up in onCreate is in place first.
     */
    private void dropInUI(boolean consentOnFinal) {
        request = new DropInRequest(consentOnFinal);
        vaultRequest = new PayPalVaultRequest(consentOnFinal);
        // Posts to the looper of the calling thread, so the launch runs one second later on that
        // thread rather than synchronously inside the permission callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    request.setCustomUrlScheme("com.budgetnew.braintree");
                    // The vault manager is enabled so saved methods can be managed, and the PayPal
                    // option inside Drop-in vaults the account instead of running a one-off
                    // checkout.
                    request.setVaultManagerEnabled(true);
                    request.setPayPalRequest(vaultRequest);
                    dropInClient.launchDropIn(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        back = findViewById(R.id.topButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Tokenizes the typed card details and routes the nonce using the same autoDeliver rule as
     * savebraintreeTask. A null result, whatever the error, only shows a toast.
     */
    private void cardPayment(String cardno, String expairyDate, String cvv) {

        Card card = new Card();
        card.setNumber(cardno);
        // expairyDate arrives as "MM/YYYY", built in getCardDetails.
        card.setExpirationDate(expairyDate);
        card.setCvv(cvv);
        card.setShouldValidate(true);

        cardClient.tokenize(card, (result, error) -> {
            if (result != null) {
                String nonce = result.getString();
                if (autoDeliver == 0) savebraintreeTask(nonce);
                else if (autoDeliver == 1) {
                    Intent it = new Intent(this, ActAutoDelivery.class);
                    it.putExtra("nonce", nonce);
                    startActivity(it);
                } else {
                    Intent it = new Intent(this, FragmentRefresh.class);
                    it.putExtra("nonce", nonce);
                    startActivity(it);
                }
            } else
                Toast.makeText(this, "Unavailable, please try again later", Toast.LENGTH_LONG).show();

        });
    }


    /**
     * Asks Drop-in for the customer's most recent payment method. A fresh local list is made on
     * each call, so the adapter shows at most the single result from the latest fetch.
     */
    public void getRecentPaymentMethod() {
        List<DropInResult> dropInResults = new ArrayList<>();
        dropInClient.fetchMostRecentPaymentMethod(this, (result, error) -> {
            if (result != null) {
                if (result.getPaymentMethodType() != null) {
                    result.getPaymentMethodType();
                    result.getPaymentMethodNonce();
                }
                dropInResults.add(result);
                recentPaymentMethodAdapter.dropInResults = dropInResults;
                recentPaymentMethodAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getCardDetails() {
        cardDetails = new Dialog(this);
        cardDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cardDetails.setContentView(R.layout.layout_card_info);


        EditText cardNo = cardDetails.findViewById(R.id.cardNo);
        EditText mos = cardDetails.findViewById(R.id.month);
        EditText yr = cardDetails.findViewById(R.id.year);
        EditText cvv = cardDetails.findViewById(R.id.cvv);
        Button save = cardDetails.findViewById(R.id.save);
        ImageView backButton = cardDetails.findViewById(R.id.leftMenu);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDetails.dismiss();
                // The year field is prefixed with "20", so month "07" and year "26" become the
                // expiry "07/2026"; a four-digit year would produce a six-digit year.
                cardPayment(cardNo.getText().toString(), mos.getText().toString() + "/20" + yr.getText().toString(), cvv.getText().toString());
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDetails.dismiss();
            }
        });

        cardDetails.show();
        // Window sizing, background, animation and gravity are applied after show(), making the
        // dialog a full-width sheet anchored to the bottom.
        cardDetails.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        cardDetails.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cardDetails.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        cardDetails.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Rebuilds the fixed two-entry list of payment options; clearing first keeps repeated calls
     * from duplicating entries.
     */
    private void getPaymentType() {
        paymentTypeList.clear();

        paymentTypeList.add(new PaymentType("Debit/Credit Card", R.drawable.new_card));
        paymentTypeList.add(new PaymentType("PayPal", R.drawable.paypal));

    }


    /**
     * Posts the nonce to the save endpoint. When autoDeliver is not 0 it instead hands the nonce
     * to ActAutoDelivery (1) or FragmentRefresh (any other value) and sends no save request.
     */
    public void savebraintreeTask(String paymentMethodNonce) {
        if (autoDeliver != 0) {
            Intent it = new Intent(this, autoDeliver == 1 ? ActAutoDelivery.class : FragmentRefresh.class);
            it.putExtra("nonce", paymentMethodNonce);
            startActivity(it);
            return;
        }
        // Only reached when autoDeliver is 0; the bean is serialized to JSON and sent as the
        // request parameter.
        BeanSavePayment beanSavePayment = new BeanSavePayment();
        beanSavePayment.sessionOrderId = sessionOrderId;
        // Builds whose Constant.VERSION is "dev" send cart_total as the amount; all others send
        // totalPaymentAmount.
        beanSavePayment.amount = Constant.VERSION.equals("dev") ? cart_total : totalPaymentAmount;
        beanSavePayment.paymentMethodNonce = paymentMethodNonce;
        beanSavePayment.paymentId = paymentId;
        // String concatenation turns the boolean into "true" or "false".
        beanSavePayment.atl = atl + "";
        beanSavePayment.instruction = instruction;
        beanSavePayment.postageMethodId = postageMethodId;
        String json = new Gson().toJson(beanSavePayment);
        // Integer.valueOf throws NumberFormatException when paymentTimeOut is null or not a whole
        // number, so no request is sent in that case.
        loadUrlTimeOut("payment/save_braintree_payment.php?request=",
                Integer.valueOf(paymentTimeOut), json);
    }


    @Override
    public void onSuccess(String url, String content) {
        super.onSuccess(url, content);
        // Responses are told apart by the exact request path passed to loadUrlTimeOut.
        if (url.equals("payment/save_braintree_payment.php?request=")) {
            mSaveBraintreeResult = AbJsonUtil.fromJson(content, SaveBraintreeResult.class);
            // orderId comes from the parsed response, and go2Thakyou passes it on as an extra.
            orderId = mSaveBraintreeResult.orderId;
            go2Thakyou();
        }
    }

    @Override
    public void onFailure(int arg0, String arg1, Throwable arg2, String content) {
        Log.i("超时", content);
        if (content.equals("payment/save_braintree_payment.php?request=")) {
            orderId = "";
            go2Thakyou();
        }
    }

    @Override
    public void onFail2(String url, String content) {
        super.onFail2(url, content);
        // A failed save still moves on to the thank-you screen, with an empty order id.
        if (url.equals("payment/save_braintree_payment.php?request=")) {
            orderId = "";
            go2Thakyou();
        }
    }

    public void go2Thakyou() {
        Intent intent = new Intent();
        intent.setClass(PaymentActivity.this, ThankyouActivity.class);
        // Null and empty order ids both go out as "", so the receiver always gets a non-null
        // string.
        intent.putExtra("orderId", TextUtil.isEmpty(orderId) ? "" : orderId);
        startActivity(intent);
        // Finishing here removes the payment screen from the back stack, so Back from the
        // thank-you screen cannot return to it.
        finish();
    }

    /**
     * Starts a one-off PayPal checkout for totalPaymentAmount in Australian dollars with the
     * authorize intent; b is passed as the request's consent flag.
     */
    public void paypal(boolean b) {
        PayPalCheckoutRequest request = new PayPalCheckoutRequest(totalPaymentAmount, b);
        request.setCurrencyCode("AUD");
        request.setIntent("authorize");
        payPalClient.tokenizePayPalAccount(this, request);
    }

    private void handleBrowserSwitchResult(BrowserSwitchResult value) {
        // Turns the result of returning from the PayPal browser flow into a nonce and sends it
        // through savebraintreeTask. A null result is ignored.
        payPalClient.onBrowserSwitchResult(value, (result, error) -> {
            if (result != null) {
                // Use payment method nonce
                String nonce = result.getString();
                savebraintreeTask(nonce);

            }
        });
        // Clears pending browser-switch requests so the same result is not delivered a second
        // time.
        payPalClient.clearActiveBrowserSwitchRequests(this);
    }





    @Override
    public void onPayPalSuccess(@NonNull PayPalAccountNonce payPalAccountNonce) {

    }

    @Override
    public void onPayPalFailure(@NonNull Exception error) {
        System.out.println(error.getMessage());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDropInSuccess(@NonNull DropInResult dropInResult) {
        // Every Drop-in success, card or PayPal, is reduced to its nonce string and follows the
        // autoDeliver routing.
        savebraintreeTask(dropInResult.getPaymentMethodNonce().getString());

    }

    @Override
    public void onDropInFailure(@NonNull Exception e) {
        Toast.makeText(this, "There was an error setting up the client instance.", Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the checkout options kept in CheckoutActivity's static fields, so the next
        // checkout starts without the previous postage method, atl flag or instruction.
        CheckoutActivity.postageMethodId = null;
        CheckoutActivity.atl = false;
        CheckoutActivity.instruction = "";
    }

}
