/*
 * Builds rows for a list of device setup menu entries shown inside a dialog. Each row's view and
 * its tag come from DialogBottomGopetSon.getView, and the tag's set fills the row. A click
 * dismisses the dialog given to the constructor, then hands the entry's landingType and an empty
 * string to F.go2Where.
 */
package com.Galtania.ada;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.F;
import com.Galtania.item.DialogBottomGopetSon;
import com.Galtania.model.MydevicelistResult;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaGoPetSon extends
		MAdapter<MydevicelistResult.DeviceSetupMenuBean> {
	/**
	 * Must be non-null by the time any row is clicked, because onClick calls dismiss on it first.
	 */
	public Dialog mDialog;

	public AdaGoPetSon(Context context,
			List<MydevicelistResult.DeviceSetupMenuBean> list, Dialog dialog) {
		super(context, list);
		mDialog = dialog;
	}

	@Override
	public View getview(final int position, View convertView, ViewGroup parent) {
		MydevicelistResult.DeviceSetupMenuBean item = get(position);
		if (convertView == null) {
			convertView = DialogBottomGopetSon.getView(getContext(), parent);
		}
		DialogBottomGopetSon _Order = (DialogBottomGopetSon) convertView.getTag();
		try {
			_Order.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// item is not final, so this final copy is what the click listener captures.
		final MydevicelistResult.DeviceSetupMenuBean item1 = item;
		// Replaced on every bind, so a recycled row drops the listener of the entry it showed
		// before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				F.go2Where(item1.landingType, "", getContext());
			}
		});
		return convertView;
	}

}
