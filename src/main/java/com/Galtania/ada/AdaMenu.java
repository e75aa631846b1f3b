/*
 * Lists menu entries. Each row comes from Menu.getView, the Menu in its tag is filled with the
 * entry, and a click passes the entry's landingType and landingData to F.go2Where.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.F;
import com.Galtania.item.Menu;
import com.Galtania.model.ModelMenu;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaMenu extends MAdapter<ModelMenu.ListArrayBean> {
	public AdaMenu(Context context, List<ModelMenu.ListArrayBean> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		final ModelMenu.ListArrayBean item = get(position);
		if (convertView == null) {
			convertView = Menu.getView(getContext(), parent);
		}
		Menu item_ret = (Menu) convertView.getTag();
		try {
			item_ret.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set on each bind so a recycled row's click uses the entry it now shows, read from the
		// final item.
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
