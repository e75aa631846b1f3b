/*
 * Shows a user's auto delivery setup in two tabs: one lists delivery dates, the other shows the
 * shipping address, postage preference and payment method. Each onResume requests both the details
 * and the dates, and onSuccess routes the responses by URL, filling the detail views and either
 * the dates list or a no-dates message. The dates tab reads noDateMessage, which the dates
 * response sets, to decide what to show. The payment row asks for location permission and then
 * opens a drop-in payment UI; a successful drop-in stores its nonce in mNonce, which the next
 * details request sends as paymentMethodNonce.
 */
package com.Galtania.act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaDate;
import com.Galtania.bean.Mydeviceinfo;
import com.Galtania.model.BraintreeonceResult;
import com.Galtania.model.DateResult;
import com.Galtania.model.DeviceOrderResult;
import com.Galtania.utils.PermissionUtil;
import com.ab.image.AbImageLoader;
import com.ab.util.AbJsonUtil;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalVaultRequest;
import com.framewidget.Constant;

import java.util.ArrayList;
import java.util.List;

public class ActAutoDelivery extends AbActivity implements View.OnClickListener,DropInListener{
	private ImageView topButton,tab_chosechognwu,tab_chosequn,btn_xiayibu,pay;
	private RelativeLayout shippinglay,billinglay,check_address,check_postage,check_pay;
	private LinearLayout details;
	private TextView contactaddrname,contactaddr,contactpostage,card,expiry,info,unattended,message;
	private ListView mListView;
	private AbImageLoader mAbImageLoader = null;
	private List<Mydeviceinfo> devicelist = new ArrayList<Mydeviceinfo>();
	/**
	 * type comes from the intent; only 1 makes the details tab open by itself after a delay.
	 */
	private int type,REQUEST_CODE = 10001;
	DropInRequest request;
	PayPalCheckoutRequest payPalRequest;
	DropInClient dropInClient;
	PayPalVaultRequest vaultRequest;
	/**
	 * mNonce starts as MoreActivity.nonce and is replaced on drop-in success; an empty
	 * noDateMessage means either dates were found or the dates response has not arrived yet.
	 */
	private String paymentMethodNonce="",mNonce="",noDateMessage="";
	/**
	 * Stays null until the details response is parsed, and the postage row ignores clicks until
	 * then.
	 */
	private DeviceOrderResult orderResult;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extra defaults to 0, so an intent without it never triggers the automatic tab
		// switch.
		type=getIntent().getIntExtra("type",0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_auto_delivery);
		// The drop-in client is built with whatever MoreActivity.nonce holds at creation time.
		mNonce=MoreActivity.nonce;
		dropInClient = new DropInClient(this, mNonce);
		dropInClient.setListener(this);
		initView();
		setOnclick();
	}
	public void initView()
	{
		mAbImageLoader = AbImageLoader.getInstance(this);
		mListView=(ListView)findViewById(R.id.listView);
		topButton=(ImageView) this.findViewById(R.id.topButton);
		tab_chosechognwu=(ImageView)this.findViewById(R.id.tab_chosechognwu);
		tab_chosequn=(ImageView)this.findViewById(R.id.tab_chosequn);
		btn_xiayibu=(ImageView)this.findViewById(R.id.btn_xiayibu);
		pay=(ImageView)this.findViewById(R.id.pay);
		check_address=(RelativeLayout)findViewById(R.id.check_address);
		check_postage=(RelativeLayout)findViewById(R.id.check_postage);
		check_pay=(RelativeLayout)findViewById(R.id.check_pay);
		contactaddrname=(TextView)findViewById(R.id.contactaddrname);
		contactaddr=(TextView)findViewById(R.id.contactaddr);
		contactpostage=(TextView)findViewById(R.id.contactpostage);
		card=(TextView)findViewById(R.id.card);
		expiry=(TextView)findViewById(R.id.expiry);
		info=(TextView)findViewById(R.id.info);
		unattended=(TextView)findViewById(R.id.unattended);
		message=(TextView)findViewById(R.id.message);
		details=(LinearLayout)findViewById(R.id.details);
		shippinglay=(RelativeLayout)findViewById(R.id.shippinglay);
		billinglay=(RelativeLayout)findViewById(R.id.billinglay);
	}
	public void setOnclick()
	{
		topButton.setOnClickListener(this);
		shippinglay.setOnClickListener(this);
		billinglay.setOnClickListener(this);
		check_postage.setOnClickListener(this);
		check_address.setOnClickListener(this);
		check_pay.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent=new Intent(ActAutoDelivery.this,DevicedetailActivity.class);
				// The device id is passed both through the shared Constant field and as the intent
				// extra.
				Constant.deviceid=devicelist.get(position).deviceId;
				intent.putExtra("deviceid",devicelist.get(position).deviceId);
				startActivity(intent);
			}
		});
		// With type 1, a simulated click on billinglay after 1000 ms runs the same onClick branch
		// as a user tap and switches to the details tab.
		if(type==1)
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					billinglay.performClick();
				}
			}, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topButton:
				finish();
				break;
			case R.id.shippinglay:
				details.setVisibility(View.GONE);
				// The list is shown unless an empty dates response left a message, so switching
				// back to this tab keeps showing that message.
				if(noDateMessage.isEmpty())
				{
					mListView.setVisibility(View.VISIBLE);
					message.setVisibility(View.GONE);
				}
				else
				{
					message.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}

				tab_chosechognwu.setVisibility(View.VISIBLE);
				tab_chosequn.setVisibility(View.INVISIBLE);
				break;
			case R.id.billinglay:
				details.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				message.setVisibility(View.GONE);
				tab_chosechognwu.setVisibility(View.INVISIBLE);
				tab_chosequn.setVisibility(View.VISIBLE);
				break;
			case R.id.check_address:
				Intent inten=new Intent(this, com.Galtania.act.AddressListActivity.class);
				// Constant.isCheckout is set to true before the address list opens.
				Constant.isCheckout=Boolean.valueOf((true));
				startActivity(inten);
				break;
			case R.id.check_postage:
				// Before the details response arrives, orderResult is null and the click does
				// nothing.
				if(orderResult==null)
					break;
				Intent inte=new Intent(this, ChoosePostageActivity.class);
				Bundle bundle = new Bundle();
				// Both values come from the last details response: the postage preference object
				// and the shipping address id.
				bundle.putSerializable("deliveryInstructionArray", orderResult.deviceSummaryArray.postagePreference);
				bundle.putString("addressid", orderResult.deviceSummaryArray.addressArray.shippingAddress.addressId);
				inte.putExtras(bundle);
				startActivity(inte);
				break;
			case R.id.check_pay:
				// The permission result only picks the flag passed to dropInUI, so the drop-in
				// opens whether or not the permission is granted.
				PermissionUtil.requestPermission(this, isGranted -> {
					if(isGranted)
						dropInUI(true);
					else
						dropInUI(false);
				},Manifest.permission.ACCESS_FINE_LOCATION);
				break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// The details request carries the current mNonce, so a nonce stored by onDropInSuccess is
		// sent when the screen resumes.
		loadUrl("users/get_auto_delivery_details.php?request=","paymentMethodNonce",mNonce);
		loadUrl("users/get_user_auto_delivery_dates.php?request=");
	}

	@Override
	public void onSuccess(String url, String response) {
		if(url.equals("users/get_user_auto_delivery_dates.php?request="))
		{
			DateResult result= AbJsonUtil.fromJson(response,DateResult.class);
			// A non-empty list fills the adapter; an empty one shows the server message and stores
			// it in noDateMessage for the tab switch.
			if(result.datesArray.size()>0)
			{
				AdaDate adapter = new AdaDate(this, result.datesArray);
				mListView.setAdapter(adapter);
			}
			else
			{
				message.setVisibility(View.VISIBLE);
				noDateMessage=result.message;
				message.setText(result.message);
				mListView.setVisibility(View.GONE);
			}
		}
		else if(url.equals("users/get_auto_delivery_details.php?request="))
		{
			orderResult= AbJsonUtil.fromJson(response,DeviceOrderResult.class);
			// First and last name are joined with one space.
			contactaddrname.setText(orderResult.deviceSummaryArray.addressArray.shippingAddress.firstName+" "+orderResult.deviceSummaryArray.addressArray.shippingAddress.lastName);
			contactaddr.setText(orderResult.deviceSummaryArray.addressArray.shippingAddress.addressToLine);
			card.setText(orderResult.deviceSummaryArray.paymentMethod.displayTitle);
			expiry.setText(orderResult.deviceSummaryArray.paymentMethod.displayDetails);
			contactpostage.setText(orderResult.deviceSummaryArray.postagePreference.atlTitle);
			// With atl true the label ends in YES and info shows instruction title and instruction
			// joined with no separator; with false it ends in NO and info is cleared.
			if (orderResult.deviceSummaryArray.postagePreference.atl) {
				unattended.setText("Authority to leave item if residence is unattended:"+"YES");
				info.setText(orderResult.deviceSummaryArray.postagePreference.instructionTitle + orderResult.deviceSummaryArray.postagePreference.instruction);
			}
			else {
				unattended.setText("Authority to leave item if residence is unattended:"+"NO");
				info.setText("");
			}
			// The icon loads only for a non-empty URL; otherwise pay keeps whatever image it
			// already had.
			if (!TextUtils.isEmpty(orderResult.deviceSummaryArray.paymentMethod.iconURL)) {
				mAbImageLoader.display(pay, orderResult.deviceSummaryArray.paymentMethod.iconURL);
			}
		}
		else if(url.equals("users/get_user_braintree_nonce.php?request="))
		{

			BraintreeonceResult  result= AbJsonUtil.fromJson(response,BraintreeonceResult.class);
		}
	}
	private void dropInUI(boolean isGranted)
	{
		// The same flag goes into both requests; the vault manager is enabled and the vault
		// request attached before launch, and the outcome arrives in onDropInSuccess or
		// onDropInFailure.
		request = new DropInRequest(isGranted);
		vaultRequest = new PayPalVaultRequest(isGranted);
		request.setCustomUrlScheme("com.budgetnew.braintree");
		//Enable the vault manager
		request.setVaultManagerEnabled(true);
		//Enable PayPal payments
		request.setPayPalRequest(vaultRequest);
		dropInClient.launchDropIn(request);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Any exception from F.go2PayForResult is printed, and paymentMethodNonce keeps its
			// old value.
			paymentMethodNonce = F.go2PayForResult(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDropInSuccess(DropInResult dropInResult) {
		// The new nonce is only stored here; it reaches the server with the next details request
		// in onResume.
		mNonce = dropInResult.getPaymentMethodNonce().getString();
	}
	@Override
	public void onDropInFailure(Exception error) {
		// Every drop-in failure shows the same long toast and leaves mNonce unchanged.
		Toast.makeText(this, "There was an error setting up the client instance.", Toast.LENGTH_LONG).show();
	}
}
