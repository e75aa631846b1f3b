/*
 * Shows the current user's products in a grid fetched from the server, and doubles as a product
 * picker for the reminder screen. onCreate reads the landingData extra, wires the views in
 * initView, then calls refreshTask. refreshTask sends one encrypted request for page 1 with 20
 * items; when the result code is zero, it puts the returned list into a new grid adapter. A grid
 * tap either opens the product detail screen or, in reminder mode flagged by
 * Constant.isreminderecent, hands the chosen product back to ReminderPublishActivity through its
 * static fields and closes.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Galtania.R;
import com.Galtania.ada.GridshangpinlistAdapter;
import com.Galtania.bean.Myproductinfo1;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MShangpinResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.pullview.AbPullToRefreshView;
import com.framewidget.Constant;
import com.framewidget.F;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkProductlistActivity extends AbActivity implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Page counter sent as the page parameter; refreshTask resets it to 1 and nothing here
	 * advances it.
	 */
	private int currentPage=1;
	private int pageSize=20;
	private Context context;
	private ListView listview;
	private GridView mGridView1;
	
	private ImageView topButton,filterimg,linksearch,linkscan,linkimg;

	private String landingData;

	String urlString, sa;

	private AbHttpUtil httpUtil;
	/**
	 * Both item click handlers index this list by click position. refreshTask replaces it with the
	 * server list, so grid positions match the adapter built from that same list.
	 */
	private List<Myproductinfo1> productListData = new ArrayList<Myproductinfo1>();
    /**
     * Points at the most recently created instance; it is assigned in onCreate and cleared in
     * onDestroy.
     */
    public static LinkProductlistActivity instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.linkproductlist_activity);
		instance = this;
		context=this;
		httpUtil = AbHttpUtil.getInstance(this);
		landingData =this.getIntent().getStringExtra("landingData");
		// initView must run first, because refreshTask's response handler sets an adapter on
		// mGridView1, which initView looks up.
		initView();
		refreshTask();
	}

	public void initView(){

		listview = (ListView)this.findViewById(R.id.listView);
		mGridView1=(GridView)this.findViewById(R.id.mGridView1);
		topButton=(ImageView)this.findViewById(R.id.topButton);
		filterimg=(ImageView)this.findViewById(R.id.filterimg);
		linksearch=(ImageView)this.findViewById(R.id.linksearch);
		linkscan=(ImageView)this.findViewById(R.id.linkscan);
		linkimg=(ImageView)this.findViewById(R.id.linkimg);
		mAbPullToRefreshView = (AbPullToRefreshView)this.findViewById(R.id.mPullRefreshView);
		setClick();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Intent intent=new Intent(context,ShangpindetailActivity.class);
				intent.putExtra("productId",productListData.get(arg2).productId);
				startActivity(intent);			
			}

		});


		mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Reminder mode writes the chosen product's name and id into
				// ReminderPublishActivity's static fields and finishes this screen, so the
				// previous screen can read them.
				if(Constant.isreminderecent==true) {
					ReminderPublishActivity.remindername=productListData.get(arg2).productName;
                    ReminderPublishActivity.productId=productListData.get(arg2).productId;
					finish();
				}else {
					Intent intent=new Intent(context,ShangpindetailActivity.class);
					intent.putExtra("productId",productListData.get(arg2).productId);
					startActivity(intent);
				}
			}

		});

		//设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		//设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

	}


	public void setClick(){
		topButton.setOnClickListener(this);
		filterimg.setOnClickListener(this);
		linksearch.setOnClickListener(this);
		linkscan.setOnClickListener(this);
		linkimg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.filterimg:
				startActivity(new Intent(context,FilterActivity.class));
				break;
			case R.id.linkimg:
				startActivity(new Intent(context,LinkPromotionActivity.class));
				break;
			case R.id.linkscan:
				Intent intent_scan=new Intent();
				intent_scan.setClass(context,MipcaActivityCapture.class);
				startActivity(intent_scan);
				break;
			case R.id.linksearch:
				startActivity(new Intent(context,SearchActivity.class));
				break;
			case R.id.topButton:
				this.finish();
				break;
		}
	}
    public void refreshTask(){
		// Every refresh starts again at the first page, so the request always carries page 1 with
		// itemPerPage 20.
		currentPage=1;
		JSONObject object = new JSONObject();
		try {
			object.put("userId",F.userId);
			object.put("api_key",F.api_key);
			object.put("page", currentPage);
			object.put("itemPerPage",pageSize);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String text = object.toString();

		try {
			// The JSON request is DES-encrypted and spaces are stripped from the result before it
			// is placed in the request query parameter.
			sa =DES.getInstance().encryptDES(text).replace(" ", "");
			urlString = F.newBASEURL
					+ "users/get_user_products.php?request="
					+ sa + "&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";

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
				AbbaseResult result = new AbbaseResult(content);
				// Only a zero result code counts as success; any other code leaves the current
				// list and grid untouched.
				if(result.getResultCode()==0){
					MShangpinResult instance = AbJsonUtil.fromJson(content, MShangpinResult.class);
					productListData=instance.productArray;
					// The adapter is set through a Handler created in this callback. The null
					// check covers a response that has no product array.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							if(productListData!=null) {
								GridshangpinlistAdapter adapter=new GridshangpinlistAdapter(LinkProductlistActivity.this,productListData);
								mGridView1.setAdapter(adapter);
							}
						}
					});
				}
			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {

			}
		});

	}

	@Override
	protected void onDestroy(){
		// Clearing the flag here ends reminder mode along with this screen, so later grid taps
		// open product details unless the flag is set again.
		Constant.isreminderecent=false;
		// The static reference is cleared only if it still points at this instance, so a newer
		// instance created before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	//加载更多监听
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The footer load finishes straight away without requesting another page.
		mAbPullToRefreshView.onFooterLoadFinish();
	}
	//刷新监听
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull-down refresh only dismisses the header indicator; it does not call refreshTask.
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

}
