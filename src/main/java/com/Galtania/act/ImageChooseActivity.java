/*
 * Lets the user pick images from a list passed in the launching Intent, toggling a cell's
 * selection on each tap and tracking picks in a map keyed by image id, up to a limit. onCreate
 * reads the extras and reverses the list, then runs initView before initListener, because the
 * listeners use views that initView looks up. The finish button appends the chosen items to the
 * shared Constant.mDataList and closes the screen; cancel closes it without touching that list.
 */
package com.Galtania.act;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.ada.ImageGridAdapter;
import com.framewidget.Constant;
import com.framewidget.model.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends AbActivity {

	/**
	 * Maximum number of images that may be selected, read from the "can_add_image_size" extra with
	 * a default of 4.
	 */
	private int availableSize;
	private GridView mGridView;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private ImageGridAdapter mAdapter; // 自定义的适配器
	private Button mFinishBtn;
	private String mBucketName; // 文件夹名，此作为页面标题
	/**
	 * Selected items keyed by imageId. Its size drives the counter and the limit check, and its
	 * values are what the finish button hands back; two items with the same imageId share one
	 * entry.
	 */
	private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
	private TextView mBucketNameTv;
	private TextView cancelTv;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_choose);
		// A missing extra gives null, which is replaced below with an empty list so the grid
		// simply shows no cells.
		mDataList = (List<ImageItem>) getIntent().getSerializableExtra(
				"image_list");
		if (mDataList == null) {
			mDataList = new ArrayList<ImageItem>();
		}
		mBucketName = getIntent().getStringExtra("buck_name");
		// Reversed in place, so grid position 0 is the last element of the list that was passed
		// in; the click handler's positions index this reversed order.
		Collections.reverse(mDataList);
		if (TextUtils.isEmpty(mBucketName))
			mBucketName = "请选择";
		availableSize = getIntent().getIntExtra("can_add_image_size", 4);
		initView();
		initListener();
	}

	// 初始化视图
	private void initView() {
		mBucketNameTv = (TextView) findViewById(R.id.title);
		mBucketNameTv.setText(mBucketName);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImageGridAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mFinishBtn = (Button) findViewById(R.id.finish_btn);
		cancelTv = (TextView) findViewById(R.id.action);
		// Counter text shows selected/limit, e.g. "OK(0/4)" with the default limit and nothing
		// picked.
		mFinishBtn.setText("OK(" + selectedImgs.size() + "/" + availableSize
				+ ")");
		mAdapter.notifyDataSetChanged();
	}

	private void initListener() {
		mFinishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<ImageItem> list = new ArrayList<ImageItem>(selectedImgs
						.values());
				// Appends rather than replaces, so items already in the shared list stay. The
				// order follows HashMap iteration, not the order of taps.
				Constant.mDataList.addAll(list);
				finish();
			}

		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageItem item = mDataList.get(position);
				// 已经选中的图片，则设置其选中状态为未选状态，并将其从已选择的map中移除
				if (item.isSelected) {
					item.isSelected = false;
					selectedImgs.remove(item.imageId);
				}
				// 未选状态的图片
				else {
					// Only checked when adding. With the default limit of 4 and four images
					// picked, a fifth tap shows the toast and returns before the counter or
					// adapter is touched; a limit of 0 or less blocks every selection.
					if (selectedImgs.size() >= availableSize) {
						Toast.makeText(ImageChooseActivity.this,
								"最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					item.isSelected = true;
					selectedImgs.put(item.imageId, item);
				}

				mFinishBtn.setText("OK(" + selectedImgs.size() + "/"
						+ availableSize + ")");
				// Redraws the cells so they reflect the flipped isSelected flag.
				mAdapter.notifyDataSetChanged();
			}
		});

		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
