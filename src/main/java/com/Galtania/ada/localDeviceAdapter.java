/*
 * Lists plain strings, one per row, in the item_choseauthority layout, writing each string into
 * the petname text view. A row is inflated only when no recycled view is offered.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;

import java.util.List;

/**
 * Buttons found on the network while pairing, one device id a row.
 */
public class localDeviceAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public localDeviceAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		// The list must not be null; an empty list shows no rows.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No parent is passed, so the XML root layout params are dropped.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choseauthority, null);
		}
		((TextView) convertView.findViewById(R.id.petname)).setText(list.get(position));
		return convertView;
	}
}
