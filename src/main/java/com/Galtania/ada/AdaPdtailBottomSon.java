/*
 * Binds product detail entries to rows. PdtailBottomSon.getView supplies a row when none is
 * recycled, and the PdtailBottomSon in the row's tag is filled with the entry on each call. No
 * click listener is set here.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MProductdetaildata;
import com.Galtania.item.PdtailBottomSon;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaPdtailBottomSon extends MAdapter<MProductdetaildata> {
	public AdaPdtailBottomSon(Context context, List<MProductdetaildata> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		MProductdetaildata item = get(position);
		if (convertView == null) {
			convertView = PdtailBottomSon.getView(getContext(), parent);
		}
		PdtailBottomSon item_ret = (PdtailBottomSon) convertView.getTag();
		// An exception from set is only printed, and the row is returned anyway.
		try {
			item_ret.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
