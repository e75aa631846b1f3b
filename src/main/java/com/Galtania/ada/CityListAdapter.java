/*
 * getView decides for each row whether to show a header by comparing the row's sort key with the
 * previous row's. The list must therefore already be ordered by sort for each group to get a
 * single header.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.PetCategoryData;

import java.util.List;

/**
 * Breed list grouped by letter: the group key (sort) heads the first breed of each group.
 */
public class CityListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PetCategoryData> list;

	public CityListAdapter(Context mContext, List<PetCategoryData> list) {
		this.mContext = mContext;
		this.list = list;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_citylistadapter, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PetCategoryData item = list.get(position);
		String sort = item.sort == null ? "" : item.sort;
		// Example: with keys A, A, B, rows 0 and 2 get a header, and row 1 hides it because its
		// key equals row 0's.
		if (position == 0 || !sort.equals(list.get(position - 1).sort)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(sort);
		} else {
			// GONE is set explicitly because a recycled row may still show an earlier header.
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(item.breedName);
		return convertView;
	}

	static final class ViewHolder {
		TextView catalog;
		TextView title;
	}
}
