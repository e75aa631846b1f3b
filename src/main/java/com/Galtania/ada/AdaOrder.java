/*
 * Lists orders. Each row comes from Order.getView and is filled by the Order in its tag. A click
 * starts MyOrderdetailActivity with the order's orderID, its buttonName under the key "state", and
 * MyOrderActivity.nonce under "token".
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.act.MyOrderActivity;
import com.Galtania.act.MyOrderdetailActivity;
import com.Galtania.bean.MOrder;
import com.Galtania.item.Order;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaOrder extends MAdapter<MOrder> {
	public AdaOrder(Context context, List<MOrder> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		final MOrder item = get(position);
		if (convertView == null) {
			convertView = Order.getView(getContext(), parent);
		}
		Order _Order = (Order) convertView.getTag();
		try {
			_Order.set(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaced on each bind so a recycled row opens the order it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras are built when the row is clicked, so nonce is the static value at
				// click time, not at bind time.
				Intent intent = new Intent(getContext(),
						MyOrderdetailActivity.class);
				intent.putExtra("orderID", item.orderID);// 订单ID
				intent.putExtra("state", item.buttonName);// 订单状态
				intent.putExtra("token", MyOrderActivity.nonce);// Token
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

}
