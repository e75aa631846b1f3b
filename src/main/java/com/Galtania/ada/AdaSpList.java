/*
 * Binds shopping display entries to rows made by SpList.getView, refilling the SpList in each
 * row's tag on every call.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MShoppingdisplaydata;
import com.Galtania.item.SpList;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaSpList extends MAdapter<MShoppingdisplaydata> {
	public AdaSpList(Context context, List<MShoppingdisplaydata> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		MShoppingdisplaydata item = get(position);
		if (convertView == null) {
			convertView = SpList.getView(getContext(), parent);
		}
		SpList item_ret = (SpList) convertView.getTag();
		// A failure in set is only printed, so the row is returned with whatever set had filled
		// before it threw.
		try {
			item_ret.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
