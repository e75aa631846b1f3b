/*
 * Lists related products. Each row comes from Related.getView and is filled by the Related in its
 * tag. A click starts ShangpindetailActivity with the entry's productId under the extra key
 * "productId".
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.item.Related;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaRelated extends MAdapter<MProductdetaildata.RelatedPlusProductArrayBean> {
	public AdaRelated(Context context, List<MProductdetaildata.RelatedPlusProductArrayBean> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		final MProductdetaildata.RelatedPlusProductArrayBean item = get(position);
		if (convertView == null) {
			convertView = Related.getView(getContext(), parent);
		}
		Related item_ret = (Related) convertView.getTag();
		try {
			item_ret.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaced on each bind, so a recycled row opens the product it currently shows, read from
		// the final item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),
						ShangpindetailActivity.class);
				// The key must match what ShangpindetailActivity reads for the product to be
				// found.
				intent.putExtra("productId",item.productId);
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}
}
