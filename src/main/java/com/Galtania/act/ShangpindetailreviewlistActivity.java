/*
 * Shows a paged list of reviews for one product, whose id arrives as the "productId" intent extra.
 * Each page request is a JSON object holding productId, page number and api_key; it is
 * DES-encrypted and sent as the request parameter of a GET URL. downTask reloads page one and
 * builds a new adapter, while loadMoreTask fetches the next page and appends it to the same list.
 * The pull-to-refresh header and footer drive both tasks, and onResume also calls downTask.
 * currentPage is the state the two tasks share.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Galtania.MyApplication;
import com.Galtania.R;
import com.Galtania.ada.ShangpindetailreviewAdapter;
import com.Galtania.bean.MshangpindetailreviewData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MshangpindetailreviewResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.pullview.AbPullToRefreshView;
import com.framewidget.F;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangpindetailreviewlistActivity extends AbActivity implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener ,AbPullToRefreshView.OnFooterLoadListener{
	private ImageView btn_back;
	private ImageView adddevice;
	private Context mContext;
	/**
	 * downTask replaces this reference with the first page and builds the adapter from it;
	 * loadMoreTask then adds into it and notifies that adapter.
	 */
	private List<MshangpindetailreviewData> list = new ArrayList<MshangpindetailreviewData>();;
	private  AbHttpUtil   httpUtil;
	 MyApplication app;
	    /**
	     * Both are overwritten by every request before its GET is sent.
	     */
	    String encryptedRequest,urlString;
 ShangpindetailreviewAdapter youhuiquanadapter;
	/** 下拉刷新控件 */
	private  AbPullToRefreshView mAbPullToRefreshView = null;
	private  ListView    mListView = null;
	/**当前的页数*/
	private int  currentPage = 1;
	private   String   productId;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_pt_shangpindetailreviewlist);
		app = (MyApplication) getApplication();
		mContext= this;
		 httpUtil = AbHttpUtil.getInstance(this);
		 // With no extra this is null, and org.json's put drops a key given a null value, so the
		 // request would carry no productId.
		 productId = getIntent().getStringExtra("productId");
		mAbPullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) this.findViewById(R.id.listView);
		btn_back = (ImageView) findViewById(R.id.topButton);
		adddevice = (ImageView) findViewById(R.id.adddevice);
		setClick();
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		// Tapping a row has no effect.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		
			
		});
	}
	public void setClick(){
		this.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		this.adddevice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The top-right button opens WodeaddpetActivity without passing the product id.
				Intent intent = new Intent(ShangpindetailreviewlistActivity.this,WodeaddpetActivity.class);
				startActivity(intent);
			
			}
		});
	
	}
public void downTask(){
	
	
	// Pulling down always starts over, for example from page 3 after two load-mores back to 1.
	currentPage = 1;	
	JSONObject obj = new JSONObject();
	try {
		obj.put("productId",productId);
		obj.put("page", currentPage);
		obj.put("api_key", F.api_key);
		

	} catch (JSONException e) {
		e.printStackTrace();
	}
	String jsonstr = obj.toString();
	
	try {
		// Spaces are stripped from the ciphertext before it is placed in the query string.
		encryptedRequest = DES.getInstance().encryptDES(jsonstr).replace(" ", "");
		urlString = F.newBASEURL
                + "products/get_product_review.php?request="
				+ encryptedRequest
				+ "&androidVersion="+F.getVersionName(Frame.CONTEXT)
				+ "&version="+F.getversioncode(Frame.CONTEXT)
				+ "&source="+"android";
	}
	catch (Exception e) {
		e.printStackTrace();
	} 
	
	httpUtil.get(urlString,
            new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				AbbaseResult result = new AbbaseResult(content);
            	// A result code of 0 is the only case that reads the reviews.
            	if (result.getResultCode()==0) {
            		MshangpindetailreviewResult  indexresult = AbJsonUtil.fromJson(content,MshangpindetailreviewResult.class);
            		list  = indexresult.reviewData;
            		// new Handler() binds to the looper of the thread running this callback, so
            		// the adapter change runs after the callback returns.
            		new Handler().post(new Runnable() {
				
			@Override
			public void run() {
				// An empty or null page keeps whatever adapter the list already has, but the
				// header spinner is still stopped.
				if(list!=null  && list.size()>0){
				youhuiquanadapter  = new ShangpindetailreviewAdapter(mContext, list);
				mListView.setAdapter(youhuiquanadapter);
				youhuiquanadapter.notifyDataSetChanged(); }
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
            		
            	} else {
            		// A non-zero result code only ends the refresh and keeps the shown list.
            		mAbPullToRefreshView.onHeaderRefreshFinish();
            	}
            	
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// A failed first-page request also just stops the header spinner.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
}
	public void  loadMoreTask(){
		

		// The page goes up before the request; for example, after a refresh it becomes 2.
		currentPage = currentPage + 1;	
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("productId",productId);
			obj.put("page", currentPage);
			obj.put("api_key", F.api_key);
			
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstr = obj.toString();
		
		try {
			encryptedRequest = DES.getInstance().encryptDES(jsonstr).replace(" ", "");
			urlString = F.newBASEURL
                    + "products/get_product_review.php?request="
					+ encryptedRequest
					+ "&androidVersion="+F.getVersionName(Frame.CONTEXT)
					+ "&version="+F.getversioncode(Frame.CONTEXT)
					+ "&source="+"android";
		}
		catch (Exception e) {
			e.printStackTrace();
		} 
		
		httpUtil.get(urlString,
                new AbStringHttpResponseListener() {

    			@Override
    			public void onSuccess(int statusCode, String content) {
    				AbbaseResult result = new AbbaseResult(content);
                	if (result.getResultCode()==0) {
                		MshangpindetailreviewResult  indexresult = AbJsonUtil.fromJson(content,MshangpindetailreviewResult.class);
                		// New reviews are appended in server order after the ones already shown.
                		if(indexresult.reviewData!= null && indexresult.reviewData.size() >0){
        			        for (int i = 0; i < (indexresult.reviewData.size()); i++) {
        			        	list.add(indexresult.reviewData.get(i));
        			        }
        			       }
                		new Handler().post(new Runnable() {
					
				@Override
				public void run() {
					// the adapter only exists once the first page returned reviews
					if (youhuiquanadapter != null) {
						youhuiquanadapter.notifyDataSetChanged();
					}
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			});
                		
                	}
                	
    			}
    			
    			@Override
    			public void onStart() {
    				
    			}
    			
    			@Override
    			public void onFinish() {
    				
    			}
    			
    			@Override
    			public void onFailure(int statusCode, String content,
    					Throwable error) {
    				// Rolling back lets the next pull ask for the same page again; for example, if
    				// page 2 fails, currentPage returns to 1 and the next pull requests 2.
    				currentPage = currentPage - 1;
    				mAbPullToRefreshView.onFooterLoadFinish();
    			}
    		});
		
	}
	
	  @Override
	  protected void onResume() {
	        super.onResume();
	        // Runs on first display right after onCreate and again each time the screen returns,
	        // so page one is fetched anew every time.
	        downTask();
	          
	    }
	    @Override
	    public void onPause() {
	        super.onPause();
	        
	    }

	

	

	
	@Override
	public void onClick(View v) {
		// No view ids are handled here; the buttons get their own listeners in setClick.
		switch (v.getId()) {
		
		default:
			break;
		}
	}


	/**
	 * 上拉加载的接口
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Pulling up at the list's end fetches the next page.
		loadMoreTask();
	}

	/**
	 * 下拉刷新的接口
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pulling down at the top reloads from page one.
		downTask();
	}
}
