/*
 * Binds a list of Mydeviceinfo records to rows that show a thumbnail, a name, a second text line
 * and a delete icon. getView reuses recycled rows through the ListItemView kept in each row's tag,
 * then fills the texts. It passes the thumbnail URL to the Universal Image Loader singleton, which
 * the constructor initialises with a default configuration. Tapping the delete icon does not
 * change the list here. Instead it broadcasts a "FragmentRefresh" message with the device id
 * through Frame.HANDLES.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.Mydeviceinfo;
import com.mdx.framework.Frame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MydeviceAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater listContainer;
	private List<Mydeviceinfo> list;
	/**
	 * Holds the views of the row being bound. It is overwritten on every getView call, so it has
	 * meaning only within one call.
	 */
	ListItemView listItemView = null;
	/**
	 * All rows share one listener, so the fade-in record in AnimateFirstDisplayListener covers the
	 * whole list.
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;

	public MydeviceAdapter(Context c, List<Mydeviceinfo> list2) {
		this.mContext = c;
		listContainer = LayoutInflater.from(c);
		this.list = list2;
		// ImageLoader is a process-wide singleton, so this configures the same instance that the
		// imageLoader field refers to.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
		// Both failed loads and empty or invalid URIs show ic_error. RGB_565 drops the alpha
		// channel and IN_SAMPLE_INT subsamples by an integer factor, which lowers memory per
		// bitmap.
		options = new DisplayImageOptions.Builder().cacheOnDisc().showImageOnFail(R.drawable.ic_error)// 图像加载失败
				.showImageForEmptyUri(R.drawable.ic_error)// 设置图像Uri为空或是错误的时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a new row is inflated and searched for child views. A recycled row already carries
		// its holder in the tag.
		if (view == null) {
			view = listContainer.inflate(R.layout.sb_item_wodedevice, null);
			listItemView = new ListItemView();
			listItemView.mMImageView = (ImageView) view.findViewById(R.id.mMImageView);
			listItemView.mImageView_delete = (ImageView) view.findViewById(R.id.mImageView_delete);
			listItemView.devicename = (TextView) view.findViewById(R.id.devicename);
			listItemView.devicejianjie = (TextView) view.findViewById(R.id.devicejianjie);
			view.setTag(listItemView);
		} else {
			listItemView = (ListItemView) view.getTag();
		}

		final Mydeviceinfo deviceinfo = list.get(position);

		listItemView.devicename.setText(deviceinfo.deviceName);
		listItemView.devicejianjie.setText(deviceinfo.linkProductCount);

		// A new listener is set on each bind and captures this row's deviceinfo. A recycled row
		// therefore sends the id of the device it now shows, not the one it showed before.
		listItemView.mImageView_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Frame.HANDLES.sentAll("FragmentRefresh", 0, deviceinfo.deviceId);
			}
		});

		String url = deviceinfo.deviceImageThumb;
		imageLoader.displayImage(url, listItemView.mMImageView, options, animateFirstListener);

		return view;
	}

	static class ListItemView { // 自定义控件集合
		public TextView devicename;
		public TextView devicejianjie;
		public ImageView mMImageView;
		public ImageView mImageView_delete;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * The list is static and synchronized, so the record of URIs already shown is shared by
		 * every adapter instance in the process. It gains one entry per distinct URI and is never
		 * cleared here.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in over 500 ms and the URI is
				// recorded. When the same URI loads again, for instance after scrolling back, the
				// image appears without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
