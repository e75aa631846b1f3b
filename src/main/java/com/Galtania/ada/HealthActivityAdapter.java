/*
 * Binds a list of MdayMonthGroup items to activity_list_item rows, each showing a text, an avatar
 * taken from the first allPetData entry, and a nested GridView of that item's images fed by
 * GridAdapter. getView recycles rows through a ViewHolder kept in the view's tag. Tapping a grid
 * cell opens PhotoShow with all of that item's image URLs, starting at the tapped one.
 * updateListView refills the list held since construction and signals the change.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MdayMonthGroup;
import com.Galtania.view.PhotoShow;
import com.mdx.framework.imageview.MImageView;

import java.util.Arrays;
import java.util.List;

public class HealthActivityAdapter extends BaseAdapter {
	private Context mContext = null;
	
	/**
	 * Held by reference, so getCount and getView always read the caller's current list.
	 */
	private List<MdayMonthGroup> list;
	public HealthActivityAdapter(Context mContext,List<MdayMonthGroup> list ){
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
		// Inflation and view lookups happen only for a new row; a recycled row gets back the
		// holder stored in its tag below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_list_item, null);
			
			holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
			holder.avator = (MImageView) convertView
					.findViewById(R.id.avator);
			holder.mGridView1 = (GridView) convertView
					.findViewById(R.id.mGridView1);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.avator.setRound(10);
		String imageUrl=null;
		// Final so the click listener created below captures this row's item.
		final MdayMonthGroup city = list.get(position);
		// For a null item nothing is rebound, so a recycled row keeps the previous item's text,
		// avatar and grid.
		if (city != null) {
			if(city.allPetData!=null&&city.allPetData.size()>0){
				 imageUrl = city.allPetData.get(0).image;
				holder.avator.setObj(imageUrl);
				holder.avator.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE keeps the avatar's space, so rows with and without an avatar keep the
				// same layout.
				holder.avator.setVisibility(View.INVISIBLE);
			}
			if (city.imageArray!=null&&city.imageArray.size()>0) {
				// URLs keep the list order, e.g. three images give indices 0 to 2, which is the
				// grid's cell order.
				String[] urls = new String[city.imageArray.size()];
				for (int i = 0; i < city.imageArray.size(); i++) {
					urls[i] = city.imageArray.get(i).imageURL;
				}
				GridAdapter adapter = new GridAdapter(mContext, urls);
				holder.mGridView1.setAdapter(adapter);
			}else{
				// An empty adapter is still set so a recycled row does not keep the previous
				// item's grid.
				String[] urls = new String[0];
				GridAdapter adapter = new GridAdapter(mContext, urls);
				holder.mGridView1.setAdapter(adapter);
			}
			holder.cityName.setText(city.text);
		}
		// A new listener on each bind replaces the one left by the row's previous item.
		holder.mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
	         @Override
	         public void onItemClick(AdapterView<?> parent, View view,
	                     int position, long id) {
	            // Any exception raised while building or showing the viewer is printed and the tap
	            // is dropped.
	            try{
	          	  String[] urls = null;
	          	// The URLs are rebuilt in the same order as the grid, so the grid's position picks
	          	// the tapped image.
	          	if (city.imageArray!=null&&city.imageArray.size()>0) {
		        		urls = new String[city.imageArray.size()];
		        		for (int i = 0; i < city.imageArray.size(); i++) {
		        			urls[i] = city.imageArray.get(i).imageURL;
		        		}
		        	}
	             if(urls!=null&&urls.length>0){
	            	 PhotoShow mPhotoShow = new PhotoShow(mContext, Arrays.asList(urls), urls[position]);
	         		 mPhotoShow.show();
	             } 
	           }catch (Exception e) {
	        	   e.printStackTrace();
			   }         
	         }
		});
		return convertView;
	}
	final static class ViewHolder {	
		TextView cityName;
		MImageView avator;
		GridView mGridView1;
		TextView date;

	}
	/**
	 * Clears and refills the list given to the constructor, so that list must be mutable and the
	 * caller's list changes too. If the argument is that same list, it is kept as it is and only
	 * the refresh is signalled.
	 */
	public void updateListView(List<MdayMonthGroup> list) {
		if (this.list != list) {
			this.list.clear();
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	
}
