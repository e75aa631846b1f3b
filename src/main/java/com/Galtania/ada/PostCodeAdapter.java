/*
 * Feeds a list view with postcode entries, one row per MPostcodeData, with postcode_name as the
 * row's text. getView reuses recycled rows through a ViewHolder kept in the view tag.
 * updateListView replaces the contents of the same list object the adapter was built with, then
 * asks the view to redraw.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MPostcodeData;
import com.ab.image.AbImageLoader;

import java.util.List;

public class PostCodeAdapter extends BaseAdapter {
	private Context mContext;
	private int last_item;
	private List<MPostcodeData> list;

	private AbImageLoader mAbImageLoader = null;

	public PostCodeAdapter(Context mContext, List<MPostcodeData> list,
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

	/**
	 * A row is inflated only when no recycled view is passed in. Otherwise the holder stored in
	 * the tag on first inflation supplies the cached child views, so findViewById runs once per
	 * row view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.searchjilu_list_item, null);
			holder.cityName = (TextView) convertView
					.findViewById(R.id.city_name);

			holder.avator = (ImageView) convertView
					.findViewById(R.id.avator);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cityName.setText(list.get(position).postcode_name);


		return convertView;
	}

	static final class ViewHolder {
		ImageView avator;
		TextView cityName;
	}



	public void updateListView(List<MPostcodeData> list) {
		// Clears and refills the held list in place instead of swapping the reference, so the list
		// given to the constructor changes too. If the argument is that same list object, clear
		// empties it first and addAll then adds nothing.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();

	}

}
