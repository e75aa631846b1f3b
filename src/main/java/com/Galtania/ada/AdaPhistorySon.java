/*
 * Lists point history entries. PhistorySon.getView creates a row when convertView is null, and the
 * PhistorySon in its tag is filled with the entry. A failure while filling is printed and the row
 * is still returned.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.item.PhistorySon;
import com.Galtania.model.ModelPHistory;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaPhistorySon extends
		MAdapter<ModelPHistory.PointHistoryArrayBean> {
	public AdaPhistorySon(Context context,
			List<ModelPHistory.PointHistoryArrayBean> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		ModelPHistory.PointHistoryArrayBean item = get(position);
		// A recycled view is reused as is and only refilled, so set must overwrite everything a
		// previous entry put there.
		if (convertView == null) {
			convertView = PhistorySon.getView(getContext(), parent);
		}
		PhistorySon item_ret = (PhistorySon) convertView.getTag();
		try {
			item_ret.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
