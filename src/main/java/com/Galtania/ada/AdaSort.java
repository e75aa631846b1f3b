/*
 * Lists sort options by name with a plain BaseAdapter. It inflates item_sort once per row view and
 * caches its TextView in a ViewHolder tag, so recycled rows only get new text.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.SortGroupData;

import java.util.List;

public class AdaSort extends BaseAdapter {
	private List<SortGroupData> list;
	private Context context;

	/**
	 * The list comes first here, the reverse of AdaInterval's constructor. It must be non-null
	 * because getCount and getView read it directly.
	 */
	public AdaSort(List<SortGroupData> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id, so ids follow list order rather than the entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null root, only when no view is recycled.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sort, null);
			viewHolder.tv_sort = (TextView) convertView
					.findViewById(R.id.tv_sort);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_sort.setText(list.get(position).name);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_sort;
	}

}
