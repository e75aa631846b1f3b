/*
 * Fills grid cells with promotion entries wrapped in ModelPub. GridPromotionlist.getView makes a
 * new cell when none is recycled, and the GridPromotionlist kept in the cell's tag is refilled
 * through set on every call.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MPromodetailData;
import com.Galtania.item.GridPromotionlist;
import com.Galtania.model.ModelPub;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaGridPromotion extends MAdapter<ModelPub<MPromodetailData>> {
	public AdaGridPromotion(Context context,
			List<ModelPub<MPromodetailData>> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		ModelPub<MPromodetailData> item = get(position);
		if (convertView == null) {
			convertView = GridPromotionlist.getView(getContext(), parent);
		}
		GridPromotionlist item_ret = (GridPromotionlist) convertView.getTag();
		// An exception from set is only printed, so the cell is still returned with whatever set
		// had filled.
		try {
			item_ret.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
