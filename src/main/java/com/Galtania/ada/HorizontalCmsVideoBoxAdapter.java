/*
 * Shows each MShoppingdisplaydata as a layout_cms_video_box tile with two image views, exactly one
 * of which is visible: the video thumbnail when the item has one, otherwise its imageURL. Both are
 * loaded with Glide. getItem and getItemId return fixed values, so only getCount and getView carry
 * data.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Galtania.R;
import com.Galtania.bean.MShoppingdisplaydata;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HorizontalCmsVideoBoxAdapter extends BaseAdapter
{
	public int type;
	private LayoutInflater listContainer;
	List<MShoppingdisplaydata> list;
	private Context mContext;
	/**
	 * A single field reused as the holder slot; each getView call overwrites it, so it is only
	 * meaningful during that call.
	 */
	ListItemView listItemView = null;
	ImageLoadingListener animateFirstListener;
	public DisplayImageOptions options;
	public ImageLoader imageLoader;
	/**
	 * The list is kept by reference; getCount reads its current size.
	 */
	public HorizontalCmsVideoBoxAdapter(Context mContext,List<MShoppingdisplaydata> list, int type)
	{
		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader = ImageLoader.getInstance();
		this.mContext = mContext;
		this.type = type;
		listContainer = LayoutInflater.from(mContext);
		this.list = list;
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = listContainer.inflate(R.layout.
					layout_cms_video_box, null);
			listItemView = new ListItemView();
			listItemView.mMImageView = (ImageView) convertView.findViewById(R.id.video_thumbnail);
			listItemView.mMImageViewThumbnail=(ImageView)convertView.findViewById(R.id.image_thumbnail);
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}
		MShoppingdisplaydata mMShoppingdisplaydata= list.get(position);
		// Short-circuit && reads video.thumbnail only once video is known to be non-null.
		if(mMShoppingdisplaydata.video!=null&&mMShoppingdisplaydata.video.thumbnail!=null){
			if(mMShoppingdisplaydata.video!=null&mMShoppingdisplaydata.video.thumbnail!=null){
				// One view is shown and the other hidden on every bind, so a recycled tile never
				// shows both images.
				listItemView.mMImageView.setVisibility(View.VISIBLE);
				listItemView.mMImageViewThumbnail.setVisibility(View.GONE);
				Glide.with(mContext)
				.load(mMShoppingdisplaydata.video.thumbnail)
				.into(listItemView.mMImageView);
			}
		}else{
			// Used when there is no video or it has no thumbnail.
			listItemView.mMImageViewThumbnail.setVisibility(View.VISIBLE);
			listItemView.mMImageView.setVisibility(View.GONE);
			Glide.with(mContext)
			.load(mMShoppingdisplaydata.imageURL)
			.into(listItemView.mMImageViewThumbnail);
		}
		return convertView;
	}
	static class ListItemView
	{ 

		public ImageView mMImageView;
		public ImageView mMImageViewThumbnail;

	}
	/**
	 * Fades an image in over 5000 ms only the first time its URI completes with a bitmap. The
	 * static synchronized list records seen URIs for every instance for the life of the process,
	 * so later loads of the same URI appear without the fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 5000);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Returns null and getItemId returns 0 for every position, so callers get no item data or
	 * distinct ids from them.
	 */
	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}


}
