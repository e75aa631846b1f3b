/*
 * Shows a grid of products, taken either directly from the serialized "data" extra when type is
 * "solution-details" or otherwise fetched from the server for the "id" category tag. A tap on a
 * product does one of three things depending on flags in Constant: hands the product back to
 * ReminderPublishActivity through its static fields, opens the device link screen, or opens the
 * product detail page. initView must run before refreshTask, because refreshTask sets the adapter
 * on the grid that initView looks up.
 */
package com.Galtania.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Galtania.R;
import com.Galtania.ada.GridLinkpromodetailAdapter;
import com.Galtania.bean.MLinkpromodetailData;
import com.Galtania.bean.MLinkpromotionData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MLinkpromodetailResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.framewidget.Constant;
import com.framewidget.F;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkMain01Activity extends AbActivity {
	private Activity mActivity;
    private AbHttpUtil httpUtil;
    private String encryptedRequest ;
    private String urlString ;
	private GridView mGridView1;
	private String promotionId ,type;
	private MLinkpromodetailResult promodetailResult;
    private com.Galtania.bean.MLinkpromotionData data;
	/**
	 * Backs the grid; tap positions index this list, so it must be the same list that was given to
	 * the adapter.
	 */
	private List<MLinkpromodetailData> promotionData = new ArrayList<MLinkpromodetailData>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_1,false);
        mActivity = this;
        httpUtil = AbHttpUtil.getInstance(this);
        // Reads the extras without a null check. "id" is the category tag id sent to the server,
        // and "type" chooses the data source and is also sent.
        Bundle bundle=getIntent().getExtras();
        promotionId=bundle.getString("id");
        type=bundle.getString("type");
        data=(MLinkpromotionData) bundle.getSerializable("data");
		initView();
	    refreshTask();
	}

	public void initView() {
		mGridView1 = (GridView) findViewById(R.id.mGridView1);
		AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reminder mode is checked before device mode. It writes the product's name and id
				// into ReminderPublishActivity's static fields, then closes this screen and the
				// product list screen held in LinkProductlistActivity.instance.
				if(Constant.isreminderecent){
					ReminderPublishActivity.remindername=promotionData.get(arg2).productName;
					// Appending an empty string turns the numeric product id into a String, the
					// form every branch passes along.
					ReminderPublishActivity.productId=promotionData.get(arg2).productId+"";
					finish();
					LinkProductlistActivity.instance.finish();
				}else if (Constant.isdevice) {
					// Device mode opens the link screen with the product id under the "linlkid"
					// key.
					Intent intent=new Intent(mActivity, FrgPtdevicelinkuserActivity.class);
					intent.putExtra("linlkid", promotionData.get(arg2).productId+"");
					startActivity(intent);
				}else{
					// With neither flag set, the tap opens the product detail screen for this
					// product.
					Intent intent = new Intent(mActivity,ShangpindetailActivity.class);
					intent.putExtra("productId", promotionData.get(arg2).productId+"");
					startActivity(intent);
					
				}
			}
		};
		mGridView1.setOnItemClickListener(listener);
	}
    
    public void refreshTask(){
    	// For "solution-details" the products already carried in the data extra are shown with no
    	// network call, so that extra must be present.
    	if(!TextUtils.isEmpty(type)&&type.equals("solution-details")){
    		promotionData=data.productArray;
    		// A null or empty product list leaves the grid without an adapter, so nothing is
    		// shown.
    		if(promotionData!=null&&promotionData.size()>0){
				GridLinkpromodetailAdapter adapter = new GridLinkpromodetailAdapter(mActivity,
						promotionData);
				mGridView1.setAdapter(adapter);
    		}

    	}else{
    		JSONObject  obj = new JSONObject();
            try {
                // Requests up to 100 products filtered by category tag, user and type.
                obj.put("categoryTagId",promotionId);
                obj.put("userId",F.userId);
                obj.put("api_key",F.api_key);
                obj.put("type", type);
                obj.put("itemPerPage",100);
            } catch (JSONException e1) {
            	e1.printStackTrace();
            }
            try {
                String arg = obj.toString() ;
                // The DES-encrypted JSON with spaces removed becomes the request parameter of the
                // GET.
                encryptedRequest =  DES.getInstance().encryptDES(arg).replace(" ", "");
                urlString = F.newBASEURL+"users/get_user_products.php?request=" + encryptedRequest
                        + "&androidVersion=" +F.getVersionName(Frame.CONTEXT)+ "&version="+F.getversioncode(Frame.CONTEXT)+ "&source=android";
            } catch ( Exception e) {
            	e.printStackTrace();
            }
            
    	        // 获取数据
    	        httpUtil.get(urlString, new AbStringHttpResponseListener() {
    
    				// 获取数据成功会调用这里
    		        @Override
    		        public void onSuccess(int statusCode, String content) {
    		            AbbaseResult abbaseResult = new AbbaseResult(content);
    		              // Only result code 0 updates the grid; other codes and failures are
    		              // ignored.
    		              if (abbaseResult.getResultCode() == 0) {
    		            	  promodetailResult=AbJsonUtil.fromJson(content,MLinkpromodetailResult.class);
    		            	  // Replaces the list the tap handler reads, so tap positions line up
    		            	  // with the new adapter's items.
    		            	  promotionData=promodetailResult.productArray;
    		              	if(promotionData!=null&&promotionData.size()>0){
    							GridLinkpromodetailAdapter adapter = new GridLinkpromodetailAdapter(mActivity,
    									promotionData);
    							mGridView1.setAdapter(adapter);
    	            	  }
    		            }
    		        }

    		        // 开始执行前
    		        @Override
    		        public void onStart() {
    		        }
    
    		        // 失败，调用
    		        @Override
    		        public void onFailure(int statusCode, String content,
    		                Throwable error) {
    		        }
    
    		        // 完成后调用，失败，成功
    		        @Override
    		        public void onFinish() {
    		        }
    
    		    });
    	    
       }
    }
}
