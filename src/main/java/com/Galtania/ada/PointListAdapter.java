/*
 * Shows redeemable products as rows with a name, the points needed and an image. Rows are reused
 * through the ListItemView kept in each row's tag. The image view receives productImage through
 * MImageView.setObj.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MproductData;
import com.mdx.framework.imageview.MImageView;

import java.util.List;

public class PointListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater listContainer;
	List<MproductData> list;
	ListItemView listItemView = null;

	public PointListAdapter(Context c, List<MproductData> list2) {
		this.mContext = c;
		listContainer = LayoutInflater.from(c);
		this.list = list2;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Only new rows are inflated and searched for child views. Recycled rows return their
		// holder from the tag.
		if (view == null) {
			view = listContainer.inflate(R.layout.item_knowledgedetail_list, null);
			listItemView = new ListItemView();
			listItemView.itemsText = (TextView) view.findViewById(R.id.itemsText);
			listItemView.itemprice = (TextView) view.findViewById(R.id.itemprice);
			listItemView.mMImageView = (MImageView) view.findViewById(R.id.mMImageView);
			view.setTag(listItemView);
		} else {
			listItemView = (ListItemView) view.getTag();
		}

		final MproductData detail = list.get(position);
		listItemView.itemsText.setText(detail.productName);
		
		// The points value is appended to a fixed label. For example, pointsNeed of 200 shows
		// "Need Points: 200".
		listItemView.itemprice.setText("Need Points: "+detail.pointsNeed);
		listItemView.mMImageView.setObj(detail.productImage);

		return view;

	}

	static class ListItemView { // 自定义控件集合
		public TextView itemsText;
		public TextView itemprice;
		public MImageView mMImageView;
	}

}
