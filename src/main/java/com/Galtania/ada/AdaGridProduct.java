/*
 * Fills grid cells with product entries wrapped in ModelPub. The cell view is a GridShangpinlist
 * itself rather than a view carrying one in its tag, so a recycled view is cast straight back and
 * refilled through set.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MyProductionInfoPLP;
import com.Galtania.item.GridShangpinlist;
import com.Galtania.model.ModelPub;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaGridProduct extends MAdapter<ModelPub<MyProductionInfoPLP>> {
	public AdaGridProduct(Context context,
			List<ModelPub<MyProductionInfoPLP>> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		ModelPub<MyProductionInfoPLP> item = get(position);
		GridShangpinlist item_ret;
		if (convertView == null) {
			item_ret = new GridShangpinlist(this.getContext());
		} else {
			// Assumes every recycled view came from this adapter; any other view type would fail
			// this cast.
			item_ret = (GridShangpinlist) convertView;
		}
		try {
			item_ret.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item_ret;
	}
}
