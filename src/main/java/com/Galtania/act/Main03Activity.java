/*
 * Lists the products of one entry in PointListActivity.list, picked by the integer "id" extra.
 * Tapping a row opens ShangpindetailActivity for that product with state 1.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Galtania.R;
import com.Galtania.ada.PointListAdapter;
import com.Galtania.bean.MproductData;

import java.util.ArrayList;
import java.util.List;

public class Main03Activity extends AbActivity {
	 public  List<MproductData>  productArray = new ArrayList<MproductData>(); 
	private int position;
	private ListView mAbPullListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_3, false);
		// This is an index into PointListActivity.list, not a product id. getExtras() is used
		// directly, so the intent must carry extras.
		position = getIntent().getExtras().getInt("id");
		initView();
		
		// A null productArray is swapped for an empty list, so the adapter and click handler
		// always get a non-null list.
		productArray = PointListActivity.list.get(position).productArray;

		if(productArray == null){
			productArray = new ArrayList<MproductData>();
		}
		PointListAdapter mAdapter = new PointListAdapter(this,productArray);
		 mAbPullListView.setAdapter(mAdapter);
	
	}
	
	/**
	 *InitView 加载
	 */
	public void initView() {
		mAbPullListView = (ListView) findViewById(R.id.mAbPullListView);
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long arg3) {
				Intent intent = new Intent(Main03Activity.this, ShangpindetailActivity.class);
				// Position i indexes productArray directly, because the plain ListView adds no
				// header rows.
				intent.putExtra("productId", productArray.get(i).productId);
				intent.putExtra("state", 1);
				startActivity(intent);
		   }
		  });
		
	}
}
