/*
 * Shows review images in a list. Each row comes from Img.getView, the Img in its tag is filled
 * with the image entry, and tapping a row opens a new PhotoShow for that entry's imageURL.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MshangpindetailreviewData;
import com.Galtania.item.Img;
import com.Galtania.view.PhotoShow;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaImg extends MAdapter<MshangpindetailreviewData.ReviewImageBean> {
	public AdaImg(Context context, List<MshangpindetailreviewData.ReviewImageBean> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		final MshangpindetailreviewData.ReviewImageBean item = get(position);
		if (convertView == null) {
			convertView = Img.getView(getContext(), parent);
		}
		Img _Order = (Img) convertView.getTag();
		try {
			_Order.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaced on every bind, so a recycled row opens the image of its current entry, captured
		// through the final item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new PhotoShow(getContext(), item.imageURL).show();
			}
		});
		return convertView;
	}
}
