/*
 * Lists interval entries by their intervalName, using a plain BaseAdapter over the list passed to
 * the constructor. Each row's TextView is cached in a ViewHolder stored as the row's tag.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.IntervalFullData;

import java.util.List;

public class AdaInterval extends BaseAdapter {
	private Context context;
	private List<IntervalFullData> list;

	public AdaInterval(Context context, List<IntervalFullData> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The list must be non-null for every call here; an empty list gives zero rows.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so an entry's id changes if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null root and only when no view is recycled; later calls reuse
			// convertView and just read its tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_interval, null);
			viewHolder.tv_interval = (TextView) convertView
					.findViewById(R.id.tv_interval);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_interval.setText(list.get(position).intervalName);
		return convertView;
	}

	/**
	 * Holds the one TextView so findViewById runs once per row view instead of once per bind.
	 */
	public class ViewHolder {
		TextView tv_interval;
	}

}
