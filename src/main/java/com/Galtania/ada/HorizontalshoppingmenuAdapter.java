/*
 * Adapter over a caller-owned list that is read on every call, so the caller changes the strip by
 * editing that list and notifying the adapter.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MShoppingmenu;

import java.util.List;

/**
 * The home screen's top menu strip: one menuName per cell. Taps are handled by the strip's item
 * click listener.
 */
public class HorizontalshoppingmenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<MShoppingmenu> list;

	public HorizontalshoppingmenuAdapter(Context mContext, List<MShoppingmenu> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty strip instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is reused as it is and only has its text replaced.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_horizontalshoppingmenuadapter, null);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).menuName);
		return convertView;
	}
}
