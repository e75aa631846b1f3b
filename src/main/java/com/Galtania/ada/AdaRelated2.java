/*
 * Binds the same related-product entries as AdaRelated, but through Related2 rows, and sets no
 * click listener on the row.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MProductdetaildata;
import com.Galtania.item.Related2;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaRelated2 extends MAdapter<MProductdetaildata.RelatedPlusProductArrayBean> {
	public AdaRelated2(Context context, List<MProductdetaildata.RelatedPlusProductArrayBean> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		MProductdetaildata.RelatedPlusProductArrayBean item = get(position);
		if (convertView == null) {
			convertView = Related2.getView(getContext(), parent);
		}
		// The Related2 in the tag is attached by Related2.getView; a recycled view from another
		// adapter would fail this cast.
		Related2 item_ret = (Related2) convertView.getTag();
		try {
			item_ret.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
