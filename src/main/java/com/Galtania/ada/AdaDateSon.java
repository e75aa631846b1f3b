/*
 * Renders one calendar cell per DateData. Cells without dueDateSys are white blanks. Dated cells
 * show their day number on grey. Only cells with a dueDate show the check icon and react to taps,
 * which open ActAutoDeliveryProducts for that date.
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ActAutoDeliveryProducts;
import com.Galtania.model.DateData;

import java.util.List;

public class AdaDateSon extends BaseAdapter {

	private Context context;
	private List<DateData> list;

	public AdaDateSon(Context context, List<DateData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		final DateData mDateData = list.get(i);

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_date_son, null);

			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.rel_bg = (RelativeLayout) view.findViewById(R.id.rel_bg);
			holder.iv_choose = (ImageView) view
					.findViewById(R.id.iv_choose);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Padding cells built by AdaDate have no dueDateSys; dated cells show the third part of
		// the date string, so the day keeps its leading zero, as in 07.
		if (TextUtils.isEmpty(mDateData.dueDateSys)) {
			holder.rel_bg.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.tv_date.setText("");
		}else{
			holder.rel_bg.setBackgroundColor(Color.parseColor("#F6F6F6"));
			holder.tv_date.setText(mDateData.dueDateSys.split("-")[2] + "");
		}
		if (TextUtils.isEmpty(mDateData.dueDate)) {
			holder.iv_choose.setVisibility(View.GONE);
			// A disabled view does not fire its click listener, so days without a dueDate cannot
			// open the products screen.
			holder.rel_bg.setEnabled(false);
		} else {
			holder.iv_choose.setVisibility(View.VISIBLE);
			holder.rel_bg.setEnabled(true);
		}
		// The listener is replaced on every bind, so a recycled cell opens the date it now shows;
		// dueDate and showDateText are passed to the new screen as "dueDate" and "title".
		holder.rel_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,
						ActAutoDeliveryProducts.class);
				intent.putExtra("dueDate", mDateData.dueDate);
				intent.putExtra("title", mDateData.showDateText);
				context.startActivity(intent);
			}
		});

		return view;
	}

	static final class ViewHolder {
		TextView tv_date;
		RelativeLayout rel_bg;
		ImageView iv_choose;
	}
}
