/*
 * Shows the user's point balance and a menu list, each filled from its own request started in
 * onCreate, and opens point instructions in WebviewActivity when the description area is tapped.
 * onSuccess tells the replies apart by the exact relative URL passed to loadUrl, so each string
 * must match in both places. A positive membership extra sets F.member to 1 and hands navigation
 * to com.Galtania.F.go2Where, and onResume then finishes this screen.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaMenu;
import com.Galtania.bean.MPointData;
import com.Galtania.bean.MPointItemdata;
import com.Galtania.model.MPointResult;
import com.Galtania.model.MPointdescResult;
import com.Galtania.model.ModelMenu;
import com.ab.util.AbJsonUtil;
import com.framewidget.F;

import java.util.ArrayList;
import java.util.List;

public class PointManageActivity extends AbActivity implements View.OnClickListener{
	private int membership;
	private String landingType;
	private ImageView btn_back;
	private ListView mListView;
	private TextView currentpointtxt;
	private String currentpoint;
	MPointResult mPointResult;
	MPointdescResult mdescResult;
	private List<MPointItemdata> list = new ArrayList<MPointItemdata>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pointmanage_list);
		Intent i = getIntent();
		if(i!=null){
			membership = i.getIntExtra("membership", 0);
			landingType = i.getStringExtra("landingType");
			// Any value above 0 counts as a member; a missing extra reads as 0 and sets F.member
			// to 0.
			if(membership>0){
				F.member=1;
				com.Galtania.F.go2Where(landingType, "", PointManageActivity.this);
			}else{
				F.member=0;
			}
		}
		initView();
		setClick();
		// Each reply is handled on its own in onSuccess by URL, and each branch updates only its
		// own view.
		loadUrl("users/get_point.php?request=");
		loadUrl("common/get_point_menu.php?request=");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs straight after onCreate, so a positive membership closes this screen
		// as soon as it first resumes.
		if(F.member==1){
			finish();
		}
	}

	@Override
	public void onSuccess(String url, String result) {
		if(url.equals("common/get_point_menu.php?request=")){
			ModelMenu mMenuResult =com.Galtania.F.json2Model(result, ModelMenu.class);
			AdaMenu mAdaMenu = new AdaMenu(PointManageActivity.this,mMenuResult.listArray);
			mListView.setAdapter(mAdaMenu);
		}else if(url.equals("users/get_point.php?request=")){
			mPointResult = AbJsonUtil.fromJson(result, MPointResult.class);
			MPointData mMPointData = mPointResult.userPointArray;
			list = mMPointData.redeemProductArray;
			currentpoint=mMPointData.currentPoint;
			// currentPoint arrives as a String and is shown unchanged.
			currentpointtxt.setText(currentpoint);
		}else if(url.equals("common/get_point_instructions.php?request=")){
			mdescResult= AbJsonUtil.fromJson(result, MPointdescResult.class);
			Intent i = new Intent(PointManageActivity.this, WebviewActivity.class);
			i.putExtra("redirectContent", mdescResult.data);
			i.putExtra("from", 4);
			startActivity(i);
		}
	}
	
	public void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		mListView = (ListView) findViewById(R.id.mListView);
		currentpointtxt=(TextView) findViewById(R.id.currentpointtxt);
	}

	public void setClick() {
		btn_back.setOnClickListener(this);
		findViewById(R.id.descriptionlay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		}else if(id==R.id.descriptionlay){
			// The reply opens WebviewActivity, with the returned data as redirectContent and from
			// set to 4.
			loadUrl("common/get_point_instructions.php?request=");
		}
	}
}
