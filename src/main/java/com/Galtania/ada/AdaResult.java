/*
 * Lists result menu entries. Each row comes from Result.getView and is filled by the Result in its
 * tag, and a click passes the entry's landingType and landingData to F.go2Where.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.F;
import com.Galtania.item.Result;
import com.Galtania.model.ModelResult;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaResult extends MAdapter<ModelResult.MenuArrayBean> {
	public AdaResult(Context context, List<ModelResult.MenuArrayBean> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		final ModelResult.MenuArrayBean item = get(position);
		if (convertView == null) {
			convertView = Result.getView(getContext(), parent);
		}
		Result _Order = (Result) convertView.getTag();
		try {
			_Order.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set anew on each bind so a recycled row acts on the entry it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				F.go2Where(item.landingType, item.landingData,
						getContext());
			}
		});
		return convertView;
	}
}
