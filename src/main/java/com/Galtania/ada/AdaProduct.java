/*
 * Lists recommended products. Each row comes from Product.getView and is filled by the Product in
 * its tag. A click builds a fresh DialogBottom2 view and passes it to F.showBottomDialog with a
 * callback. That callback's goReturnDo hands the Dialog it receives, along with the row's item, to
 * the DialogBottom2 in the view's tag.
 */
package com.Galtania.ada;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.item.DialogBottom2;
import com.Galtania.item.Product;
import com.Galtania.model.MyproductResult;
import com.framewidget.F;
import com.framewidget.view.CallBackOnly;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaProduct extends MAdapter<MyproductResult.RecommendProductListDataBean> {
	public AdaProduct(Context context,
			List<MyproductResult.RecommendProductListDataBean> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		final MyproductResult.RecommendProductListDataBean item = get(position);
		if (convertView == null) {
			convertView = Product.getView(getContext(), parent);
		}
		Product _Order = (Product) convertView.getTag();
		try {
			_Order.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Replaced on each bind, so a recycled row's click uses its current entry through the
		// final item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new view is inflated on each click, so every dialog gets its own
				// DialogBottom2; vv is final so the callback can reach its tag.
				final View vv = DialogBottom2.getView(getContext(), null);
				// F here is com.framewidget.F, not the com.Galtania.F used by other adapters in
				// this package.
				F.showBottomDialog(getContext(),
						vv, new CallBackOnly() {
							@Override
							public void goReturnDo(Dialog obj) {
								((DialogBottom2) vv.getTag()).set(obj,item);
							}
						});
			}
		});
		return convertView;
	}
}
