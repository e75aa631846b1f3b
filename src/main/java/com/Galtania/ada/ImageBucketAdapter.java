/*
 * getView maps each ImageBucket to one row and recycles rows through a ViewHolder kept in the view
 * tag. Selection is read from bucket.selected on every bind, so changing an album's flag and
 * notifying the adapter moves the tick.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.ImageBucket;
import com.Galtania.utils.ImageDisplayer;
import com.framewidget.model.ImageItem;

import java.util.List;

/**
 * Photo albums: the first photo as cover, the album name, its photo count, and a tick on the
 * selected album.
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageBucket> mDataList;

	public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// Null data counts as no albums.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imagebucketadapter, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.selected = (ImageView) convertView.findViewById(R.id.selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = mDataList.get(position);
		holder.name.setText(bucket.bucketName);
		// A null image list counts as zero photos, so such an album shows 0 and no cover.
		int size = bucket.imageList == null ? 0 : bucket.imageList.size();
		holder.count.setText(size + "");
		// Tick visibility is set on every bind so a recycled row does not keep another album's
		// tick.
		holder.selected.setVisibility(bucket.selected ? View.VISIBLE : View.GONE);
		if (size > 0) {
			ImageItem cover = bucket.imageList.get(0);
			ImageDisplayer.getInstance(mContext).displayBmp(holder.cover, cover.sourcePath, cover.sourcePath);
		} else {
			// Cleared because a recycled row would otherwise keep another album's cover.
			holder.cover.setImageDrawable(null);
		}
		return convertView;
	}

	static final class ViewHolder {
		ImageView cover;
		TextView name;
		TextView count;
		ImageView selected;
	}
}
