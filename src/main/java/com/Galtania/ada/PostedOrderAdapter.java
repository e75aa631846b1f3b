/*
 * Shows a list of orders, filling each row with the order id, status, total amount and date from
 * an MOrder. Rows are recycled through a ViewHolder stored in the view tag. When an order has a
 * button name, the row's recorder button is shown with an outlined, rounded background built at
 * run time in the order's buttonColor; otherwise the button is hidden. updateListView refills the
 * held list in place and then triggers a redraw.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MOrder;
import com.ab.image.AbImageLoader;

import java.util.List;

public class PostedOrderAdapter extends BaseAdapter {
	private Context mContext;
	private int last_item;
	private List<MOrder> list = null;
	int strokeWidth = 5; // 边框宽度
	int roundRadius = 15; // 圆角半径
	int strokeColor = Color.parseColor("#2E3135");// 边框颜色
	int fillColor = Color.parseColor("#00000000");// 内部填充颜色
	private AbImageLoader mAbImageLoader = null;

	public PostedOrderAdapter(Context mContext, List<MOrder> list,
			int last_item) {
		this.mContext = mContext;
		this.list = list;
		mAbImageLoader = AbImageLoader.getInstance(mContext);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        final MOrder mOrder = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.postedorder_list_item, null);
			holder.cityName = (TextView) convertView
					.findViewById(R.id.city_name);
			holder.orderstatus = (TextView) convertView
					.findViewById(R.id.orderstatus);
			holder.createdate = (TextView) convertView
					.findViewById(R.id.createdate);
			holder.price = (TextView) convertView
					.findViewById(R.id.price);
			holder.writereview = (Button) convertView
					.findViewById(R.id.writereview);
			holder.recorder = (Button) convertView
					.findViewById(R.id.recorder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mOrder!=null){
			holder.cityName.setText(mOrder.orderID);
			holder.orderstatus.setText(mOrder.orderStatus);
			holder.price.setText(mOrder.totalAmount);
			holder.createdate.setText(mOrder.orderDate);
		}
		
		// Visibility is set in both branches because row views are recycled. Without the GONE
		// branch, a row reused from an order that had a button would keep showing it.
		if (TextUtils.isEmpty(mOrder.buttonName)){
			holder.recorder.setVisibility(View.GONE);
		}else{
			holder.recorder.setVisibility(View.VISIBLE);
			// Color.parseColor throws IllegalArgumentException for text it does not recognise,
			// such as anything outside forms like "#RRGGBB", "#AARRGGBB" or a known color name.
			// The parsed value is stored in the strokeColor field, which all rows share.
			strokeColor = Color.parseColor(mOrder.buttonColor);
			// A new drawable is built on each bind, with a fully transparent fill (#00000000),
			// 15-pixel corner radius and a 5-pixel outline in the order's color. Only the border
			// and the text take that color.
			GradientDrawable gd = new GradientDrawable();// 创建drawable
			gd.setColor(fillColor);
			gd.setCornerRadius(roundRadius);
			gd.setStroke(strokeWidth, strokeColor);
			holder.recorder.setBackgroundDrawable(gd);
			holder.recorder.setText(mOrder.buttonName);
			holder.recorder.setTextColor(Color.parseColor(mOrder.buttonColor));
		}

		return convertView;
	}

	static final class ViewHolder {
		ImageView avator;
		TextView cityName;
		TextView orderstatus;
		TextView createdate;
		TextView price;
		Button writereview;
		Button recorder;
	}



	public void updateListView(List<MOrder> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();

	}

}
