/*
 * Lets the user enter a shipping or billing address and send it to the server as a DES-encrypted
 * JSON request inside a GET URL. The intent extras pick the address type and whether to save or
 * update, defaulting to shipping and save; on update, the form is prefilled from
 * AddressListActivity.addressdata and its addressId is sent. Tapping the suburb field looks up
 * suburbs for the typed postcode and shows them in a bottom wheel dialog that fills suburb and
 * state. With the billing box ticked, a successful save starts a second request that stores the
 * same fields as the billing address, and the screen closes only when that second reply succeeds.
 */
package com.Galtania.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MPostcodeData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MPostcodeResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.framewidget.F;
import com.mdx.framework.Frame;
import com.mdx.framework.widget.spinnerwheel.WheelVerticalView;
import com.mdx.framework.widget.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressNewaddActivity extends AbActivity implements View.OnClickListener {

	/**
	 * Kept as the context for inflating and removing the suburb dialog, because the click
	 * listeners there are anonymous classes and not the activity.
	 */
	private Activity mActivity = null;
	private ImageView btn_back;
	private TextView btn_add;
	private CheckBox cbbilling;
	private EditText firstname, lastname, companyname, address1, address2,
			postcode;
	private TextView suburb, state;
	private RelativeLayout relasbilling;
	private String addresstype;
	private String action;
	/**
	 * Shared by all three request builders, each of which overwrites both fields before its own
	 * GET.
	 */
	String urlString, encryptedRequest;
	private AbHttpUtil httpUtil;

	/**
	 * Filled by the suburb lookup and overwritten again by every save reply, since those replies
	 * are also parsed as MPostcodeResult to read result and info; showPopwindow reads
	 * postcodeArray, so it only ever sees the latest parse.
	 */
	MPostcodeResult postcodeResult;
	List<MPostcodeData> postcodeArray = new ArrayList<MPostcodeData>();
	private View mAvatarView = null;

	/**
	 * The suburb wheel; its current item index is used directly as an index into postcodeArray.
	 */
	public WheelVerticalView hour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_newadd);
		mActivity = this;
		httpUtil = AbHttpUtil.getInstance(this);
		addresstype = getIntent().getStringExtra("addresstype");
		action = getIntent().getStringExtra("action");
		// Defaults apply only when the extra is absent, so a missing "addresstype" shows the
		// billing checkbox and a missing "action" sends "save" with no addressId.
		if (addresstype == null) {
			addresstype = "shipping";
		}
		if (action == null) {
			action = "save";
		}
		initView();
		setClick();
	}

	public void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_add = (TextView) findViewById(R.id.btn_add);
		firstname = (EditText) findViewById(R.id.firstname);
		lastname = (EditText) findViewById(R.id.lastname);
		companyname = (EditText) findViewById(R.id.companyname);
		address1 = (EditText) findViewById(R.id.address1);
		address2 = (EditText) findViewById(R.id.address2);
		postcode = (EditText) findViewById(R.id.postcode);
		suburb = (TextView) findViewById(R.id.suburb);
		state = (TextView) findViewById(R.id.state);
		relasbilling = (RelativeLayout) findViewById(R.id.relasbilling);
		cbbilling = (CheckBox) findViewById(R.id.cbbilling);
		// Prefill needs both a non-null static address and action "update"; a "save" screen starts
		// empty even if an address was selected earlier.
		if (null != AddressListActivity.addressdata && action.equals("update")) {
			firstname.setText(AddressListActivity.addressdata.firstName);
			lastname.setText(AddressListActivity.addressdata.lastName);
			companyname.setText(AddressListActivity.addressdata.companyName);
			address1.setText(AddressListActivity.addressdata.address1);
			address2.setText(AddressListActivity.addressdata.address2);
			postcode.setText(AddressListActivity.addressdata.postcode);
			suburb.setText(AddressListActivity.addressdata.suburb);
			state.setText(AddressListActivity.addressdata.state);
		}
		// The billing checkbox is offered only on the shipping form, because ticking it copies the
		// entry to the billing address; on the billing form it is hidden.
		if (addresstype.equals("shipping")) {
			relasbilling.setVisibility(View.VISIBLE);
			cbbilling.setVisibility(View.VISIBLE);
		} else {
			relasbilling.setVisibility(View.GONE);
			cbbilling.setVisibility(View.GONE);
		}
	}

	public void setClick() {
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		suburb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			// a checked box also saves the address as billing address
			if (cbbilling.isChecked()) {
				addaddressTask1();
			} else
				addaddressTask();
			break;
		case R.id.suburb:
			// Sends the postcode as typed; the reply comes back through onSuccess, which matches
			// this same path string.
			loadUrl("users/get_suburb_postcode.php?request=", "postcode", postcode.getText()
					.toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(String url, String str) {
		// Only the suburb lookup is routed here; the save requests use their own listeners below.
		if (url.equals("users/get_suburb_postcode.php?request=")) {
			postcodeResult = AbJsonUtil.fromJson(str, MPostcodeResult.class);
			postcodeArray = postcodeResult.postcodeArray;
			showPopwindow();
		}
	}

	/**
	 * Saves the form as one address and closes the screen when the server reports success.
	 */
	public void addaddressTask() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("action", action);
			jsonRequest.put("userId", F.userId);
			jsonRequest.put("api_key", F.api_key);

			// The nested object holds only the form fields; addressId is added only for an update
			// of an existing address.
			JSONObject tmpObject = new JSONObject();
			if (null != AddressListActivity.addressdata
					&& action.equals("update")) {
				tmpObject.put("addressId",
						AddressListActivity.addressdata.addressId);
			}
			tmpObject.put("addressType", addresstype);
			tmpObject.put("firstName", firstname.getText().toString());
			tmpObject.put("lastName", lastname.getText().toString());
			tmpObject.put("companyName", companyname.getText().toString());
			tmpObject.put("address1", address1.getText().toString());
			tmpObject.put("address2", address2.getText().toString());
			tmpObject.put("postcode", postcode.getText().toString());
			tmpObject.put("suburb", suburb.getText().toString());
			tmpObject.put("state", state.getText().toString());

			jsonRequest.put("addressArray", tmpObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String strubmitString = jsonRequest.toString();
		// The whole JSON text is DES-encrypted, spaces are stripped from the result, and it goes
		// into the request parameter along with the app version name, version code and source.
		try {
			encryptedRequest = DES.getInstance().encryptDES(strubmitString)
					.replace(" ", "");
			urlString = F.newBASEURL + "users/update_user_address.php?request="
					+ encryptedRequest + "&androidVersion="
					+ F.getVersionName(Frame.CONTEXT) + "&version="
					+ F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(AddressNewaddActivity.this,
						"Failed to save the address, please try again");
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Success needs two checks: the base result code must be 0 and the parsed result
				// must be "1"; for example, code 0 with result "0" shows the server's info text
				// and leaves the form open, and any other code does nothing.
				AbbaseResult base = new AbbaseResult(content);
				if (base.getResultCode() == 0) {
					postcodeResult = AbJsonUtil.fromJson(content,
							MPostcodeResult.class);
					postcodeArray = postcodeResult.postcodeArray;
					// The finish-or-toast step is posted through a Handler bound to the looper of
					// the thread that runs this callback, and not run inline.
					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if ("1".equals(postcodeResult.result)) {
								AddressNewaddActivity.this.finish();
							} else {
								AbToastUtil.showToast(AddressNewaddActivity.this,
										postcodeResult.info);
							}
						}
					});
				}
			}

		});
	}

	/**
	 * Sends the same request as addaddressTask, but on success it chains into
	 * addBillingaddressTask instead of finishing, so the screen stays open until the billing save
	 * replies.
	 */
	public void addaddressTask1() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("action", action);
			jsonRequest.put("userId", F.userId);
			jsonRequest.put("api_key", F.api_key);

			JSONObject tmpObject = new JSONObject();
			if (null != AddressListActivity.addressdata
					&& action.equals("update")) {
				tmpObject.put("addressId",
						AddressListActivity.addressdata.addressId);
			}
			tmpObject.put("addressType", addresstype);
			tmpObject.put("firstName", firstname.getText().toString());
			tmpObject.put("lastName", lastname.getText().toString());
			tmpObject.put("companyName", companyname.getText().toString());
			tmpObject.put("address1", address1.getText().toString());
			tmpObject.put("address2", address2.getText().toString());
			tmpObject.put("postcode", postcode.getText().toString());
			tmpObject.put("suburb", suburb.getText().toString());
			tmpObject.put("state", state.getText().toString());

			jsonRequest.put("addressArray", tmpObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String strubmitString = jsonRequest.toString();
		try {
			encryptedRequest = DES.getInstance().encryptDES(strubmitString)
					.replace(" ", "");
			urlString = F.newBASEURL + "users/update_user_address.php?request="
					+ encryptedRequest + "&androidVersion="
					+ F.getVersionName(Frame.CONTEXT) + "&version="
					+ F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(AddressNewaddActivity.this,
						"Failed to save the address, please try again");
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult base = new AbbaseResult(content);
				if (base.getResultCode() == 0) {
					postcodeResult = AbJsonUtil.fromJson(content,
							MPostcodeResult.class);
					postcodeArray = postcodeResult.postcodeArray;
					// Unlike the other two replies, the toast here runs inline in the callback and
					// not through a Handler.
					if ("1".equals(postcodeResult.result)) {
						addBillingaddressTask();
					} else {
						AbToastUtil.showToast(AddressNewaddActivity.this,
								postcodeResult.info);
					}
				}
			}

		});
	}

	/**
	 * Always sends action "update" with addressType "billing" and no addressId, reusing the
	 * current form text, so both saved addresses carry the same fields.
	 */
	public void addBillingaddressTask() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("action", "update");
			jsonRequest.put("userId", F.userId);
			jsonRequest.put("api_key", F.api_key);

			JSONObject tmpObject = new JSONObject();
			tmpObject.put("addressType", "billing");
			tmpObject.put("firstName", firstname.getText().toString());
			tmpObject.put("lastName", lastname.getText().toString());
			tmpObject.put("companyName", companyname.getText().toString());
			tmpObject.put("address1", address1.getText().toString());
			tmpObject.put("address2", address2.getText().toString());
			tmpObject.put("postcode", postcode.getText().toString());
			tmpObject.put("suburb", suburb.getText().toString());
			tmpObject.put("state", state.getText().toString());

			jsonRequest.put("addressArray", tmpObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String strubmitString = jsonRequest.toString();
		try {
			encryptedRequest = DES.getInstance().encryptDES(strubmitString)
					.replace(" ", "");
			urlString = F.newBASEURL + "users/update_user_address.php?request="
					+ encryptedRequest + "&androidVersion="
					+ F.getVersionName(Frame.CONTEXT) + "&version="
					+ F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(AddressNewaddActivity.this,
						"Failed to save the address, please try again");
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult base = new AbbaseResult(content);
				if (base.getResultCode() == 0) {
					postcodeResult = AbJsonUtil.fromJson(content,
							MPostcodeResult.class);
					postcodeArray = postcodeResult.postcodeArray;
					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if ("1".equals(postcodeResult.result)) {
								AddressNewaddActivity.this.finish();
							} else {
								AbToastUtil.showToast(AddressNewaddActivity.this,
										postcodeResult.info);
							}
						}
					});
				}
			}

		});
	}

	/**
	 * Builds a fresh dialog view on each call from the current postcodeArray and shows it at the
	 * bottom of the screen.
	 */
	public void showPopwindow() {

		mAvatarView = LayoutInflater.from(mActivity).inflate(
				R.layout.choose_xiaoxi, null);

		TextView okbtnBtn = (TextView) mAvatarView.findViewById(R.id.choose_cam);
		TextView cancelBtn = (TextView) mAvatarView
				.findViewById(R.id.choose_cancel);

		// This array is built in the same order as postcodeArray, so wheel index i names
		// postcodeArray.get(i); an empty result gives an empty wheel.
		String[] countryArray = new String[postcodeArray.size()];

		for (int i = 0; i < postcodeArray.size(); i++) {
			countryArray[i] = postcodeArray.get(i).suburb;
		}

		hour = (WheelVerticalView) mAvatarView.findViewById(R.id.hour);
		hour.setViewAdapter(new ArrayWheelAdapter<String>(this, countryArray));
		// Non-cyclic, so the wheel stops at the first and last suburb and the index stays within
		// the array.
		hour.setCyclic(false);
		okbtnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no suburbs, OK just closes the dialog and leaves suburb and state
				// unchanged; otherwise both fields come from the same selected entry.
				if (!postcodeArray.isEmpty()) {
					suburb.setText(postcodeArray.get(hour.getCurrentItem()).suburb);
					state.setText(postcodeArray.get(hour.getCurrentItem()).state);
				}
				AbDialogUtil.removeDialog(mActivity);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(mActivity);
			}
		});

		AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
	}
}
