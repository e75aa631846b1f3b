/*
 * Lists active campaigns of one type in a grid and opens a tapped one. onCreate reads the "type"
 * extra, falling back to "user" when it is null or empty, then requests the campaigns. onSuccess
 * parses the reply and sets the grid adapter, and the item click listener reads its items back.
 */
package com.Galtania.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.MyvoucherlistAdapter;
import com.Galtania.bean.CampaignArrayListdata;
import com.Galtania.model.CurrentActiveCampaignResult;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;

public class MyvoucherActivity extends AbActivity implements View.OnClickListener {

	private ImageView topButton;

	GridView gridView;
	ListView listView;
	private Context context;
	String type = "user";
	CurrentActiveCampaignResult currentActiveCampaignResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mvoucher_activity);
		type = getIntent().getStringExtra("type");
		if(TextUtil.isEmpty(type)){
			type = "user";
		}
		context = this;
		initView();

		// Page 1 with Integer.MAX_VALUE items per page asks for every campaign in a single
		// response, sorted by ascending start time.
		loadUrl("campaign/get_current_active_campaign.php?request=", "type", type, "sorting",
				"startTimeASC", "page", 1, "itemPerPage", Integer.MAX_VALUE);

	}

	@Override
	public void onSuccess(String url, String content) {

		// The url argument is matched against the same path string passed to loadUrl, so the two
		// literals must stay identical or the response is ignored.
		if (url.equals("campaign/get_current_active_campaign.php?request=")) {
			currentActiveCampaignResult = AbJsonUtil.fromJson(content,
					CurrentActiveCampaignResult.class);
			MyvoucherlistAdapter myvoucherlistAdapter = new MyvoucherlistAdapter(
					context, currentActiveCampaignResult.campaignArray);
			gridView.setAdapter(myvoucherlistAdapter);
		}
	}

	public void initView() {
		topButton = (ImageView) findViewById(R.id.topButton);
		listView = (ListView) findViewById(R.id.listView);
		gridView = (GridView) findViewById(R.id.gridView);
		
		topButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the adapter built in onSuccess; its item is cast to
				// CampaignArrayListdata and its landing type and data go to F.go2Where.
				CampaignArrayListdata bean = (CampaignArrayListdata)gridView.getAdapter().getItem(position);
				F.go2Where(bean.landingType, bean.landingData, MyvoucherActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.topButton) {
			finish();
		}
	}

}
