/*
 * Shows search keywords by name. It overrides getView itself rather than getview, inflating
 * item_search and caching its TextView in a ViewHolder tag. A tap on the text passes the entry's
 * landingType and landingData to F.go2Where.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.SearchData;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaSearch extends MAdapter<SearchData> {
	public AdaSearch(Context context, List<SearchData> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_search, null);
			viewHolder.tv_key = (TextView) convertView
					.findViewById(R.id.tv_key);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_key.setText(getList().get(position).name);
		// The listener sits on the TextView, not the row. It reads getList().get(position) when
		// clicked, so it uses whatever entry holds that index at click time.
		viewHolder.tv_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				F.go2Where(getList().get(position).landingType,
						getList().get(position).landingData, getContext());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_key;
	}

}
