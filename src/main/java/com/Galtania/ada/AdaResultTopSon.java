/*
 * Binds ModelImg entries to rows made by ResultTopSon.getView, refilling the ResultTopSon in each
 * row's tag on every call.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.item.ResultTopSon;
import com.Galtania.model.ModelImg;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaResultTopSon extends MAdapter<ModelImg> {
	public AdaResultTopSon(Context context, List<ModelImg> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		ModelImg item = get(position);
		if (convertView == null) {
			convertView = ResultTopSon.getView(getContext(), parent);
		}
		ResultTopSon item_ret = (ResultTopSon) convertView.getTag();
		try {
			// The whole adapter list is passed with the entry, so each row receives every
			// ModelImg, not just its own.
			item_ret.set(item, getList());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
