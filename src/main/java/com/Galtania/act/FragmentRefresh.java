/*
 * Runs a device screen that lists the user's linked devices on one tab and a device order summary
 * (address, postage and payment method) on the other, fetching everything through loadUrl and
 * handling every reply in onSuccess by matching the request URL. Tapping a device fetches its
 * detail and then opens a bottom dialog or a product page, chosen by the device's landingType.
 * Choosing a payment method first fetches a Braintree nonce, then asks for location permission and
 * launches Drop-In. The nonce from Drop-In is kept in a field and sent back as paymentMethodNonce
 * by the order summary request that onResume repeats.
 */
package com.Galtania.act;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.ada.MydeviceAdapter;
import com.Galtania.bean.Mydeviceinfo;
import com.Galtania.frg.FrgDeviceInfo;
import com.Galtania.item.DialogAddorder;
import com.Galtania.item.DialogBottomGopet;
import com.Galtania.model.BraintreeonceResult;
import com.Galtania.model.DeviceOrderResult;
import com.Galtania.model.ModelDInfo;
import com.Galtania.model.ModelDevice;
import com.Galtania.model.ModelOrder;
import com.Galtania.model.MydevicelistResult;
import com.Galtania.utils.PermissionUtil;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.MyListView;
import com.ab.image.AbImageLoader;
import com.ab.util.AbJsonUtil;
import com.ab.view.app.SeriConstant;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalVaultRequest;
import com.framewidget.Constant;
import com.framewidget.F;
import com.framewidget.view.CallBackOnly;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

import java.util.ArrayList;
import java.util.List;

