/*
 * Shows the user's shipping addresses as a list and the billing address as a panel, with two tabs
 * to switch between them, and opens AddressNewaddActivity to add or edit an address. The address
 * data is reloaded in onResume and handled in onSuccess, which tells replies apart by the request
 * path passed to loadUrl. The address to edit is handed over through the static addressdata field
 * rather than through the intent. When the static Constant.isCheckout flag is set, tapping an
 * address makes it the default and closes the screen; onDestroy clears that flag. An addressId
 * extra makes the screen jump straight to editing the matching shipping address.
 */
package com.Galtania.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.ShippingAddressAdapter;
import com.Galtania.bean.MaddressData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MshipaddressResult;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.framewidget.Constant;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends AbActivity implements
        View.OnClickListener {
    private ImageView btn_back;// 返回按钮
    private TextView btn_add;// 添加用户地址
    private Activity mActivity = null;
    private RelativeLayout shippinglay, billinglay;
    private ImageView tab_chosechognwu, tab_chosequn;
    private ListView mListView; // 地址列表
    private LinearLayout billing;
    /**
     * Static so that AddressNewaddActivity can read them. addressdata is set just before each
     * update intent.
     */
    public static MaddressData billingAddress, addressdata;
    // 姓名 公司名 地址
    private TextView friendname, companyName, address1;
    List<MaddressData> shippingAddress = new ArrayList<MaddressData>(); // 发货地址列表
    private AbHttpUtil httpUtil;
    String addressTag;
    /**
     * The current tab, either "shipping" or "billing". The tab clicks set it, and it is sent as
     * the addresstype extra.
     */
    private String addresstype = "shipping";
    MshipaddressResult addressResult;
    String urlString;
    private View mAvatarView = null;
    /**
     * Optional extra. When it is set, each address load opens the editor for the matching shipping
     * address and closes this screen.
     */
    public String addressId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setContentView(R.layout.address_list);
        addressId=getIntent().getStringExtra("addressId");
        mActivity = this;
        httpUtil = AbHttpUtil.getInstance(this);
        initView();
        setClick();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        btn_back = (ImageView) this.findViewById(R.id.btn_back);
        mListView = (ListView) this.findViewById(R.id.listView);
        btn_add = (TextView) this.findViewById(R.id.btn_add);
        shippinglay = (RelativeLayout) this.findViewById(R.id.shippinglay);
        billinglay = (RelativeLayout) this.findViewById(R.id.billinglay);
        tab_chosechognwu = (ImageView) this.findViewById(R.id.tab_chosechognwu);
        tab_chosequn = (ImageView) this.findViewById(R.id.tab_chosequn);
        billing = (LinearLayout) this.findViewById(R.id.billing);
        friendname = (TextView) this.findViewById(R.id.friendname);
        companyName = (TextView) this.findViewById(R.id.companyName);
        address1 = (TextView) this.findViewById(R.id.address1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In checkout mode a tap picks the default address. Tapping the row whose
                // isDefault is "true" just closes the screen. Any other row sends
                // update_default_address, and the screen closes only when onSuccess sees that
                // reply.
                if (Constant.isCheckout) {
                    if(shippingAddress.get(position).isDefault.equals("true")){
                        finish();
                    }else{
                        loadUrl("users/update_default_address.php?request=",
                                "addressId", shippingAddress.get(position).addressId);
                    }
                } else {
                    // The list is visible only on the shipping tab, so addresstype is "shipping"
                    // whenever a row can be tapped.
                    addressdata = shippingAddress.get(position);
                    Intent intent = new Intent(mActivity,
                            AddressNewaddActivity.class);
                    intent.putExtra("addresstype", addresstype);
                    intent.putExtra("action", "update");
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Resets the shared checkout flag so later openings of this screen act as a plain address
        // editor.
        Constant.isCheckout = false;
        super.onDestroy();
    }

    public void setClick() {
        btn_back.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        shippinglay.setOnClickListener(this);
        billinglay.setOnClickListener(this);
        billing.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, for example after AddressNewaddActivity
        // saves, so the list stays current.
        loadUrl("users/get_user_address.php?request=");
    }

    @Override
    public void onSuccess(String url, String content) {
        // Replies are matched by the exact path string given to loadUrl, so if a path is changed
        // in a loadUrl call it must be changed here too.
        if (url.equals("users/get_user_address.php?request=")) {
            AbbaseResult addresss = new AbbaseResult(content);
            if (addresss.getResultCode() == 0) {
                addressResult = AbJsonUtil.fromJson(content,
                        MshipaddressResult.class);
                if (addressResult != null) {
                    billingAddress = addressResult.addressData.billingAddress;
                    shippingAddress = addressResult.addressData.shippingAddress;
                    // Only the first shipping address with a matching id opens the editor.
                    // finish() ends this screen, but the rest of this method still runs and fills
                    // the views.
                    if (!TextUtil.isEmpty(addressId)) {
                        for (MaddressData shippingData : shippingAddress) {
                            if (shippingData.addressId.equals(addressId)) {
                                Intent intent = new Intent(this, AddressNewaddActivity.class);
                                addressdata=shippingData;
                                intent.putExtra("addresstype", "shipping");
                                intent.putExtra("action", "update");
                                startActivity(intent);
                                finish();
                                break;
                            }
                        }
                    }
                    // A new adapter is made on each load and replaces the old one.
                    ShippingAddressAdapter adapter = new ShippingAddressAdapter(
                            mActivity, shippingAddress, mListView);
                    adapter.refreshData(shippingAddress);
                    mListView.setAdapter(adapter);
                    // The billing panel is filled from billingAddress on every load, even though
                    // it is shown only on the billing tab.
                    friendname.setText(billingAddress.firstName + " "
                            + billingAddress.lastName);
                    companyName.setText(billingAddress.companyName);
                    address1.setText(billingAddress.addressToLine);
                }
            }
        } else if (url.equals("users/delete_user_address.php?request=")) {
            // After a delete, the list is fetched again rather than changed locally.
            loadUrl("users/get_user_address.php?request=");
        } else if (url.equals("users/update_default_address.php?request=")) {
            // The default address was changed in checkout mode, so the screen closes and returns
            // to its caller.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add:
                // Opens a blank form of the type shown by the current tab.
                if (addresstype.equals("shipping")) {
                    Intent intent = new Intent(mActivity,
                            AddressNewaddActivity.class);
                    intent.putExtra("addresstype", "shipping");
                    intent.putExtra("action", "save");
                    startActivity(intent);
                } else if (addresstype.equals("billing")) {
                    Intent intent = new Intent(mActivity,
                            AddressNewaddActivity.class);
                    intent.putExtra("addresstype", "billing");
                    intent.putExtra("action", "save");
                    startActivity(intent);
                }
                break;
            // Shipping tab: the list is shown, the billing panel is hidden and the tab markers
            // swap.
            case R.id.shippinglay:
                addresstype = "shipping";
                mListView.setVisibility(View.VISIBLE);
                billing.setVisibility(View.GONE);
                tab_chosechognwu.setVisibility(View.VISIBLE);
                tab_chosequn.setVisibility(View.INVISIBLE);
                break;
            case R.id.billinglay:
                addresstype = "billing";
                mListView.setVisibility(View.GONE);
                billing.setVisibility(View.VISIBLE);
                tab_chosechognwu.setVisibility(View.INVISIBLE);
                tab_chosequn.setVisibility(View.VISIBLE);
                break;
            case R.id.billing:
                // Edits the billing address through the same static handoff used for shipping
                // rows. The panel is visible only on the billing tab, so addresstype is "billing"
                // here.
                addressdata = billingAddress;
                Intent intent = new Intent(mActivity, AddressNewaddActivity.class);
                intent.putExtra("addresstype", addresstype);
                intent.putExtra("action", "update");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void disposeMsg(int type, Object content) {
        // Type 0 is a delete message: the string form of content is sent as the addressId to
        // delete_user_address.php. Other types are ignored.
        if (type == 0) {
            loadUrl("users/delete_user_address.php?request=", "addressId",
                    content.toString());
        }
    }

    /**
     * 显示下方选择对话框
     */
    public void showPopwindow() {
        // The dialog view is inflated anew on each call.
        mAvatarView = LayoutInflater.from(mActivity).inflate(
                R.layout.choose_billing, null);
        Button chooseAlbum = (Button) mAvatarView
                .findViewById(R.id.choose_album);
        Button chooseCam = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button chooseCancel = (Button) mAvatarView
                .findViewById(R.id.choose_cancel);

        // choose_album opens a new billing address form and choose_cam a new shipping one. Each of
        // these, and cancel, removes the dialog.
        chooseAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        AddressNewaddActivity.class);
                intent.putExtra("addresstype", "billing");
                intent.putExtra("action", "save");
                startActivity(intent);
                AbDialogUtil.removeDialog(mActivity);
            }
        });
        chooseCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        AddressNewaddActivity.class);
                intent.putExtra("addresstype", "shipping");
                intent.putExtra("action", "save");
                startActivity(intent);
                AbDialogUtil.removeDialog(mActivity);
            }
        });
        chooseCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(mActivity);
            }
        });
        // The dialog appears at the bottom of the screen.
        AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

}
