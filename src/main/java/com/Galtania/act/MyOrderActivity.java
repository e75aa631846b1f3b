/*
 * Lists the user's orders, filtered by three status tabs. The orderStatus field holds the only
 * filter state. It comes from the "orderStatus" intent extra, which becomes "" (all orders) when
 * missing, and tab taps toggle it. downTask sends orderStatus with each history request, and
 * onSuccess reads the field again when the reply arrives to pick the adapter. downTask runs on
 * every resume, after each tab change and after a deletion. It also fetches the nonce again, which
 * item clicks pass on to the detail screen.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaOrder;
import com.Galtania.ada.PostedOrderAdapter;
import com.Galtania.bean.MOrder;
import com.Galtania.model.BraintreeonceResult;
import com.Galtania.model.MOrderResult;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.app.SeriConstant;
import com.mdx.framework.utility.Helpers;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends AbActivity implements View.OnClickListener {

	private ListView listView;
	private ImageView topButton;
	private String orderStatus = "unpaid";
	private PostedOrderAdapter unpaidOrderAdapter;
	private PostedOrderAdapter transitOrderAdapter;
	private RelativeLayout unpaidlay, orderlay,postedlay;
	private PostedOrderAdapter postedorderAdapter;
	/**
	 * Replaced on each history reply; item clicks index into it by list position.
	 */
	List<MOrder> orderHistorylist = new ArrayList<MOrder>();
	MOrderResult orderResult;
	private TextView tab_chosechognwu;
	/**
	 * Static and overwritten on each nonce reply; it is passed to the detail screen as the "token"
	 * extra.
	 */
	public static String nonce = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_activity);
		// The extra overrides the field's initial value. When it is missing or empty it becomes
		// "", which means all orders and keeps the equals calls in initView and onClick from
		// running on null.
		orderStatus = getIntent().getStringExtra("orderStatus");
		if (TextUtil.isEmpty(orderStatus)) {
			orderStatus = "";
		}
		initView();

	}

	@Override
	public void disposeMsg(int id, Object obj) {
		switch (id) {
		// obj carries the order id, which is sent with status "DELETED". When that request
		// succeeds, onSuccess shows a toast and reloads the list.
		case 0: // 删除
			loadUrl("users/update_order_status.php?request=", "orderId",
					obj.toString(), "orderStatus", "DELETED", "deviceToken",
					SeriConstant.deviceToken);
			break;
		}
	}

	@Override
	public void onSuccess(String url, String content) {
		// This is a separate if, so a nonce reply still goes through the update and history checks
		// below, which it does not match.
		if (url.equals("users/get_user_braintree_nonce.php?request=")) {
			BraintreeonceResult braintreeonceResult = AbJsonUtil.fromJson(content, BraintreeonceResult.class);
			nonce = braintreeonceResult.userNonce;
		}
		if (url.equals("users/update_order_status.php?request=")) {
			Helpers.toast("Successfully", this);
			downTask();
		} else if (url.equals("users/get_order_history.php?request=")) {
			orderResult = AbJsonUtil.fromJson(content, MOrderResult.class);
			orderHistorylist = new ArrayList<MOrder>();
			orderHistorylist = orderResult.orderHistoryData;
			// A null or empty history hides the list view completely. A later non-empty reply
			// makes it visible again.
			if (orderHistorylist != null && orderHistorylist.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				// The adapter is chosen by orderStatus at the time the reply arrives. The three
				// named statuses use PostedOrderAdapter with -1, and "" (all orders) uses
				// AdaOrder.
				if ("unpaid".equals(orderStatus)) {
					unpaidOrderAdapter = new PostedOrderAdapter(this,
							orderHistorylist, -1);
					listView.setAdapter(unpaidOrderAdapter);
					unpaidOrderAdapter.notifyDataSetChanged();
				} else if ("inTransit".equals(orderStatus)) {
					transitOrderAdapter = new PostedOrderAdapter(this,
							orderHistorylist, -1);
					listView.setAdapter(transitOrderAdapter);
					transitOrderAdapter.notifyDataSetChanged();
				} else if ("posted".equals(orderStatus)) {
					postedorderAdapter = new PostedOrderAdapter(this,
							orderHistorylist, -1);
					listView.setAdapter(postedorderAdapter);
					postedorderAdapter.notifyDataSetChanged();
				} else {
					listView.setAdapter(new AdaOrder(this, orderHistorylist));
				}

			} else {
				listView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		topButton = (ImageView) findViewById(R.id.topButton);
		unpaidlay = (RelativeLayout) findViewById(R.id.unpaidlay);
		orderlay = (RelativeLayout) findViewById(R.id.orderlay);
		postedlay = (RelativeLayout) findViewById(R.id.postedlay);
		listView = (ListView) findViewById(R.id.listView);

		tab_chosechognwu = (TextView) findViewById(R.id.tab_chosechognwu);

		topButton.setOnClickListener(this);
		unpaidlay.setOnClickListener(this);
		orderlay.setOnClickListener(this);
		postedlay.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (orderHistorylist != null) {
					// The clicked position is used directly as the index into orderHistorylist.
					MOrder mOrder = orderHistorylist.get(arg2);

						Intent intent = new Intent(MyOrderActivity.this,
								MyOrderdetailActivity.class);
						intent.putExtra("orderID", mOrder.orderID);
						// The detail screen gets an empty "state" and the most recently fetched
						// nonce.
						intent.putExtra("state", "");
						intent.putExtra("token", nonce);
						startActivity(intent);

				}
			}
		});

		// The tab matching orderStatus gets the bt_choose_h background, and the others are cleared
		// with resource 0. "" highlights no tab and shows "All Orders".
		if (orderStatus.equals("unpaid")) {
			tab_chosechognwu.setText("Unpaid Orders");
			unpaidlay.setBackgroundResource(R.drawable.bt_choose_h);
			orderlay.setBackgroundResource(0);
			postedlay.setBackgroundResource(0);
		} else if (orderStatus.equals("inTransit")) {
			tab_chosechognwu.setText("Order In Transit");
			unpaidlay.setBackgroundResource(0);
			orderlay.setBackgroundResource(R.drawable.bt_choose_h);
			postedlay.setBackgroundResource(0);
		} else if (orderStatus.equals("posted")) {
			tab_chosechognwu.setText("Paid and Posted");
			unpaidlay.setBackgroundResource(0);
			orderlay.setBackgroundResource(0);
			postedlay.setBackgroundResource(R.drawable.bt_choose_h);
		} else {
			tab_chosechognwu.setText("All Orders");
			unpaidlay.setBackgroundResource(0);
			orderlay.setBackgroundResource(0);
			postedlay.setBackgroundResource(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		downTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.topButton:
			finish();
			break;
		case R.id.unpaidlay:// 未付款
			// Tapping the tab that is already selected clears the filter back to all orders.
			// Tapping another tab selects it and logs a "More_menus" analytics event with a
			// listName; only selecting a tab logs the event.
			if (orderStatus.equals("unpaid")) {
				orderStatus = "";
				tab_chosechognwu.setText("All Orders");
				unpaidlay.setBackgroundResource(0);
				orderlay.setBackgroundResource(0);
				postedlay.setBackgroundResource(0);
				downTask();
			} else {
				orderStatus = "unpaid";
				tab_chosechognwu.setText("Unpaid Orders");
				unpaidlay.setBackgroundResource(R.drawable.bt_choose_h);
				orderlay.setBackgroundResource(0);
				postedlay.setBackgroundResource(0);
				downTask();

				Bundle params = new Bundle();
				params.putString("listName","Unpaid Orders");
				F.mFirebaseAnalytics.logEvent("More_menus", params);
			}
			break;
		case R.id.orderlay:// 运输中
			if (orderStatus.equals("inTransit")) {
				orderStatus = "";
				tab_chosechognwu.setText("All Orders");
				unpaidlay.setBackgroundResource(0);
				orderlay.setBackgroundResource(0);
				postedlay.setBackgroundResource(0);
				downTask();
			} else {
				orderStatus = "inTransit";
				tab_chosechognwu.setText("Order In Transit");
				// downTask only queues the request, so setting the backgrounds after it still
				// happens before any reply is handled.
				downTask();
				unpaidlay.setBackgroundResource(0);
				orderlay.setBackgroundResource(R.drawable.bt_choose_h);
				postedlay.setBackgroundResource(0);

				Bundle params = new Bundle();
				params.putString("listName","Orders in Transit");
				F.mFirebaseAnalytics.logEvent("More_menus", params);
			}
			break;
			case R.id.postedlay:// 已投递
				if (orderStatus.equals("posted")) {
					orderStatus = "";
					tab_chosechognwu.setText("All Orders");
					unpaidlay.setBackgroundResource(0);
					orderlay.setBackgroundResource(0);
					postedlay.setBackgroundResource(0);
					downTask();
				} else {
					orderStatus = "posted";
					tab_chosechognwu.setText("Paid and Posted");
					downTask();
					unpaidlay.setBackgroundResource(0);
					orderlay.setBackgroundResource(0);
					postedlay.setBackgroundResource(R.drawable.bt_choose_h);

					Bundle params = new Bundle();
					params.putString("listName","Posted Orders");
					F.mFirebaseAnalytics.logEvent("More_menus", params);
				}
				break;
		}
	}

	/**
	 * Sends two requests: order history filtered by the current orderStatus, where "" means all,
	 * and a fresh nonce. Each reply is handled in onSuccess.
	 */
	public void downTask() {
		loadUrl("users/get_order_history.php?request=", "orderStatus",
				orderStatus);
		loadUrl("users/get_user_braintree_nonce.php?request=");
	}

}
