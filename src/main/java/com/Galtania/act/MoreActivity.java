/*
 * Shows the account "more" screen: order shortcuts with an unpaid-count badge, a membership card
 * and a server-built list. It sends requests in two ways. refreshTask and getOrderNum build a JSON
 * payload, encrypt it with DES, put it in the URL and call httpUtil with their own listeners. The
 * nonce and membership requests go through the inherited loadUrl, and their replies come back to
 * onSuccess(url, content), which tells them apart by URL. onCreate binds the views, then loads the
 * list and the membership card. onResume fetches the nonce, membership and order count again, so
 * these are refreshed each time the screen comes back.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaMoreListF;
import com.Galtania.bean.MembershipResult;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.BraintreeonceResult;
import com.Galtania.model.MoreListResult;
import com.Galtania.model.OrderNumResult;
import com.Galtania.utils.GlideLoader;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.ab.view.app.SeriConstant;
import com.mdx.framework.Frame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多
 * 
 */
public class MoreActivity extends AbActivity implements View.OnClickListener {

	/**
	 * Holds this activity so the anonymous HTTP listeners can build adapters with it.
	 */
	private Context context;
	private AbHttpUtil httpUtil;
	private LinearLayout myorderlay;
	private RelativeLayout unpaidlay,orderlay,postedlay;

	MoreListResult morelistresult;
	private Boolean isExit = false;
	private LinearLayout lin_my_orders,member_leftlay,lin_auto_delivery,memberlay;
	private RelativeLayout member_rightlay;
	/**
	 * Static, so it is shared across instances and other classes can read it; each nonce reply
	 * overwrites it.
	 */
	public static String nonce = "";
	private ImageView icon;
	private TextView scan, num, title,points,titleBasic;

	ListView listView;
	/**
	 * Shared by refreshTask and getOrderNum; each one sets it just before its own get call.
	 */
	String urlString;

