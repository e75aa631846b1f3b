/*
 * Binds MReminderdayMonthGroup items to remind_list_item rows showing a title, a date and an
 * avatar taken from the first image of the first memo. Rows are recycled through a ViewHolder
 * stored in the view's tag. updateListView copies new content into the list held since
 * construction.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MReminderdayMonthGroup;
import com.Galtania.bean.MmemoArray;
import com.mdx.framework.imageview.MImageView;

import java.util.List;

public class HealthRemindAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<MReminderdayMonthGroup> list;
	public HealthRemindAdapter(Context mContext,List<MReminderdayMonthGroup> list ){
		this.mContext = mContext;
		this.list =list;
		}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final MReminderdayMonthGroup city = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.remind_list_item, null);
			
			holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
			holder.avator = (MImageView) convertView
					.findViewById(R.id.avator);
			holder.date = (TextView) convertView.findViewById(R.id.date);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item and a null memoArray both give a null array, so one check below covers both.
		List<MmemoArray> array= city == null ? null : city.memoArray;
		// For a null item nothing is rebound, so a recycled row keeps its previous title, date and
		// avatar.
		if (city != null) {
			if(array!=null&&!array.isEmpty()){
				// The avatar is read from the first entry of a non-empty memo list.
				if(array.get(0).memoImage!=null&&array.get(0).memoImage.size()>0){
					String imageUrl = array.get(0).memoImage.get(0).imageURL;
					holder.avator.setVisibility(View.VISIBLE);
					holder.avator.setObj(imageUrl);
				}else{
					// GONE, unlike INVISIBLE, frees the avatar's space when the first memo has no
					// image.
					holder.avator.setVisibility(View.GONE);
				}
				
			}else{
				holder.avator.setVisibility(View.GONE);
			}
			holder.cityName.setText(city.title);
			holder.date.setText(city.date);
		}
		return convertView;
	}
	final static class ViewHolder {	
		TextView cityName;
		MImageView avator;
		TextView date;
	}
	/**
	 * Clears and refills the list given to the constructor, which must be mutable; passing that
	 * same list empties it before addAll reads it, leaving zero rows.
	 */
	public void updateListView(List<MReminderdayMonthGroup> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
}
