/*
 * Shows the user's shipping addresses and lets each row act on its own address. A row displays the
 * full name and the company plus address line, and marks the default address with a checked or
 * unchecked image. Its delete image passes the address id with code 0 to Frame.HANDLES.sentAll
 * under the name "AddressListActivity". Its edit view opens AddressNewaddActivity, and its default
 * area calls downTask. When the server answers that request with result code 0, activityTask
 * fetches the list again and refreshData swaps in its shippingAddress list.
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.AddressListActivity;
import com.Galtania.act.AddressNewaddActivity;
import com.Galtania.bean.MaddressData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MaddressResult;
import com.Galtania.model.MshipaddressResult;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.framewidget.F;
import com.mdx.framework.Frame;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressAdapter extends BaseAdapter {

	private LayoutInflater listContainer;// 视图容器
	private Context context;
	List<MaddressData> msgList;
	private AbHttpUtil httpUtil;
	/**
	 * listItemView is a field, but getView reassigns it before use. The click listeners capture
	 * mpet, not this field, so later binds do not change what an earlier row's listeners act on.
	 */
	ListItemView listItemView = null;
	private ListView listView;
    String jsonString_delete;
	MshipaddressResult addressResult;
	/**
	 * downTask and activityTask share encryptedRequest and urlString, and each method rebuilds
	 * both before sending its own request.
	 */
	String encryptedRequest;
	String urlString;

	public ShippingAddressAdapter(Context context, List<MaddressData> msgList,
			ListView listView) {
		this.context = context;
		this.msgList = msgList;
		this.listView = listView;
		httpUtil = AbHttpUtil.getInstance(context);
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.shipaddress, null);

			listItemView = new ListItemView();
            listItemView.name = convertView
					.findViewById(R.id.friendname);
			listItemView.companyName = convertView
					.findViewById(R.id.companyName);
            listItemView.edit =convertView.findViewById(R.id.edit);
			listItemView.isDefaultimg=(ImageView)convertView.findViewById(R.id.isDefaultimg);
            listItemView.mImageView_delete=(ImageView)convertView.findViewById(R.id.mImageView_delete);
            listItemView.defaultaddress=(LinearLayout) convertView.findViewById(R.id.defaultaddress);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// mpet is final so the listeners below capture this position's address. The listeners are
		// reset on every bind, replacing those left by the row's earlier address.
		final MaddressData mpet = msgList.get(position);
		listItemView.name.setText(mpet.firstName + " "
				+ mpet.lastName);
		// Without a company name only the address line is shown. With one, companyName "C" and
		// addressToLine "L" give "C, L".
		listItemView.companyName
				.setText(TextUtil.isEmpty(mpet.companyName) ? mpet.addressToLine
						: mpet.companyName+", "+mpet.addressToLine);
		listItemView.mImageView_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Frame.HANDLES.sentAll("AddressListActivity", 0, mpet.addressId);
			}
		});
		// isDefault is compared with the exact string "true", so any other value, such as "TRUE",
		// shows the unchecked image. A null isDefault throws NullPointerException.
		if (mpet.isDefault.equals("true")){
			listItemView.isDefaultimg.setBackgroundResource(R.drawable.diyongquancheck_true);
		}else{
			listItemView.isDefaultimg.setBackgroundResource(R.drawable.diyongquancheck_false);
		}

		listItemView.defaultaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downTask(mpet.addressId);
			}
		});
        listItemView.edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The address object goes through the static AddressListActivity.addressdata
            	// field, which is set before startActivity. Only the addresstype and action
            	// strings go in the intent.
            	Intent intent = new Intent(context, AddressNewaddActivity.class);
            	AddressListActivity.addressdata=mpet;
				intent.putExtra("addresstype", "shipping");
            	intent.putExtra("action", "update");
            	context.startActivity(intent);
            }
        });
		return convertView;
	}

	/**
	 * Takes the caller's list as the adapter's data instead of copying it, then redraws.
	 * activityTask passes the freshly parsed shippingAddress list here.
	 */
	public void refreshData(List<MaddressData> list) {
		msgList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * 设为默认地址
	 */
	public void downTask(final String addressId) {
		// A JSONException from put is only logged, so the request is still built and sent without
		// the failed key.
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", F.userId);
			obj.put("api_key", F.api_key);
			obj.put("addressId", addressId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestJson = obj.toString();
		try {
			// The JSON is passed through DES.encryptDES, and spaces are stripped from the result
			// before it goes into the request parameter, followed by the version name, version
			// code and source=android. If this throws, the exception is logged and urlString keeps
			// its earlier value, which is null on the first call.
			encryptedRequest = DES.getInstance().encryptDES(requestJson)
					.replace(" ", "");
			urlString = F.newBASEURL + "users/update_default_address.php?request="
					+ encryptedRequest + "&androidVersion="
					+ F.getVersionName(Frame.CONTEXT) + "&version="
					+ F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.get(urlString, new AbStringHttpResponseListener() {

						// 获取请求数据成功后会调用此方法
						@Override
						public void onSuccess(int statusCode, String content) {
							// Only result code 0 leads to a reload; other codes and onFailure
							// leave the list as it was. new Handler() binds to the looper of the
							// thread running onSuccess, and activityTask is posted to it rather
							// than run inline.
							AbbaseResult resultBase = new AbbaseResult(content);
							if (resultBase.getResultCode() == 0) {
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										activityTask();
									}
								});

							}
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {

						}

						@Override
						public void onFinish() {

						}

					});
	}
	
	/**
	 * 获取 地址 列表
	 */
	public void activityTask() {
		// Builds the same request as downTask, without addressId, and sends it to
		// get_user_address.php.
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", F.userId);
			obj.put("api_key", F.api_key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestJson = obj.toString();
		try {
			encryptedRequest = DES.getInstance().encryptDES(requestJson)
					.replace(" ", "");
			urlString = F.newBASEURL + "users/get_user_address.php?request="
					+ encryptedRequest + "&androidVersion="
					+ F.getVersionName(Frame.CONTEXT) + "&version="
					+ F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.get(urlString, new AbStringHttpResponseListener() {

						// 获取请求数据成功后会调用此方法
						@Override
						public void onSuccess(int statusCode, String content) {
							AbbaseResult resultBase = new AbbaseResult(content);
							if (resultBase.getResultCode() == 0) {
								// The response is parsed into MshipaddressResult, and
								// addressData.shippingAddress becomes msgList. A response without
								// addressData throws NullPointerException on the next line.
								addressResult = AbJsonUtil.fromJson(content,
										MshipaddressResult.class);
								MaddressResult addressData=addressResult.addressData;
								msgList=addressData.shippingAddress;
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										refreshData(msgList);
									}
								});

							}
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {

						}

						@Override
						public void onFinish() {

						}

					});
	}
	
	static class ListItemView { // 自定义控件集合
		public TextView companyName;
		public TextView edit;
		public TextView name;
		public ImageView isDefaultimg;
		public LinearLayout defaultaddress;
		public ImageView mImageView_delete;
		
	}
}
