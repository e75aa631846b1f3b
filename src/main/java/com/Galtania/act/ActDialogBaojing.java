/*
 * Shows a dialog for a received push notification, using the shared F.result object. create
 * inflates the layout, finds the views and sets the button labels and click handlers, then
 * loaddata parses the "pageLandArray" extra data and fills the title and body. Each button closes
 * the dialog and, unless its label is "close", sends the user to the notification's launch URL. If
 * that URL is empty, the landing type and data from the parsed extra data are used instead.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.utils.TextUtil;

import org.json.JSONObject;

public class ActDialogBaojing extends com.Galtania.act.BaseAct {
	
	 public LinearLayout mLinearLayout_2;
	 public TextView mTextView_title;
	 public TextView mTextView_body;
	 public TextView mTextView_1;
	 public ImageView mImageView_line;
	 public TextView mTextView_2;

	 /**
	  * Set by loaddata and read by doSomeThing when the launch URL is empty. It stays null if
	  * parsing failed.
	  */
	 public org.json.JSONObject mJSONObject;

	  /*
	   * ==================================================================
	   * override
	   * 
	   * ==================================================================
	   */
      
	 @Override  
	 protected void create(Bundle savedInstanceState) {
	  // initView must run before loaddata, because loaddata writes into the text views it finds.
	  setContentView(R.layout.act_dialog_baojing);
	  initView();
	  loaddata();
	  
	 }

	  /*
	   * ==================================================================
	   * 控件定义
	   * 
	   * ==================================================================
	   */
	  private void initView() {
	  findVMethod();
	  
	 }

	  private void findVMethod() {
	  mLinearLayout_2 = (LinearLayout) findViewById(R.id.mLinearLayout_2);
	  mTextView_title = (TextView) findViewById(R.id.mTextView_title);
	  mTextView_body = (TextView) findViewById(R.id.mTextView_body);
	  mTextView_1 = (TextView) findViewById(R.id.mTextView_1);
	  mImageView_line = (ImageView) findViewById(R.id.mImageView_line);
	  mTextView_2 = (TextView) findViewById(R.id.mTextView_2);
	  mTextView_1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			try {
				// The dialog is closed before navigating, so the next screen opens on its own and
				// not over this dialog.
				finish();
				if(!mTextView_1.getText().toString().equals("close")){
					// Only the part of the launch URL before "&pn_source=onesignal" is used. For
					// example, "a?x=1&pn_source=onesignal" becomes "a?x=1". Any failure, such as a
					// null URL, is caught, and the dialog is closed again.
					doSomeThing(F.result.getNotification().getLaunchURL().split("&pn_source=onesignal")[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	});
	  mTextView_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					finish();
					if(!mTextView_2.getText().toString().equals("close")){
						doSomeThing(F.result.getNotification().getLaunchURL().split("&pn_source=onesignal")[0]);
					}
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});
	  try {

		// Any count other than one, including zero, keeps both buttons visible. Only indexes 0 and
		// 1 set labels, and an empty text leaves the label from the layout in place.
		if(F.result.getNotification().getActionButtons().size()!=1){
			 for (int i = 0; i < F.result.getNotification().getActionButtons().size(); i++) {
				   if(TextUtil.isEmpty(F.result.getNotification().getActionButtons().get(i).getText())){
				   
				   }else{
					   if(i==0){
					    mTextView_1.setText(F.result.getNotification().getActionButtons().get(i).getText());
					   }else if(i==1){
					    mTextView_2.setText(F.result.getNotification().getActionButtons().get(i).getText());
					   }
				   }
			   }
		  
		}else{
			// A single action button: hide the second button and its divider
			mImageView_line.setVisibility(View.GONE);
			mLinearLayout_2.setVisibility(View.GONE);		
			// With exactly one button only i == 0 runs, so only the first label is set.
			for (int i = 0; i < F.result.getNotification().getActionButtons().size(); i++) {
				 if(TextUtil.isEmpty(F.result.getNotification().getActionButtons().get(i).getText())){
				   
				 }else{
				    if(i==0){
				    	
					   mTextView_1.setText(F.result.getNotification().getActionButtons().get(i).getText());
				    }else if(i==1){
					   mTextView_2.setText(F.result.getNotification().getActionButtons().get(i).getText());
				    }
				 }
			}
			 
		}
	  } catch (Exception e) {
			// If the notification or its buttons are missing, the labels stay as defined in the
			// layout.
			e.printStackTrace();
	   }
	 }
	  
	 /**
	  * A non-empty URL is sent to ShoppingActivity.doSomeThing. Otherwise F.go2Where receives
	  * "landingType" and "landingData" from mJSONObject, and getString throws if either key is
	  * missing.
	  */
	 public void doSomeThing(String url) throws Exception {
		   if (!TextUtil.isEmpty(url)) { 
		    ShoppingActivity.doSomeThing(url, this);
		   } else {
		    F.go2Where(mJSONObject.getString("landingType"), mJSONObject.getString("landingData"), this);
		   }
	 }
	 
	 public void loaddata() {
		   try {  
		        // "pageLandArray" is turned into a string and parsed again as a JSON object, so it
		        // must hold a single object.
		        String  json = F.result.getNotification().getAdditionalData().get("pageLandArray").toString();
		       
		        mJSONObject = new JSONObject(json);
		            
		            if(mJSONObject.has("showMessage")){
		             // When showMessage is the string "false", the user is sent on at once without
		             // waiting for a button tap.
		             if(mJSONObject.getString("showMessage").equals("false")){
		            	 doSomeThing(F.result.getNotification().getLaunchURL().split("&pn_source=onesignal")[0]);
		             }
		              
		            }
		           
		       } catch (Exception e) {
		        e.printStackTrace();
		       }
		    // Title and body are set outside the try block, so they are filled even when the extra
		    // data cannot be parsed.
		    mTextView_title.setText(F.result.getNotification().getTitle());
		    mTextView_body.setText(F.result.getNotification().getBody());
	 }

}
