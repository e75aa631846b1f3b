/*
 * Lets the user choose a suburb, either by searching a postcode or by confirming the current
 * location, then reports the choice to the server and closes once it answers with code 0. downTask
 * sends the typed postcode and fills the list with matching suburbs. Tapping a row stores its
 * suburb and postcode in SeriConstant, saves the row as JSON and calls updateTokenTask. The
 * location button calls currentTokenTask after a confirmation. Each request builds a JSON object,
 * encrypts its string with com.ab.util.DES, appends it to F.newBASEURL with version parameters and
 * sends a GET through one shared AbHttpUtil.
 */
package com.Galtania.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.PostCodeAdapter;
import com.Galtania.bean.MPostcodeData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MPostcodeResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.view.app.SeriConstant;
import com.framewidget.F;
import com.google.gson.Gson;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostcodeActivity extends AbActivity implements View.OnClickListener {
	private ImageView btn_back;
	private TextView fabu;
	private EditText postcodeEdt;
	private Button btn_current;
	private ListView mListView;

	MPostcodeResult postcodeResult;
	/**
	 * Replaced by the server's list after each successful search. List positions index into it, so
	 * it must stay the list the current adapter was built from.
	 */
	List<MPostcodeData> postcodeArray = new ArrayList<MPostcodeData>();
	/**
	 * Shared by all three request methods; each call overwrites both values before its GET.
	 */
	String urlString, encrypted;
	private AbHttpUtil httpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postcode);
		httpUtil = AbHttpUtil.getInstance(this);
		initView();
		setClick();

	}

	public void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		postcodeEdt = (EditText) findViewById(R.id.postcodeEdt);
		fabu = (TextView) findViewById(R.id.fabu);
		btn_current = (Button) findViewById(R.id.btn_current);
		mListView = (ListView) findViewById(R.id.mListView);
	}

	public void setClick() {
		btn_back.setOnClickListener(this);
		fabu.setOnClickListener(this);
		btn_current.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position. It matches postcodeArray because downTask
				// builds the adapter from that same list.
				SeriConstant.city = postcodeArray.get(arg2).suburb;
				SeriConstant.postalCode = postcodeArray.get(arg2).postcode;
				// SeriConstant.postalCode must be set first, since updateTokenTask reads the
				// postcode from there and takes only the suburb as a parameter.
				updateTokenTask(postcodeArray.get(arg2).suburb);
				// The whole row is saved as Gson JSON under the key MPostcodeData.
				com.Galtania.F.saveJson("MPostcodeData",
						new Gson().toJson(postcodeArray.get(arg2)));
			}

		});
		postcodeEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action starts a lookup, and an empty field sends
				// nothing. Returning true marks the search key as handled; other actions return
				// false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(postcodeEdt.getText().toString())) {
						downTask();
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.fabu) {
			// Unlike the search key, this button sends a request even when the field is empty.
			if (postcodeEdt != null) {
				downTask();
			}
		} else if (id == R.id.btn_current) {
			// SeriConstant.address is joined into the message unchanged. Only YES sends the
			// location; NO just closes the dialog.
			new AlertDialog.Builder(this).setMessage("Use your current location-"+SeriConstant.address+"?")
			.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					currentTokenTask();
				}
			}).setNegativeButton("NO", null).create().show();
		}
	}

	public void downTask() {
		// A JSONException is printed, and the request still goes out with whatever keys were put
		// before it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", F.userId);
			jsonObject.put("postcode", postcodeEdt.getText().toString());
			jsonObject.put("api_key", F.api_key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstr = jsonObject.toString();
		try {
			// Spaces are removed from the encrypted text before it goes into the query string.
			encrypted = com.ab.util.DES.getInstance().encryptDES(jsonstr)
					.replace(" ", "");
			urlString = F.newBASEURL + "users/get_suburb_postcode.php?request=" + encrypted
					+ "&androidVersion=" + F.getVersionName(Frame.CONTEXT)
					+ "&version=" + F.getversioncode(Frame.CONTEXT)
					+ "&source=android";
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// AbbaseResult reads the result code from the raw body. Any code other than 0
				// leaves the list as it was.
				AbbaseResult mAbbaseResult = new AbbaseResult(content);
				if (mAbbaseResult.getResultCode() == 0) {
					postcodeResult = AbJsonUtil.fromJson(content,
							MPostcodeResult.class);
					// When postcodeArray is missing, the previous list and adapter stay in place.
					if (postcodeResult.postcodeArray == null) {
						return;
					}
					postcodeArray = postcodeResult.postcodeArray;
					PostCodeAdapter adapter=new com.Galtania.ada.PostCodeAdapter(PostcodeActivity.this,postcodeArray,-1);
					mListView.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}

		});
	}

	public void updateTokenTask(String suburb) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", F.userId);
			jsonObject.put("api_key", F.api_key);
			jsonObject.put("deviceToken", SeriConstant.deviceToken);
			jsonObject.put("pushNotificationToken", SeriConstant.ntoken);
			jsonObject
					.put("oneSignalPlayerId", SeriConstant.oneSignalPlayerId);
			jsonObject.put("oneSignalAppId", SeriConstant.oneSignalAppId);
			// Joins the OS release and the device model with spaces, e.g. "android 12 " followed
			// by the model name.
			jsonObject.put("deviceType", "android " + Build.VERSION.RELEASE
					+ " " + Build.MODEL);
			// Only the postcode and the tapped suburb describe the place here. No coordinates or
			// country fields are sent, unlike currentTokenTask.
			jsonObject.put("postalCode", SeriConstant.postalCode);
			jsonObject.put("locality", suburb);

			// getPackageInfo can throw NameNotFoundException. The catch below also handles that,
			// and appVersion is then left out.
			jsonObject.put(
					"appVersion",
					Frame.CONTEXT.getPackageManager().getPackageInfo(
							Frame.CONTEXT.getPackageName(), 0).versionName);

		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonstr = jsonObject.toString();
		try {
			encrypted = com.ab.util.DES.getInstance().encryptDES(jsonstr)
					.replace(" ", "");
			urlString = F.newBASEURL + "common/update_apple_token.php?request=" + encrypted
					+ "&androidVersion=" + F.getVersionName(Frame.CONTEXT)
					+ "&version=" + F.getversioncode(Frame.CONTEXT)
					+ "&source=android";
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult mAbbaseResult = new AbbaseResult(content);
				if (mAbbaseResult.getResultCode() == 0) {
					// On any other code the screen stays open.
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}

		});
	}

	/**
	 * Sends whatever location values SeriConstant holds at the moment of the call; nothing here
	 * refreshes them first.
	 */
	public void currentTokenTask() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", F.userId);
			jsonObject.put("api_key", F.api_key);
			jsonObject.put("deviceToken", SeriConstant.deviceToken);
			jsonObject.put("pushNotificationToken", SeriConstant.ntoken);
			jsonObject
					.put("oneSignalPlayerId", SeriConstant.oneSignalPlayerId);
			jsonObject.put("oneSignalAppId", SeriConstant.oneSignalAppId);
			jsonObject.put("deviceType", "android " + Build.VERSION.RELEASE
					+ " " + Build.MODEL);
			jsonObject.put("longitude", SeriConstant.lontitude);
			jsonObject.put("latitude", SeriConstant.latitude);
			// Comes from SeriConstant.city, which a row tap in the list also overwrites with the
			// chosen suburb.
			jsonObject.put("locality", SeriConstant.city);
			jsonObject.put("postalCode", SeriConstant.postalCode);
			jsonObject.put("country", SeriConstant.country);
			jsonObject.put("administrativeArea", SeriConstant.administrativeArea);
			jsonObject.put("subAdministrativeArea", SeriConstant.subAdministrativeArea);
			jsonObject.put(
					"appVersion",
					Frame.CONTEXT.getPackageManager().getPackageInfo(
							Frame.CONTEXT.getPackageName(), 0).versionName);

		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonstr = jsonObject.toString();
		try {
			encrypted = com.ab.util.DES.getInstance().encryptDES(jsonstr)
					.replace(" ", "");
			// Same endpoint as updateTokenTask; the two methods differ only in the fields they
			// put.
			urlString = F.newBASEURL + "common/update_apple_token.php?request=" + encrypted
					+ "&androidVersion=" + F.getVersionName(Frame.CONTEXT)
					+ "&version=" + F.getversioncode(Frame.CONTEXT)
					+ "&source=android";
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult mAbbaseResult = new AbbaseResult(content);
				if (mAbbaseResult.getResultCode() == 0) {
					finish();
				} 
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}

		});
	}

}
