/*
 * Shows brands from the "app/brand" request as a two-level list: each group row shows an entry's
 * key, and each child row shows a tagName from that entry's dataArray. onCreate sends the request.
 * When onSuccess gets the reply, it parses it, replaces brandNameArray and builds a fresh adapter
 * over it. Tapping a child passes its landing type, plus either its url or its landingData, to
 * F.go2Where. The top button closes the screen.
 */
package com.Galtania.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MBrandName;
import com.Galtania.model.MBrandNameResult;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends AbActivity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener {
	private ImageView topButton;
	BaseExpandableListAdapter adapter;
	ExpandableListView expandableListView;
	/**
	 * Replaced wholesale by onSuccess. The adapter reads this field on every call, so the rows
	 * follow the latest parsed reply.
	 */
	List<MBrandName> brandNameArray = new ArrayList<MBrandName>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_brand);
		refreshTask();
		initView();
		expandableListView = (ExpandableListView) findViewById(R.id.list);
		// Passing null removes the default expand/collapse arrow, so group rows show only their
		// text.
		expandableListView.setGroupIndicator(null);// 可以为空
		expandableListView.setOnChildClickListener(this);
	}

	public void initView() {
		topButton = (ImageView) findViewById(R.id.topButton);
		topButton.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String url, String msg) {
		// Only the brand reply is handled; replies for any other url are ignored here.
		if (url.equals("app/brand")) {
			MBrandNameResult mMBrandNameResult = AbJsonUtil.fromJson(msg,MBrandNameResult.class);
			brandNameArray = mMBrandNameResult.brandNameArray;
			// A new adapter is built for each reply and then attached, which makes the list redraw
			// from the new data.
			setExpandableListView();
			expandableListView.setAdapter(adapter);
		}
	}

	public void refreshTask() {
		loadUrl("app/brand");
	}

	/**
	 * 设置ExpandableListView显示内容
	 */
	public void setExpandableListView() {

		// The adapter keeps no copy of the data. Every count, item and view is read from
		// brandNameArray by position, so groupPosition indexes that list and childPosition indexes
		// the entry's dataArray.
		adapter = new BaseExpandableListAdapter() {
			/**
			 * 获取显示指定组视图对象的TextView
			 * 
			 * @return TextView
			 */
			TextView getTextView() {
				// Height is a fixed 100 pixels, and the padding values below are pixels too, while
				// setTextSize takes scaled points.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 100);
				TextView textView = new TextView(BrandActivity.this);
				textView.setLayoutParams(lp);
				// 居中靠左显示
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(36, 0, 0, 0);
				textView.setTextSize(20);
				textView.setTextColor(Color.BLACK);
				return textView;
			}

			@Override
			public int getGroupCount() {
				return brandNameArray.size();
			}

			@Override
			public Object getGroup(int groupPosition) {
				return brandNameArray.get(groupPosition);
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				return brandNameArray.get(groupPosition).dataArray.size();
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return brandNameArray.get(groupPosition).dataArray
						.get(childPosition);
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				// Ids are plain positions, so a child's id is its index within its own group and
				// can repeat across groups.
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}

			// 获取显示指定组的视图对象
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// A new row is built on every call, and convertView is not reused.
				LinearLayout ll = new LinearLayout(BrandActivity.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				// Starts from the shared black TextView, then overrides padding to 50 and size to
				// 18 for group headings. Child rows use 16, so headings read larger.
				TextView textView = getTextView();
				textView.setTextColor(Color.BLACK);
				textView.setPadding(50, 0, 0, 0);
				textView.setTextSize(18);
				textView.setText(brandNameArray.get(groupPosition).key);
				ll.addView(textView);
				return ll;
			}

			// 获取显示指定组中的指定子元素数据的视图
			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				LinearLayout ll = new LinearLayout(BrandActivity.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				TextView textView = getTextView();
				textView.setPadding(50, 0, 0, 0);
				textView.setTextSize(16);
				textView.setText(brandNameArray.get(groupPosition).dataArray
						.get(childPosition).tagName);
				ll.addView(textView);
				return ll;
			}

			// 是否选中指定位置上的子元素
			@Override
			public boolean isChildSelectable(int groupPosition,
					int childPosition) {
				return true;
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Chooses what to pass by landing type. When the type is empty or "general", the child's
		// url is passed; for any other type, its landingData is passed. For example, "general"
		// sends url, while any other non-empty type sends landingData.
		if(TextUtil.isEmpty(brandNameArray.get(groupPosition).dataArray
				.get(childPosition).landingType)||"general".equals(brandNameArray.get(groupPosition).dataArray
						.get(childPosition).landingType)){
			F.go2Where(brandNameArray.get(groupPosition).dataArray
					.get(childPosition).landingType, brandNameArray.get(groupPosition).dataArray
					.get(childPosition).url, this);
		}else{
			F.go2Where(brandNameArray.get(groupPosition).dataArray
					.get(childPosition).landingType, brandNameArray.get(groupPosition).dataArray
					.get(childPosition).landingData, this);
		}
		// Returning false reports the child click as not consumed.
		return false;
	}

	/**
	 * Left empty; pointer capture changes need no handling on this screen.
	 */
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}
}
