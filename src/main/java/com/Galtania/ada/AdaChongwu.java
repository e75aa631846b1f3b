/*
 * Shows each MPet in a Chongwu row, reusing a recycled view when one is given and otherwise
 * building one through Chongwu.getView.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MPet;
import com.Galtania.item.Chongwu;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaChongwu extends MAdapter<MPet> {

	public AdaChongwu(Context context, List<MPet> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		final MPet mModel = get(position);
		if (convertView == null) {
			convertView = Chongwu.getView(getContext(), parent);
		}
		// The item comes from the view's tag; any exception from set is printed, and the partly
		// filled row is still returned.
		Chongwu gridContent = (Chongwu) convertView.getTag();
		try {
			gridContent.set(mModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
