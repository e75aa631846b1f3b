/*
 * Lists the photo albums from ImageFetcher. A tap marks that album as the only selected one, opens
 * ImageChooseActivity with the album's image list, its name and the number of images still
 * allowed, then closes this screen. That number comes from the "can_add_image_size" extra and is
 * passed on unchanged.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.ImageBucketAdapter;
import com.Galtania.model.ImageBucket;
import com.Galtania.utils.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends AbActivity{
	private List<ImageBucket> mDataList = new ArrayList<>();
	private ImageBucketAdapter mAdapter;
	private ImageFetcher mHelper;
	private int availableSize;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_bucket_choose);
		mHelper = ImageFetcher.getInstance(getApplicationContext());
		initData();
		initView();
	}

	private void initData(){
		mDataList = mHelper.getImagesBucketList(false);
		// 4 is used when the caller supplied no limit.
		availableSize=getIntent().getIntExtra("can_add_image_size",4);
	}

	private void initView() {
		mListView=(ListView)findViewById(R.id.listview);
		mAdapter = new ImageBucketAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		((TextView) findViewById(R.id.title)).setText("Photo Library");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				selectOne(position);
				Intent management = new Intent(
						ImageBucketChooseActivity.this,
						ImageChooseActivity.class);
				// The cast needs the list object to implement Serializable; otherwise it throws a
				// ClassCastException.
				management.putExtra("image_list",
						(Serializable) mDataList.get(position).imageList);
				management.putExtra("buck_name",
						mDataList.get(position).bucketName);
				management.putExtra("can_add_image_size",availableSize);
				startActivity(management);
				// Finishing removes this screen from the back stack, so leaving
				// ImageChooseActivity does not return to the album list.
				finish();
			}
		});
		((TextView) findViewById(R.id.action)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImageBucketChooseActivity.this.finish();
			}
		});
	}


	/**
	 * Sets selected on the tapped album only and clears it on all others, e.g. with 3 albums and
	 * position 1 the flags become false, true, false.
	 */
	private void selectOne(int position) {

		int size = mDataList.size();

		for (int i = 0; i != size; i++) {

			if (i == position) {
				mDataList.get(i).selected = true;
			}else {
				mDataList.get(i).selected = false;
			}

		}

		mAdapter.notifyDataSetChanged();
	}
}
