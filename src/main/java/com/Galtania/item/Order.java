/*
 * A list-row holder for one order. set writes the order ID, status, total and date, and styles an
 * optional action button as a rounded outline in the color the order supplies. Pay-now and
 * view-order taps both open MyOrderdetailActivity with the order ID and the button name as extras.
 * The delete icon passes the order ID to Frame.HANDLES.sentAll, addressed to "MyOrderActivity".
 * The style fields are shared by every set call on this holder, and strokeColor is overwritten
 * each time the button is shown.
 */
package com.Galtania.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.MyOrderdetailActivity;
import com.Galtania.bean.MOrder;
import com.mdx.framework.Frame;

public class Order extends BaseItem {
	/**
	 * strokeWidth 是stroke的宽度 <br>
	 * roundRadius 是圆角的半径<br>
	 * strokeColor 是stroke的颜色<br>
	 * fillColor 是背景色<br>
	 **/
	int strokeWidth = 5;
	/**
	 * strokeWidth and roundRadius go to GradientDrawable, which reads them in pixels, not dp.
	 */
	int roundRadius = 15;
	int strokeColor = Color.parseColor("#2E3135");
	/**
	 * An alpha of 00 makes the fill fully transparent, so only the outline is drawn.
	 */
	int fillColor = Color.parseColor("#00000000");
	

	public TextView item_name;

	public TextView orderstatus, createdate, price;

	public ImageView mImageView_delete;

	public Button paynow, vieworder, writereview, recorder;

	/**
	 * 在listview中构造布局的方法，如果不用，需要注释
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.item_order, null);
		view.setTag(new Order(view));
		return view;
	}

	/**
	 * @param contentview
	 *            条目根布局
	 */
	public Order(View contentview) {
		this.contentview = contentview;
		context = contentview.getContext();
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		contentview.setTag(this);
		findVMethod();
	}

	/**
	 * 绑定控件方法
	 */
	private void findVMethod() {

		item_name = (TextView) contentview.findViewById(R.id.city_name);
		mImageView_delete = (ImageView) contentview
				.findViewById(R.id.mImageView_delete);
		orderstatus = (TextView) contentview.findViewById(R.id.orderstatus);
		createdate = (TextView) contentview.findViewById(R.id.createdate);
		price = (TextView) contentview.findViewById(R.id.price);
		paynow = (Button) contentview.findViewById(R.id.paynow);
		vieworder = (Button) contentview.findViewById(R.id.vieworder);
		writereview = (Button) contentview.findViewById(R.id.writereview);
		recorder = (Button) contentview.findViewById(R.id.recorder);

	}

	public void set(final MOrder item) {

		// TextUtils.isEmpty treats both null and "" as empty, so either value hides the extra
		// button.
		if (TextUtils.isEmpty(item.buttonName)) {
			recorder.setVisibility(View.GONE);
		} else {
			recorder.setVisibility(View.VISIBLE);

			// Color.parseColor throws IllegalArgumentException when buttonColor is not a color
			// string it can read, for example one missing the leading #.
			strokeColor = Color.parseColor(item.buttonColor);
			// Building a new drawable for each bind keeps rows from sharing one background whose
			// stroke color would change under them.
			GradientDrawable gd = new GradientDrawable();// 创建drawable
			gd.setColor(fillColor);
			gd.setCornerRadius(roundRadius);
			gd.setStroke(strokeWidth, strokeColor);
			recorder.setBackgroundDrawable(gd);
			recorder.setText(item.buttonName);
			recorder.setTextColor(Color.parseColor(item.buttonColor));
		}

		item_name.setText(item.orderID);
		orderstatus.setText(item.orderStatus);
		price.setText(item.totalAmount);
		createdate.setText(item.orderDate);
		paynow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, MyOrderdetailActivity.class);
				intent.putExtra("orderID", item.orderID);
				// The state extra carries the button name, which may be null or empty when the
				// button is hidden.
				intent.putExtra("state", item.buttonName);
				context.startActivity(intent);
			}
		});
		mImageView_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No deletion happens in this row; the order ID is handed on with code 0.
				Frame.HANDLES.sentAll("MyOrderActivity", 0, item.orderID);
			}
		});
		vieworder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyOrderdetailActivity.class);
				intent.putExtra("orderID", item.orderID);
				intent.putExtra("state", item.buttonName);
				context.startActivity(intent);

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

}
