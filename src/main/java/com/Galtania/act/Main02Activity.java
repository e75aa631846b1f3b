/*
 * Shows one of two server-driven lists, chosen by the "id" extra: "0" loads clearance products,
 * any other value loads knowledge entries for that category slug. onCreate reads the extras and
 * builds the views. It then calls clearanceTask or refreshTask. Each builds a JSON request with
 * the user id and API key, DES-encrypts it into the query string and fetches it through
 * AbHttpUtil. On a result code of 0, it parses the body into its result class and sets a matching
 * grid adapter on the shared list view.
 */
package com.Galtania.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.Galtania.R;
import com.Galtania.ada.GridKnowledgedetailAdapter;
import com.Galtania.ada.GridshangpinlistAdapter;
import com.Galtania.bean.MKnowledgedetailData;
import com.Galtania.bean.Myproductinfo1;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MKnowledgedetailResult;
import com.Galtania.model.MShangpinResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.pullview.AbPullListView;
import com.framewidget.F;
import com.framewidget.view.Headlayout;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Main02Activity extends AbActivity {
	/**
	 * Category slug from the "id" extra. "0" selects clearance mode; any other value is sent as
	 * categorySlug and, when the header is shown, used as its title.
	 */
	String promotionId;
	String encryptedRequest;
	String urlString;
	MKnowledgedetailResult promodetailResult;
	/**
	 * Feeds both the knowledge adapter and the click handler. It stays an empty list until a
	 * knowledge result with a non-null knowledgeDetail replaces it.
	 */
	List<MKnowledgedetailData>  promotionData = new ArrayList<MKnowledgedetailData>();
	List<Myproductinfo1>  productListData = new ArrayList<Myproductinfo1>();
	private AbPullListView mAbPullListView;
	private Headlayout mHeadlayout; 
	private AbHttpUtil httpUtil ;
	private Activity mActivity;
	/**
	 * Read from the "haseTitile" extra in onCreate before setContentView and initView, both of
	 * which depend on it.
	 */
	boolean haseTitile=false;

	/**
	* 
	* InitView 加载
	*/
	public void initView() {
		mAbPullListView = (AbPullListView)findViewById(R.id.mAbPullListView);
		mHeadlayout = (Headlayout) findViewById(R.id.mHeadlayout);
		// With the header shown, the left arrow finishes this activity through goBack; otherwise
		// the header takes no space at all.
		if (haseTitile) {
			mHeadlayout.setVisibility(View.VISIBLE);
			mHeadlayout.setLeftBackground(R.drawable.arrows_left);
			mHeadlayout.setTitle(promotionId);
			mHeadlayout.goBack(this);
		} else {
			mHeadlayout.setVisibility(View.GONE);
		}
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Guards against header or footer positions and stale taps. While promotionData is
				// empty, as in clearance mode, every tap returns here.
				if (position < 0 || position >= promotionData.size()) {
					return;
				}
				Intent intent = new Intent(Main02Activity.this, WebviewActivity.class);
				intent.putExtra("redirectContent", promotionData.get(position).content);
				intent.putExtra("from", 3);
				intent.putExtra("title", promotionData.get(position).title);
				startActivity(intent);
			}
		});
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before setContentView, which takes the flag, and before initView, which
		// shows or hides the header from it.
		haseTitile = getIntent().getBooleanExtra("haseTitile", false);
		setContentView(R.layout.layout_2, haseTitile);
		
		this.mActivity = this;

		httpUtil = AbHttpUtil.getInstance(this);
		promotionId = getIntent().getStringExtra("id");
		initView();
		// Clearance mode keeps the list's pull gestures at their defaults. Knowledge mode turns
		// off both pull-to-refresh and load-more, because it loads a single page once.
		if (promotionId.equals("0")) {
			clearanceTask();
		} else {
		     mAbPullListView.setPullLoadEnable(false);
		     mAbPullListView.setPullRefreshEnable(false);
		    refreshTask();
		   }
	}
	
	  public void refreshTask() {
		  // Request body for the knowledge endpoint, for example
		  // {"categorySlug":"tips","userId":...,"api_key":...}. A JSONException leaves the object
		  // with whatever keys were already put.
		  JSONObject jsObj = new JSONObject();
		  try {
			    jsObj.put("categorySlug",promotionId);
				jsObj.put("userId",F.userId);
				jsObj.put("api_key",F.api_key);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		String string = jsObj.toString();
		try {
		 // Spaces are stripped from the DES output before it is placed in the request parameter,
		 // alongside the app version name, version code and source tag.
		 encryptedRequest = DES.getInstance().encryptDES(string).replace(" ", "");
		 urlString=F.newBASEURL+"common/get_knowledge_detail.php?request="+encryptedRequest+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";	
		} catch (Exception e) {
			
				e.printStackTrace();
			}
		
		httpUtil.get(urlString,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {}
					@Override
					public void onFinish() {}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						AbbaseResult abbaseResult = new AbbaseResult(content);
						int resultCode = abbaseResult.getResultCode();
						
						// Only result code 0 is treated as success. Other codes, and transport
						// failures in onFailure, leave the list unchanged.
						if (resultCode == 0) {
							
							promodetailResult = AbJsonUtil.fromJson(content,
									MKnowledgedetailResult.class);
							if (promodetailResult.knowledgeDetail!=null) {
								promotionData = promodetailResult.knowledgeDetail;
							}
							// An adapter is set only when there is at least one entry, so an empty
							// result keeps any earlier list on screen.
							if (promotionData != null && promotionData.size() > 0) {
								GridKnowledgedetailAdapter mAdapter = new GridKnowledgedetailAdapter(
										mActivity, promotionData);
								mAbPullListView.setAdapter(mAdapter);
							}
						
						}
					}
				});
	 }
			  
	  public void clearanceTask() {
		  // Same request shape as refreshTask but without a category slug, sent to the clearance
		  // products endpoint.
		  JSONObject jsObj = new JSONObject();
		  try {
				jsObj.put("userId",F.userId);
				jsObj.put("api_key",F.api_key);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		String string = jsObj.toString();
		try {
		 encryptedRequest = DES.getInstance().encryptDES(string).replace(" ", "");
		 urlString=F.newBASEURL+"events/get_all_clearance_products.php?request="+encryptedRequest+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";	
		} catch (Exception e) {
			
				e.printStackTrace();
			}
		
		httpUtil.get(urlString,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {}
					@Override
					public void onFinish() {}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						AbbaseResult abbaseResult = new AbbaseResult(content);
						int resultCode = abbaseResult.getResultCode();
						
						if (resultCode == 0) {
							
						MShangpinResult promodetailResult = AbJsonUtil.fromJson(content,
									MShangpinResult.class);
							
						// Replaces the product list with the parsed productArray, which may be
						// null; the posted Runnable below checks for that.
						productListData =promodetailResult.productArray;
							
							
							// The adapter is set from a Runnable posted to a Handler bound to the
							// looper of the thread running this callback. It runs after the
							// current callback returns.
							new Handler().post(new Runnable() {  
							    @Override  
							    public void run() {  
								if (productListData != null && productListData.size() > 0) {
									GridshangpinlistAdapter mAdapter = new GridshangpinlistAdapter(mActivity, productListData);
									mAbPullListView.setAdapter(mAdapter);
							  	}
							    }
							}); 
						}
					}
				});
	 }
	 
}
