/*
 * Shows the products of one campaign in a grid, fetched by campaign id and reloaded by pulling
 * down the header. The id comes from the launching intent's "campaignId" extra. onCreate wires the
 * views and sends the first request, and each header pull sends it again. onSuccess parses the
 * reply, swaps in a new adapter and click handler, and ends the header refresh. Tapping a product
 * opens ShangpindetailActivity with that product's id.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.Galtania.R;
import com.Galtania.ada.GridshangpinlistAdapter;
import com.Galtania.bean.Myproductinfo1;
import com.Galtania.model.MShangpinResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述： 促销产品页
 */
public class CampaignProductActivity extends AbActivity implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private String campaignId;
	private ImageView topButton;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private GridView mGridView;
	private List<Myproductinfo1> productListData = new ArrayList<Myproductinfo1>();

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.act_campaign_product);
		// Null when the launching intent has no such extra.
		this.campaignId = getIntent().getStringExtra("campaignId");
		initView();
		refreshTask();
	}

	public void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mGridView = (GridView) findViewById(R.id.mGridView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		// Footer load-more is off, so only a header pull triggers a reload.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		topButton = (ImageView) findViewById(R.id.topButton);
		topButton.setOnClickListener(this);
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
	public void onSuccess(String url, String msg) {
		// The url must match the one passed in refreshTask exactly, including the trailing
		// "?request=". Otherwise the reply is ignored and onHeaderRefreshFinish is not reached.
		if (url.equals("campaign/get_campaign_product.php?request=")) {
			MShangpinResult mMShangpinResult = AbJsonUtil.fromJson(msg,MShangpinResult.class);
			productListData = mMShangpinResult.productArray;
			GridshangpinlistAdapter want_adapter = new GridshangpinlistAdapter(
					this, productListData);
			mGridView.setAdapter(want_adapter);
			// The listener reads productListData at click time, so position indexes the same list
			// the current adapter was built from.
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent in1 = new Intent(CampaignProductActivity.this,
							ShangpindetailActivity.class);
					in1.putExtra("productId",
							productListData.get(position).productId);
					startActivity(in1);
				}

			});
			// Stops the header progress once the grid holds the new data.
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	}

	public void refreshTask() {
		// Sends the campaign id under the "campaignId" parameter name.
		loadUrl("campaign/get_campaign_product.php?request=","campaignId", this.campaignId);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
}