	/**
	 * Stays null until the first membership reply is parsed; the member-card click checks for null
	 * first.
	 */
	private MembershipResult membershipResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity, false);
		context = this;
		httpUtil = AbHttpUtil.getInstance(this);
		initView();
		refreshTask();
		loadMembership();
	}

	/**
	 * Only message id 0 is handled, and it reloads the more list; other ids are ignored.
	 */
	@Override
	public void disposeMsg(int id, Object obj) {
		switch (id) {
		case 0:
			refreshTask();
			break;
		}
	}

	/**
	 * Builds a left-to-right two-colour gradient and replaces the member card's background with
	 * it.
	 */
	private void getGradientBackground(int colorL,int colorR){
		GradientDrawable  gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {colorL, colorR});

		memberlay.setBackground(gradientDrawable);
	}
	/**
	 * 初始化控件
	 */
	public void initView() {

		myorderlay = (LinearLayout) findViewById(R.id.myorderlay);
		lin_my_orders = (LinearLayout) findViewById(R.id.lin_my_orders);
		lin_auto_delivery =  (LinearLayout)findViewById(R.id.lin_auto_delivery);

		//会员数据
		memberlay = (LinearLayout)findViewById(R.id.layout_member);
		member_leftlay = (LinearLayout)findViewById(R.id.member_leftlay);
		member_rightlay = (RelativeLayout)findViewById(R.id.member_rightlay);
		unpaidlay = (RelativeLayout) findViewById(R.id.unpaidlay);
		orderlay = (RelativeLayout) findViewById(R.id.orderlay);
		postedlay = (RelativeLayout) findViewById(R.id.postedlay);
		num = (TextView) findViewById(R.id.num);

		title = (TextView) findViewById(R.id.title);
		points = (TextView) findViewById(R.id.points);
		titleBasic = (TextView)findViewById(R.id.title_basic);

		icon = (ImageView) findViewById(R.id.icon);

		scan = (TextView) findViewById(R.id.scan);

		listView = (ListView) findViewById(R.id.listView);

		unpaidlay.setOnClickListener(this);
		orderlay.setOnClickListener(this);
		postedlay.setOnClickListener(this);

		lin_my_orders.setOnClickListener(this);
		scan.setOnClickListener(this);
		memberlay.setOnClickListener(this);
		lin_auto_delivery.setOnClickListener(this);
		// Adds an empty ViewStub as a header row before refreshTask sets the adapter, so the list
		// has one extra row at position 0.
		listView.addHeaderView(new ViewStub(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each order tab sends an "orderStatus" extra that MyOrderActivity reads: "unpaid",
		// "inTransit" or "posted". With no extra, that screen shows all orders.
		switch (v.getId()) {
		case R.id.lin_my_orders:
			intent = new Intent(MoreActivity.this, MyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.myorderlay:
			intent = new Intent(MoreActivity.this, MyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.unpaidlay:// 未付款
			intent = new Intent(MoreActivity.this, MyOrderActivity.class);
			intent.putExtra("orderStatus", "unpaid");
			startActivity(intent);
			break;
		case R.id.orderlay:// 运输中
			intent = new Intent(MoreActivity.this, MyOrderActivity.class);
			intent.putExtra("orderStatus", "inTransit");
			startActivity(intent);
			break;
		case R.id.postedlay:// 已投递
			intent = new Intent(MoreActivity.this, MyOrderActivity.class);
			intent.putExtra("orderStatus", "posted");
			startActivity(intent);
			break;
		case R.id.layout_member:
			// membership data arrives asynchronously; ignore taps until it is loaded
			if (membershipResult == null) {
				break;
			}
			// The server's landing type and data decide where F.go2Where sends the user.
			F.go2Where(membershipResult.getMembership().getLandingType(),
					membershipResult.getMembership().getLandingData(), context);
			break;
		case R.id.scan:// QR扫描
			Intent localIntent = new Intent();
			localIntent.setClass(MoreActivity.this, MipcaActivityCapture.class);
			// The scanner screen gets the boolean extra "scan" set to true.
			localIntent.putExtra("scan", true);
			startActivity(localIntent);
			break;
			case R.id.lin_auto_delivery:
				intent = new Intent(MoreActivity.this, ActAutoDelivery.class);
				startActivity(intent);
				break;

		default:
				break;
	}
	}

	@Override
	public void onSuccess(String url, String content) {
		// The nonce URL is matched exactly, while the membership URL is matched by prefix because
		// the device UUID is added to its end.
		if (url.equals("users/get_user_braintree_nonce.php?request=")) {
			BraintreeonceResult braintreeonceResult = AbJsonUtil.fromJson(content, BraintreeonceResult.class);
			nonce = braintreeonceResult.userNonce;
		} else if (url.startsWith("app/membership/index?uuid=")){
			membershipResult = F.json2Model(content, MembershipResult.class);
			// Only a result of 1 updates the card; any other value leaves the card as it was.
			if(membershipResult.getResult() ==1){
				// Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" strings and throws
				// IllegalArgumentException for anything else.
				int left =  Color.parseColor(membershipResult.getMembership().getBackground().getLeft());
				int right =  Color.parseColor(membershipResult.getMembership().getBackground().getRight());
				// The "basic" level shows only the single basic title. Every other level shows the
				// title, points, icon and right-hand panel.
				if(membershipResult.getMembership().getLevel().equals("basic")){
					member_rightlay.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
					points.setVisibility(View.GONE);
					titleBasic.setVisibility(View.VISIBLE);
					titleBasic.setText(membershipResult.getMembership().getTitle());
					getGradientBackground(left,right);

				}else{
					member_rightlay.setVisibility(View.VISIBLE);
					titleBasic.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
					points.setVisibility(View.VISIBLE);
					getGradientBackground(left,right);
					title.setText(membershipResult.getMembership().getTitle());
					points.setText(membershipResult.getMembership().getPoints());
					GlideLoader.loadImage(membershipResult.getMembership().getIcon(),icon,0);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These three requests run on every resume, so the nonce, the card and the unpaid badge
		// reflect changes made on other screens.
		loadUrl("users/get_user_braintree_nonce.php?request=");
		loadMembership();
		getOrderNum();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The first press sets isExit and shows a toast, and a Runnable clears the flag after 2000
		// ms. A second press within that window calls Frame.finish instead.
		if (!isExit) {
			isExit = true;
			AbToastUtil.showToast(MoreActivity.this, "Press again to exit");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000L);
		} else {
			Frame.finish();
		}
	}

	public void refreshTask() {
		// With no user id, no request is sent and the list keeps its current adapter.
		if (TextUtils.isEmpty(com.framewidget.F.userId)) {
			return;
		}
		// The payload is userId, deviceToken and api_key. It is DES-encrypted, stripped of spaces
		// and sent as the request parameter, along with the app version name, version code and
		// source.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", com.framewidget.F.userId);
			jsonObject.put("deviceToken", SeriConstant.deviceToken);
			jsonObject.put("api_key", com.framewidget.F.api_key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = jsonObject.toString();
		String decrypt = null;
		try {
			// Spaces are removed from the encrypted text before it goes into the query string.
			decrypt = DES.getInstance().encryptDES(result).replace(" ", "");
			urlString = com.framewidget.F.newBASEURL + "common/get_more_list.php?request="
					+ decrypt + "&androidVersion=" + com.framewidget.F.getVersionName(Frame.CONTEXT)
					+ "&version="
					+ com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult abbaseResult = new AbbaseResult(content);
				// This endpoint reports success with result code 0, unlike the membership reply,
				// which uses 1.
				if (abbaseResult.getResultCode() == 0) {

					morelistresult = AbJsonUtil.fromJson(content,
							MoreListResult.class);
					try {
						// A new adapter is built from the reply on every success. If building it
						// throws, the exception is caught and the previous list stays.
						AdaMoreListF adapter = new AdaMoreListF(context,morelistresult.lists);

						listView.setAdapter(adapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// 开始执行前
			@Override
			public void onStart() {

			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * Builds its request the same way as refreshTask, but without deviceToken and without the
	 * empty-userId check.
	 */
	public void getOrderNum() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", com.framewidget.F.userId);
			jsonObject.put("api_key", com.framewidget.F.api_key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = jsonObject.toString();
		String decrypt = null;
		try {
			decrypt = DES.getInstance().encryptDES(result).replace(" ", "");
			urlString = com.framewidget.F.newBASEURL + "users/get_user_order_info.php?request="
					+ decrypt + "&androidVersion=" + com.framewidget.F.getVersionName(Frame.CONTEXT)
					+ "&version="
					+ com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		httpUtil.get(urlString, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult abbaseResult = new AbbaseResult(content);
				if (abbaseResult.getResultCode() == 0) {

					OrderNumResult orderNumResult = AbJsonUtil.fromJson(content,
							OrderNumResult.class);
					try {
						// awaitingPayment arrives as a string and is parsed as a double. For
						// example, "3" becomes 3.0 and shows the badge with "3", while "0" hides
						// it. A non-numeric value throws, the exception is caught, and the badge
						// is left unchanged.
						if (Double.parseDouble(orderNumResult.data.awaitingPayment)>0) {
							num.setVisibility(View.VISIBLE);
							num.setText(orderNumResult.data.awaitingPayment);
						}else{
							num.setVisibility(View.GONE);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// 开始执行前
			@Override
			public void onStart() {

			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			@Override
			public void onFinish() {
			}

		});
	}
	private void loadMembership(){
		// The reply reaches onSuccess, which matches it by the "app/membership/index?uuid="
		// prefix.
		String url = "app/membership/index?uuid=" + SeriConstant.UUID;
		loadUrl(url);
	}
}
