/*
 * Each ImageItem becomes one cell, recycled through a ViewHolder in the view tag. The tick follows
 * item.isSelected and is re-read on every bind, so changing the flag and notifying the adapter
 * updates it.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Galtania.R;
import com.Galtania.utils.ImageDisplayer;
import com.framewidget.model.ImageItem;

import java.util.List;

/**
 * Photos of one album, each with a tick when selected. Selection is changed by the grid's item
 * click listener.
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imagegridadapter, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = mDataList.get(position);
		// The image is requested on every bind, recycled cells included.
		ImageDisplayer.getInstance(mContext).displayBmp(holder.image, item.sourcePath, item.sourcePath);
		// Visibility is set both ways so a recycled cell does not keep a tick from another photo.
		holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static final class ViewHolder {
		ImageView image;
		ImageView selected;
	}
}
