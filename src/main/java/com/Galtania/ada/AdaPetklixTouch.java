/*
 * Binds ModelDD entries to rows made by PetklixTouch.getView, refilling the PetklixTouch in each
 * row's tag on every call.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.item.PetklixTouch;
import com.Galtania.model.ModelDD;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaPetklixTouch extends MAdapter<ModelDD> {
	public AdaPetklixTouch(Context context, List<ModelDD> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		ModelDD item = get(position);
		if (convertView == null) {
			convertView = PetklixTouch.getView(getContext(), parent);
		}
		PetklixTouch item_ret = (PetklixTouch) convertView.getTag();
		try {
			// The adapter itself is passed along with the entry, so the row gets a reference to
			// this adapter as well as its item.
			item_ret.set(item, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
