/*
 * Lists the products of the order that MyOrderdetailActivity has already loaded, reading its
 * static detailArray without any network call. Tapping the top button closes the screen.
 */
package com.Galtania.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.Galtania.R;
import com.Galtania.ada.MyOrderdetailproductAdapter;

public class MyOrderproductdetailActivity extends AbActivity implements
		OnClickListener {

	private Context context;
	private ImageView topButton;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myorderproduct_activity);
		context = this;
		initView();
		setClick();
	}

	public void initView() {
		topButton = (ImageView) findViewById(R.id.topButton);
		listView = (ListView) findViewById(R.id.listView);

		MyOrderdetailproductAdapter adapter;

		// The data comes straight from MyOrderdetailActivity's static detailArray, so that screen
		// must have loaded its order before this one starts. The adapter shows whatever
		// productPlusArray holds at this moment.
		adapter = new MyOrderdetailproductAdapter(MyOrderproductdetailActivity.this,MyOrderdetailActivity.detailArray.productPlusArray);

		listView.setAdapter(adapter);
	}

	public void setClick() {
		topButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.topButton) {
			finish();
		}
	}
}