public class FragmentRefresh extends AbActivity implements View.OnClickListener,
        DropInListener {
    /**
     * Last parsed device list reply; stays null until the first show_device response, and the
     * add-device menu checks for that null.
     */
    public MydevicelistResult mloginresult;
    /**
     * Read from the launching intent; when true the details tab is selected in setOnclick.
     */
    public boolean isRight = false;
    /**
     * Device to open automatically once the list arrives; doPanduanClick clears it after the first
     * match so later list reloads do not reopen it.
     */
    public String deviceId = "";
    public RelativeLayout mRelativeLayout_DeviceInfo;
    public ModelDInfo mModelDInfo;
    public TextView mTextView_DeviceInfo;
    private Activity mActivity = null;
    private AbImageLoader mAbImageLoader = null;
    private MyListView mListView;
    private RadioGroup mRadioGroup;
    private ScrollView mScrollView;
    /**
     * Replaced on every show_device reply with the list the adapter is built from, so item
     * positions in the click handler index the same list.
     */
    private List<Mydeviceinfo> devicelist = new ArrayList<Mydeviceinfo>();
    private ImageView topButton, pay;
    private RelativeLayout check_address, check_postage, rel_add, check_pay;
    private TextView contactaddrname, contactaddr, contactpostage;
    private TextView card, expiry, info, unattended;
    private LinearLayout details;
    /**
     * Holds the last order summary reply; null until it arrives, and the postage click does
     * nothing while it is null.
     */
    private DeviceOrderResult orderResult;
    private int REQUEST_CODE = 10001;
    PayPalCheckoutRequest payPalRequest;
    DropInClient dropInClient;
    DropInRequest request;
    PayPalVaultRequest vaultRequest;
    /**
     * Starts as MoreActivity.nonce and is overwritten by onDropInSuccess, so the next onResume
     * sends the Drop-In result as paymentMethodNonce.
     */
    private String nonce = "";
    private String paymentMethodNonce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mAbImageLoader = AbImageLoader.getInstance(FragmentRefresh.this);
        isRight = getIntent().getBooleanExtra("isRight", false);
        deviceId = getIntent().getStringExtra("deviceId");
        // The static is read once here, before the Drop-In client is built with it.
        nonce = MoreActivity.nonce;
        setContentView(R.layout.sb_mydevice_list);
        // Initializes the client for Braintree Drop-In
        dropInClient = new DropInClient(FragmentRefresh.this, nonce);
        // The listener must be set before any launchDropIn call, because Drop-In results come back
        // only through onDropInSuccess and onDropInFailure.
        dropInClient.setListener(FragmentRefresh.this);
        // initView must come first: setOnclick uses the views it looks up, and the radio listener
        // must already be attached when setOnclick checks the second button.
        initView();
        setOnclick();
    }

    @Override
    public void disposeMsg(int position, final Object data) {
        if (position == 0) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("Are you sure to delete this device?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The unlink reply matches no named branch in onSuccess, so it
                                    // falls to the final else, which reloads the device list and
                                    // order summary.
                                    loadUrl("devices/unlink_user.php?request=",
                                            "deviceId", data.toString());
                                }
                            }).setNegativeButton("No", null).show();

        } else if (position == 1) {
            loadUrl("devices/get_device_save_order.php?request=", "deviceId",
                    data.toString());
        }
    }

    public void initView() {
        mAbImageLoader = AbImageLoader.getInstance(mActivity);
        mListView = (MyListView) findViewById(R.id.listView);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        topButton = (ImageView) findViewById(R.id.topButton);
        pay = (ImageView) findViewById(R.id.pay);
        check_address = (RelativeLayout) findViewById(R.id.check_address);
        check_postage = (RelativeLayout) findViewById(R.id.check_postage);
        rel_add = (RelativeLayout) findViewById(R.id.rel_add);
        check_pay = (RelativeLayout) findViewById(R.id.check_pay);
        contactaddrname = (TextView) findViewById(R.id.contactaddrname);
        contactaddr = (TextView) findViewById(R.id.contactaddr);
        contactpostage = (TextView) findViewById(R.id.contactpostage);
        card = (TextView) findViewById(R.id.card);
        expiry = (TextView) findViewById(R.id.expiry);
        info = (TextView) findViewById(R.id.info);
        unattended = (TextView) findViewById(R.id.unattended);
        details = (LinearLayout) findViewById(R.id.details);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        mTextView_DeviceInfo = (TextView) findViewById(R.id.mTextView_DeviceInfo);
        mRelativeLayout_DeviceInfo = (RelativeLayout) findViewById(R.id.mRelativeLayout_DeviceInfo);
        // The two radio buttons toggle between the scrolling device list and the order details
        // panel, each making one visible and hiding the other.
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i) {
                            case R.id.mRadioButton1:
                                mScrollView.setVisibility(View.VISIBLE);
                                details.setVisibility(View.GONE);
                                break;
                            case R.id.mRadioButton2:
                                mScrollView.setVisibility(View.GONE);
                                details.setVisibility(View.VISIBLE);
                                break;

                        }
                    }
                });
        // Fetches the device PIN for this device token; onSuccess shows it and keeps the parsed
        // model for the device info screen.
        loadUrl("devices/get_device_pin.php?request=", "deviceToken", SeriConstant.deviceToken);
    }

    public void setOnclick() {
        if (isRight) {
            // Checking the button here fires the listener set in initView, which shows the details
            // panel instead of the list.
            mRadioGroup.check(R.id.mRadioButton2);
        }
        topButton.setOnClickListener(FragmentRefresh.this);
        rel_add.setOnClickListener(FragmentRefresh.this);
        check_postage.setOnClickListener(FragmentRefresh.this);
        check_address.setOnClickListener(FragmentRefresh.this);
        check_pay.setOnClickListener(FragmentRefresh.this);
        mRelativeLayout_DeviceInfo
                .setOnClickListener(FragmentRefresh.this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only fetches the detail; the reply reaches onSuccess, which passes the device to
                // doClickItem.
                loadUrl("devices/show_device_detail.php?request=", "deviceId",
                        devicelist.get(position).deviceId);
            }
        });
    }

    /**
     * A landingType of "deviceOrderPopup" opens the order dialog for the device, and
     * "deviceProducts" opens its product page; any other value does nothing.
     */
    public void doClickItem(final Mydeviceinfo device) {
        if (device.landingType.equals("deviceOrderPopup")) {
            final View view = DialogAddorder.getView(mActivity, null);
            F.showBottomDialog3(mActivity, view, new CallBackOnly() {

                // The callback gets the created dialog and hands it, with the device, to the
                // DialogAddorder kept as the view's tag.
                @Override
                public void goReturnDo(Dialog dlg) {
                    ((DialogAddorder) view.getTag()).set(dlg, device);
                }
            });
        } else if (device.landingType.equals("deviceProducts")) {
            com.Galtania.F.go2Where(
                    "deviceProducts", device.deviceId, mActivity);
        }
    }

    /**
     * Called after each list reply. For example, if the intent passed deviceId "42" and the list
     * holds a device with that id, "42" is cleared and its detail is requested; if no id matches,
     * deviceId is kept for the next reply.
     */
    public void doPanduanClick() {
        if (!TextUtil.isEmpty(deviceId)) {
            for (Mydeviceinfo m : devicelist) {
                if (m.deviceId.equals(deviceId)) {
                    deviceId = "";
                    loadUrl("devices/show_device_detail.php?request=",
                            "deviceId", m.deviceId);
                    return;
                }
            }
        }
    }

    @Override
    public void onSuccess(String url, String result) {
        if (url
                .equals("devices/get_device_pin.php?request=")) {//设备授权码返回
            mModelDInfo = com.Galtania.F.json2Model(result, ModelDInfo.class);
            mTextView_DeviceInfo.setText(mModelDInfo.pin);
        } else if (url
                .equals("devices/get_device_save_order.php?request=")) {//更新绑定订单
            ModelOrder info = com.Galtania.F.json2Model(result, ModelOrder.class);
            Intent intent = new Intent();
            intent.setClass(mActivity, ThankyouActivity.class);
            intent.putExtra("orderId", info.orderId);
            intent.putExtra("paymentMethod", "");
            startActivity(intent);
        } else if (url
                .equals("devices/show_device.php?request=")) {
            mloginresult = AbJsonUtil.fromJson(result, MydevicelistResult.class);
            devicelist = mloginresult.deviceListData;
            // A missing list still gets an empty adapter, so rows from an earlier reply are
            // cleared. Only a non-null list triggers the automatic detail open.
            if (devicelist != null) {
                final MydeviceAdapter adapter = new MydeviceAdapter(mActivity,
                        devicelist);
                mListView.setAdapter(adapter);
                doPanduanClick();
            } else {
                final MydeviceAdapter adapter = new MydeviceAdapter(mActivity,
                        new ArrayList<Mydeviceinfo>());
                mListView.setAdapter(adapter);
            }
        } else if (url.equals("devices/get_device_order_summary.php?request=")) {
            //获取订单详情页面数据
            orderResult = AbJsonUtil.fromJson(result, DeviceOrderResult.class);
            // Only a result of "1" fills the summary views; any other value leaves what was shown
            // before.
            if (orderResult.result.equals("1")) {
                contactaddrname.setText(orderResult.deviceSummaryArray.addressArray.shippingAddress.firstName + " " + orderResult.deviceSummaryArray.addressArray.shippingAddress.lastName);
                contactaddr.setText(orderResult.deviceSummaryArray.addressArray.shippingAddress.addressToLine);
                card.setText(orderResult.deviceSummaryArray.paymentMethod.displayTitle);
                expiry.setText(orderResult.deviceSummaryArray.paymentMethod.displayDetails);
                contactpostage.setText(orderResult.deviceSummaryArray.postagePreference.atlTitle);
                // When atl is true the instruction title and text are joined with no separator;
                // when false the instruction line is cleared.
                if (orderResult.deviceSummaryArray.postagePreference.atl) {
                    unattended.setText("Authority to leave item if residence is unattended:" + "YES");
                    info.setText(orderResult.deviceSummaryArray.postagePreference.instructionTitle + orderResult.deviceSummaryArray.postagePreference.instruction);
                } else {
                    unattended.setText("Authority to leave item if residence is unattended:" + "NO");
                    info.setText("");
                }
                // The icon is loaded only when a URL is given, so an empty URL keeps the current
                // image.
                if (!TextUtils.isEmpty(orderResult.deviceSummaryArray.paymentMethod.iconURL)) {
                    mAbImageLoader.display(pay, orderResult.deviceSummaryArray.paymentMethod.iconURL);
                }
            }
        } else if (url.equals("users/get_user_braintree_nonce.php?request=")) {
            BraintreeonceResult braintreeonceResult = AbJsonUtil.fromJson(result, BraintreeonceResult.class);
            if (braintreeonceResult.result.equals("1")) {
                // Drop-In is launched whether or not location access is granted; the grant result
                // only sets the flag passed to dropInUI.
                PermissionUtil.requestPermission(this, granted -> {
                    if (granted) {
                        dropInUI(true);
                    } else {
                        dropInUI(false);
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (url
                .equals("devices/show_device_detail.php?request=")) {
            Mydeviceinfo device = com.Galtania.F.json2Model(result,
                    ModelDevice.class).deviceData;
            doClickItem(device);
        } else {
            // Any reply without its own branch, such as the unlink reply, refreshes both the list
            // and the order summary.
            loadUrl("devices/show_device.php?request=", "deviceType", "button");
            loadUrl("devices/get_device_order_summary.php?request=", "deviceToken", SeriConstant.deviceToken, "paymentMethodNonce", nonce);
        }
    }

    /**
     * The location flag is passed unchanged to both the Drop-In request and the PayPal vault
     * request.
     */
    private void dropInUI(boolean isLocation) {
        if (isLocation) {
            request = new DropInRequest(true);
            vaultRequest = new PayPalVaultRequest(true);
        } else {
            request = new DropInRequest(false);
            vaultRequest = new PayPalVaultRequest(false);
        }
        request.setCustomUrlScheme("com.budgetnew.braintree");
        // Enables the vault manager and attaches a PayPal vault request, not a one-off checkout
        // request.
        request.setVaultManagerEnabled(true);
        request.setPayPalRequest(vaultRequest);
        dropInClient.launchDropIn(request);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.topButton:
                finish();
                break;
            case R.id.rel_add:
                // The setup menu opens only after the device list has loaded and its
                // deviceSetupMenu has at least one entry.
                if (mloginresult != null) {
                    if (mloginresult.deviceSetupMenu.size() > 0) {
                        final View view = DialogBottomGopet.getView(this, null);
                        F.showBottomDialog(this, view, new CallBackOnly() {

                            @Override
                            public void goReturnDo(Dialog dlg) {
                                DialogBottomGopet w = (DialogBottomGopet) view
                                        .getTag();
                                w.set(dlg, mloginresult.deviceSetupMenu);
                            }
                        });
                    }
                }
                break;
            case R.id.check_address:
                Intent intent = new Intent(mActivity, AddressListActivity.class);
                // The flag is set before the address list starts, so that screen opens with it
                // already true.
                Constant.isCheckout = true;
                startActivity(intent);
                break;
            case R.id.check_postage:
                //选择邮寄方式
                if (orderResult == null) {
                    break;
                }
                // Reached only when the summary has loaded. It passes the current postage
                // preference and shipping address id to the postage screen.
                intent = new Intent(mActivity, ChoosePostageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deliveryInstructionArray", orderResult.deviceSummaryArray.postagePreference);
                bundle.putString("addressid", orderResult.deviceSummaryArray.addressArray.shippingAddress.addressId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.check_pay:
                // Payment setup is two steps: this request, then the nonce branch in onSuccess,
                // which launches Drop-In.
                loadUrl("users/get_user_braintree_nonce.php?request=", "deviceToken", SeriConstant.deviceToken);
                break;
            case R.id.mRelativeLayout_DeviceInfo:
                // Passes whatever mModelDInfo holds from the PIN reply.
                Helpers.startActivity(this,
                        FrgDeviceInfo.class,
                        TitleAct.class, new Object[]{"mModelDInfo", mModelDInfo});
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUrl("devices/show_device.php?request=", "deviceType", "button");
        loadUrl("devices/get_device_order_summary.php?request=", "deviceToken", SeriConstant.deviceToken, "paymentMethodNonce", nonce);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            paymentMethodNonce = com.Galtania.F.go2PayForResult(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics, for example 10 dp at
     * density 2.0 gives 20.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDropInSuccess(DropInResult dropInResult) {
        nonce = dropInResult.getPaymentMethodNonce().getString();
    }

    @Override
    public void onDropInFailure(Exception e) {
        Toast.makeText(FragmentRefresh.this, "There was an error setting up the client instance.", Toast.LENGTH_LONG).show();
    }
}
