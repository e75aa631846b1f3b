/*
 * Shows a filter screen. onCreate binds the views and requests filter groups from the server.
 * onSuccess parses the reply into the static filterDataArray and shows it in a list. Tapping a row
 * stores its index in the static pos and opens another screen; when the static isRefresh is true
 * on return, onResume redraws the list. Clear resets every group's choice, while the finish button
 * gathers each group's non-empty chooseId into tagIdlist and closes. The seven sort buttons behave
 * as one single-choice group, and onDestroy resets pos, tagIdlist and isRefresh.
 */
package com.Galtania.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.FilterlistAdapter;
import com.Galtania.bean.MFilter;
import com.Galtania.bean.MFilterdata;
import com.Galtania.model.MFilterResult;
import com.Galtania.utils.Utility;
import com.ab.util.AbJsonUtil;
import com.framewidget.Constant;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends AbActivity implements View.OnClickListener{
	/**头布局*/
	private ImageView 	  topButton;
	private ListView listView;
	/**
	 * Static, so it outlives this activity and is shared with whatever reads it elsewhere. Each
	 * successful load replaces it, and onDestroy does not reset it.
	 */
	public static List<MFilter> filterDataArray;
	/** 筛选结果*/
	public List<String > tagIdlist=new ArrayList<String>();
	private Button buton0,buton1,buton2,buton3,buton4,buton5,buton6;
	private TextView fabuaction,clear;
	FilterlistAdapter adapter;
	MFilterResult filterResult;
	
	/**
	 * Index of the last tapped row, set just before the next screen starts and reset to 0 in
	 * onDestroy.
	 */
	public static int pos;
	/**
	 * When true at onResume, the adapter is told to redraw; onDestroy sets it back to false.
	 */
	public static boolean isRefresh;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_activity);
		initView();
		// The first argument also serves as the request ID that onSuccess compares against, so
		// both strings must stay identical.
		loadUrl("products/get_filter.php?request="  , "type",Constant.type,"searchString",Constant.typeString);
	}
	@Override
	public void onSuccess(String requestID, String result) {
		// Only the reply to the filter request is handled; any other request ID falls through
		// untouched.
		if(requestID.equals("products/get_filter.php?request="  )){
			filterResult=AbJsonUtil.fromJson(result,MFilterResult.class);
			filterDataArray=filterResult.filterDataArray;
			// With no groups in the reply, adapter stays null, which is what makes the clear
			// handler's guard skip its work.
			if(filterDataArray!=null){
				adapter=new FilterlistAdapter(FilterActivity.this, filterDataArray);
				listView.setAdapter(adapter);
				Utility.setListViewHeightBasedOnChildren(listView);
			}
		};
	}
	
	public void initView() {
		/**头布局*/
		topButton 	= (ImageView)  findViewById(R.id.topButton);
		buton0 = (Button) findViewById(R.id.buton0);
		buton1 = (Button) findViewById(R.id.buton1);
		buton2 = (Button) findViewById(R.id.buton2);
		buton3 = (Button) findViewById(R.id.buton3);
		buton4 = (Button) findViewById(R.id.buton4);
		buton5 = (Button) findViewById(R.id.buton5);
		buton6 = (Button) findViewById(R.id.buton6);
		fabuaction = (TextView) findViewById(R.id.fabuaction);	
		clear= (TextView) findViewById(R.id.clear);	
		listView=(ListView)findViewById(R.id.listView);
		setClick();
	}
	
	public void setClick() {
		topButton.setOnClickListener(this);
		buton0.setOnClickListener(this);
		buton1.setOnClickListener(this);
		buton2.setOnClickListener(this);
		buton3.setOnClickListener(this);
		buton4.setOnClickListener(this);
		buton5.setOnClickListener(this);
		buton6.setOnClickListener(this);
		fabuaction.setOnClickListener(this);
		clear.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The row index travels through the static field rather than the Intent, so it
				// stays readable after this method returns until onDestroy resets it.
				pos=position;
				startActivity(new Intent(FilterActivity.this,PtTixingchakanActivity.class));
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the flag, a return from the opened screen leaves the rows as they were drawn.
		if(isRefresh){
			adapter.notifyDataSetChanged();
		}
	}	
	
	@Override
	protected void onDestroy() {
		// These fields are static and would otherwise carry over into the next instance of this
		// screen; filterDataArray is left as it is.
		pos=0;tagIdlist.clear();isRefresh=false;
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/**清空**/
		case R.id.clear:
			// Nothing has been loaded yet, so there is no choice to reset.
			if(filterDataArray==null||adapter==null) break;
			for (int i = 0; i < filterDataArray.size(); i++) {
				// The displayed choice name is dropped for each group and the collected ids are
				// emptied; the inner loop then unmarks every tag in that group.
				filterDataArray.get(i).choosename=null;tagIdlist.clear();
			List<MFilterdata> tagArray=filterDataArray.get(i).tagArray;
				for (int j = 0; j <tagArray.size(); j++) {
					tagArray.get(j).ischoose=false;
				}
			}
			// The row views are rebuilt only here, after all groups have been reset, so one redraw
			// covers the whole clear.
			adapter.notifyDataSetChanged();
			break;
		/**完成**/
		case R.id.fabuaction:
			try {
				// Only groups whose chooseId is neither null nor empty contribute. For example,
				// three groups with chooseId "a", "" and null give the list ["a"].
				tagIdlist= new ArrayList<String>();
				for (int i = 0; i < filterDataArray.size(); i++) {
					if(!TextUtils.isEmpty(filterDataArray.get(i).chooseId))
					tagIdlist.add(filterDataArray.get(i).chooseId);
				}
				finish();
			} catch (Exception e) {}
			break;
		case R.id.topButton:
			finish();
			break;
		// Each sort-button case follows the same pattern. The tapped button gets filter_sort_n and
		// white text, and the other six get filter_sort and grey text, so exactly one button looks
		// selected. No sort value is stored; only the look changes.
		case R.id.buton0:
			buton0.setBackgroundResource(R.drawable.filter_sort_n);
			buton1.setBackgroundResource(R.drawable.filter_sort);
			buton2.setBackgroundResource(R.drawable.filter_sort);
			buton3.setBackgroundResource(R.drawable.filter_sort);
			buton4.setBackgroundResource(R.drawable.filter_sort);
			buton5.setBackgroundResource(R.drawable.filter_sort);
			buton6.setBackgroundResource(R.drawable.filter_sort);
			buton0.setTextColor(Color.parseColor("#ffffff"));
			buton1.setTextColor(Color.parseColor("#7c7c7c"));
			buton2.setTextColor(Color.parseColor("#7c7c7c"));
			buton3.setTextColor(Color.parseColor("#7c7c7c"));
			buton4.setTextColor(Color.parseColor("#7c7c7c"));
			buton5.setTextColor(Color.parseColor("#7c7c7c"));
			buton6.setTextColor(Color.parseColor("#7c7c7c"));
			
			break;
		case R.id.buton1:
			buton1.setBackgroundResource(R.drawable.filter_sort_n);
			buton0.setBackgroundResource(R.drawable.filter_sort);
			buton2.setBackgroundResource(R.drawable.filter_sort);
			buton3.setBackgroundResource(R.drawable.filter_sort);
			buton4.setBackgroundResource(R.drawable.filter_sort);
			buton5.setBackgroundResource(R.drawable.filter_sort);
			buton6.setBackgroundResource(R.drawable.filter_sort);
			buton1.setTextColor(Color.parseColor("#ffffff"));
			buton0.setTextColor(Color.parseColor("#7c7c7c"));
			buton2.setTextColor(Color.parseColor("#7c7c7c"));
			buton3.setTextColor(Color.parseColor("#7c7c7c"));
			buton4.setTextColor(Color.parseColor("#7c7c7c"));
			buton5.setTextColor(Color.parseColor("#7c7c7c"));
			buton6.setTextColor(Color.parseColor("#7c7c7c"));
			break;
		case R.id.buton2:
			buton2.setBackgroundResource(R.drawable.filter_sort_n);
			buton1.setBackgroundResource(R.drawable.filter_sort);
			buton0.setBackgroundResource(R.drawable.filter_sort);
			buton3.setBackgroundResource(R.drawable.filter_sort);
			buton4.setBackgroundResource(R.drawable.filter_sort);
			buton5.setBackgroundResource(R.drawable.filter_sort);
			buton6.setBackgroundResource(R.drawable.filter_sort);
			buton2.setTextColor(Color.parseColor("#ffffff"));
			buton1.setTextColor(Color.parseColor("#7c7c7c"));
			buton0.setTextColor(Color.parseColor("#7c7c7c"));
			buton3.setTextColor(Color.parseColor("#7c7c7c"));
			buton4.setTextColor(Color.parseColor("#7c7c7c"));
			buton5.setTextColor(Color.parseColor("#7c7c7c"));
			buton6.setTextColor(Color.parseColor("#7c7c7c"));
			break;
		case R.id.buton3:
			buton3.setBackgroundResource(R.drawable.filter_sort_n);
			buton1.setBackgroundResource(R.drawable.filter_sort);
			buton2.setBackgroundResource(R.drawable.filter_sort);
			buton0.setBackgroundResource(R.drawable.filter_sort);
			buton4.setBackgroundResource(R.drawable.filter_sort);
			buton5.setBackgroundResource(R.drawable.filter_sort);
			buton6.setBackgroundResource(R.drawable.filter_sort);
			buton3.setTextColor(Color.parseColor("#ffffff"));
			buton1.setTextColor(Color.parseColor("#7c7c7c"));
			buton2.setTextColor(Color.parseColor("#7c7c7c"));
			buton0.setTextColor(Color.parseColor("#7c7c7c"));
			buton4.setTextColor(Color.parseColor("#7c7c7c"));
			buton5.setTextColor(Color.parseColor("#7c7c7c"));
			buton6.setTextColor(Color.parseColor("#7c7c7c"));
			break;
		case R.id.buton4:
			buton4.setBackgroundResource(R.drawable.filter_sort_n);
			buton1.setBackgroundResource(R.drawable.filter_sort);
			buton2.setBackgroundResource(R.drawable.filter_sort);
			buton3.setBackgroundResource(R.drawable.filter_sort);
			buton0.setBackgroundResource(R.drawable.filter_sort);
			buton5.setBackgroundResource(R.drawable.filter_sort);
			buton6.setBackgroundResource(R.drawable.filter_sort);
			buton4.setTextColor(Color.parseColor("#ffffff"));
			buton1.setTextColor(Color.parseColor("#7c7c7c"));
			buton2.setTextColor(Color.parseColor("#7c7c7c"));
			buton3.setTextColor(Color.parseColor("#7c7c7c"));
			buton0.setTextColor(Color.parseColor("#7c7c7c"));
			buton5.setTextColor(Color.parseColor("#7c7c7c"));
			buton6.setTextColor(Color.parseColor("#7c7c7c"));
			break;
		case R.id.buton5:
			buton5.setBackgroundResource(R.drawable.filter_sort_n);
			buton1.setBackgroundResource(R.drawable.filter_sort);
			buton2.setBackgroundResource(R.drawable.filter_sort);
			buton3.setBackgroundResource(R.drawable.filter_sort);
			buton4.setBackgroundResource(R.drawable.filter_sort);
			buton0.setBackgroundResource(R.drawable.filter_sort);
			buton6.setBackgroundResource(R.drawable.filter_sort);
			buton5.setTextColor(Color.parseColor("#ffffff"));
			buton1.setTextColor(Color.parseColor("#7c7c7c"));
			buton2.setTextColor(Color.parseColor("#7c7c7c"));
			buton3.setTextColor(Color.parseColor("#7c7c7c"));
			buton4.setTextColor(Color.parseColor("#7c7c7c"));
			buton0.setTextColor(Color.parseColor("#7c7c7c"));
			buton6.setTextColor(Color.parseColor("#7c7c7c"));
			break;
		// Last case of the group. Adding another sort button means a new case here plus a reset
		// line for it in every existing case, or the old selection would stay highlighted.
		case R.id.buton6:
			buton6.setBackgroundResource(R.drawable.filter_sort_n);
			buton1.setBackgroundResource(R.drawable.filter_sort);
			buton2.setBackgroundResource(R.drawable.filter_sort);
			buton3.setBackgroundResource(R.drawable.filter_sort);
			buton4.setBackgroundResource(R.drawable.filter_sort);
			buton5.setBackgroundResource(R.drawable.filter_sort);
			buton0.setBackgroundResource(R.drawable.filter_sort);
			buton6.setTextColor(Color.parseColor("#ffffff"));
			buton1.setTextColor(Color.parseColor("#7c7c7c"));
			buton2.setTextColor(Color.parseColor("#7c7c7c"));
			buton3.setTextColor(Color.parseColor("#7c7c7c"));
			buton4.setTextColor(Color.parseColor("#7c7c7c"));
			buton5.setTextColor(Color.parseColor("#7c7c7c"));
			buton0.setTextColor(Color.parseColor("#7c7c7c"));
			break;
		}
	}
	
	
}
