/*
 * Shows one promotion's products two per row in a pull-to-refresh list. onCreate reads the
 * promotion item and the optional categoryId and slugSon extras, then initView sets up a
 * two-column list. Its onSuccess turns the JSON promotion array into pairs for AdaGridPromotion.
 * The load path is set in disposeMsg when message 0 arrives.
 */
package com.Galtania.act;

import android.os.Bundle;

import com.Galtania.R;
import com.Galtania.ada.AdaGridPromotion;
import com.Galtania.bean.MPromodetailData;
import com.Galtania.bean.MPromotionData;
import com.Galtania.model.ModelPromotion;
import com.Galtania.model.ModelPub;
import com.ab.util.AbJsonUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.mdx.framework.adapter.MAdapter;

import java.util.ArrayList;

public class Main01Activity extends AbActivity {

	private AbPullListView mAbPullListView;
	public MPromotionData item;
	public String categoryId, slugSon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main0,false);
		Bundle bundle =getIntent().getExtras();
		// The extras must hold a serialized item, since its promotionId and slug are used
		// directly.
		item = (MPromotionData) bundle.getSerializable("item");
		categoryId = getIntent().getStringExtra("categoryId");
		slugSon = getIntent().getStringExtra("slugSon");
		setId(item.promotionId);
		initView();
	}
	@Override
	public void disposeMsg(int msg,Object obj){
		if(msg==0){
			// The load path is set only while the list has no adapter, so later 0 messages do not
			// reset it. With a categoryId, the path gains /slugSon/categoryId.
			if(null ==mAbPullListView.getmAdapter()) {
				if (categoryId == null) {
					mAbPullListView.setGetApiLoadParams("app/specials/" + item.slug);
				} else {
					mAbPullListView.setGetApiLoadParams("app/specials/" + item.slug + "/" + slugSon + "/" + categoryId);

				}
			}
		}
	}
	public void initView() {
		mAbPullListView = (AbPullListView)this.findViewById(R.id.mAbPullListView);
		mAbPullListView.setGridCount(2);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public MAdapter onSuccess(String interfaceName, String content) {

				ArrayList<ModelPub<MPromodetailData>> arrayList= new ArrayList<ModelPub<MPromodetailData>>();
				ModelPromotion result = AbJsonUtil.fromJson(content, ModelPromotion.class);
				if(result.promotionArray!=null&&result.promotionArray.size()>0){
					// Rows start at even indexes and take up to two items; for example, five items
					// give rows [0,1], [2,3] and [4].
					for (int i = 0; i < result.promotionArray.size(); i ++) {
						// 每两个商品组成一行
						if(i%2==0) {
							ModelPub<MPromodetailData> shuju = new ModelPub<MPromodetailData>();
							for (int j = i;j < Math.min(result.promotionArray.size(),i+2) ; j++) {
								shuju.mList.add(result.promotionArray.get(j));
							}
							arrayList.add(shuju);
						}
					}
				}
				return new AdaGridPromotion(Main01Activity.this,arrayList);
			}
		});


	}
}
