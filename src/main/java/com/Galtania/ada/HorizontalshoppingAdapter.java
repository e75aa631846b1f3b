/*
 * Renders MShoppingdisplaydata items as item_horizontalshoppong product cards with an image,
 * callout badge, title, price, strike-through price, review count and rating stars. getView sets
 * each view's visibility from the item's strings and "true" flags, then loads the image through
 * Universal Image Loader with the options built in the constructor. The constructor initialises
 * the ImageLoader singleton, which getView's displayImage call then uses. A static listener fades
 * each image URI in once per process.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MShoppingdisplaydata;
import com.Galtania.utils.TextUtil;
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

public class HorizontalshoppingAdapter extends BaseAdapter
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
	public HorizontalshoppingAdapter(Context mContext,List<MShoppingdisplaydata> list, int type)
	{
		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader = ImageLoader.getInstance();
		this.mContext = mContext;
		this.type = type;
		listContainer = LayoutInflater.from(mContext);
		this.list = list;
		// Configures the process-wide ImageLoader singleton with default settings before getView
		// calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Images are cached on disk and in memory and decoded as RGB_565, 2 bytes per pixel
		// instead of 4 for ARGB_8888. IN_SAMPLE_INT downsamples by an integer sample size.
		// ic_error is shown when loading fails or the URI is empty.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc().cacheInMemory()
		.showImageOnFail(R.drawable.ic_error)
		.showImageForEmptyUri(R.drawable.ic_error)
		.bitmapConfig(Bitmap.Config.RGB_565)
		// 设置图片的解码类型//
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}


	
	@Override
	public int getCount()
	{
		return list.size();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = listContainer.inflate(R.layout.item_horizontalshoppong, null);
			listItemView = new ListItemView();
			listItemView.mMImageView = (ImageView) convertView.findViewById(R.id.mMImageView);
			listItemView.reviews = (TextView) convertView.findViewById(R.id.reviews);
			listItemView.mSlantedTextView = (TextView) convertView.findViewById(R.id.mSlantedTextView);
			listItemView.mLinearLayout_xm = (LinearLayout) convertView.findViewById(R.id.mLinearLayout_xm);
			listItemView.mLinearLayout_r = (LinearLayout) convertView.findViewById(R.id.mLinearLayout_r);
			listItemView.content = (TextView) convertView.findViewById(R.id.content);
			listItemView.srpprice = (TextView) convertView.findViewById(R.id.srpprice);
			listItemView.itemprice = (TextView) convertView.findViewById(R.id.itemprice);
			listItemView.ratingbar_zongti=(RatingBar) convertView.findViewById(R.id.ratingbar_zongti);
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}
		// Types 1, 2 and 3 all set the image to the j110dp by j90dp dimensions; any other type
		// keeps the layout's size. getDimension gives float pixels, and the int cast truncates,
		// e.g. 247.5 becomes 247.
		if (type == 1)
		{
			listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.j110dp), (int) mContext.getResources().getDimension(R.dimen.j90dp)));
		}
		else if (type == 2)
		{
			listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.j110dp), (int) mContext.getResources().getDimension(R.dimen.j90dp)));
		}
		else if (type == 3)
		{
			listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.j110dp), (int) mContext.getResources().getDimension(R.dimen.j90dp)));
		}
		MShoppingdisplaydata mMShoppingdisplaydata= list.get(position);
		// TextUtils.isEmpty is true for null or "", and either hides the callout badge.
		if(!TextUtils.isEmpty(mMShoppingdisplaydata.callout)){
			listItemView.mSlantedTextView.setVisibility(View.VISIBLE);
			listItemView.mSlantedTextView.setText(mMShoppingdisplaydata.callout);
		}else{
			listItemView.mSlantedTextView.setVisibility(View.GONE);
		}
		listItemView.content.setText(mMShoppingdisplaydata.title);
		listItemView.itemprice.setText(mMShoppingdisplaydata.subTitle);
		// The showProductReviewsText check further down sets the reviews view's visibility again,
		// so that later check decides the final state.
		if(TextUtil.isEmpty(mMShoppingdisplaydata.productReviews)){
			listItemView.reviews.setVisibility(View.GONE);
		}else{
			listItemView.reviews.setVisibility(View.VISIBLE);
		}
		if(TextUtil.isEmpty(mMShoppingdisplaydata.strikeTitle)){
			listItemView.srpprice.setVisibility(View.GONE);
		}else{
			listItemView.srpprice.setVisibility(View.VISIBLE);
		}
		if(TextUtil.isEmpty(mMShoppingdisplaydata.subTitle)){
			listItemView.itemprice.setVisibility(View.GONE);
		}else{
			listItemView.itemprice.setVisibility(View.VISIBLE);
		}
		if(TextUtil.isEmpty(mMShoppingdisplaydata.title)){
			listItemView.content.setVisibility(View.GONE);
		}else{
			listItemView.content.setVisibility(View.VISIBLE);
		}
		// Only the exact string "true" shows the view; "True" or "1" hide it.
		if(TextUtil.isEmpty(mMShoppingdisplaydata.showProductReviewsText)||!mMShoppingdisplaydata.showProductReviewsText.equals("true")){
			listItemView.reviews.setVisibility(View.GONE);
		}else{
			listItemView.reviews.setVisibility(View.VISIBLE);
		}
		if(TextUtil.isEmpty(mMShoppingdisplaydata.showProductRatingStar)||!mMShoppingdisplaydata.showProductRatingStar.equals("true")){
			listItemView.ratingbar_zongti.setVisibility(View.GONE);
		}else{
			listItemView.ratingbar_zongti.setVisibility(View.VISIBLE);
		}
		// The rating row is shown only when both flags are "true"; e.g. reviews "true" and stars
		// "false" hide the row while the reviews view itself stays VISIBLE.
		if(TextUtil.isEmpty(mMShoppingdisplaydata.showProductReviewsText)
				||!mMShoppingdisplaydata.showProductReviewsText.equals("true")
				||TextUtil.isEmpty(mMShoppingdisplaydata.showProductRatingStar)
				||!mMShoppingdisplaydata.showProductRatingStar.equals("true")
				){
			listItemView.mLinearLayout_r.setVisibility(View.GONE);
		}else{
			listItemView.mLinearLayout_r.setVisibility(View.VISIBLE);
		}
		// formatType must be non-null here, since equals is called on it; "promotion" hides
		// mLinearLayout_xm.
		if(mMShoppingdisplaydata.formatType.equals("promotion"))
		{
			listItemView.mLinearLayout_xm.setVisibility(View.GONE);
		}
		else
		{
			listItemView.mLinearLayout_xm.setVisibility(View.VISIBLE);
		}
		// Text is set even when the view is hidden; a null productReviews shows as "(null)"
		// through string concatenation.
		listItemView.reviews.setText("("+mMShoppingdisplaydata.productReviews+")");
		listItemView.srpprice.setText(mMShoppingdisplaydata.strikeTitle);
		listItemView.ratingbar_zongti.setRating(mMShoppingdisplaydata.productRatingCount);
		// STRIKE_THRU_TEXT_FLAG is added to the paint's existing flags on every bind.
		listItemView.srpprice.getPaint().setFlags(listItemView.srpprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// On completion, animateFirstListener fades the image in if its URI has not been shown
		// before.
		imageLoader.displayImage(mMShoppingdisplaydata.imageURL, listItemView.mMImageView, options, animateFirstListener);
		return convertView;
	}
	static class ListItemView
	{ 

		public ImageView mMImageView;
		public TextView reviews;
		public RatingBar ratingbar_zongti;
		public TextView mSlantedTextView;
		public LinearLayout mLinearLayout_xm;
		public LinearLayout mLinearLayout_r;
		public TextView content;
		public TextView srpprice;
		public TextView itemprice;

	}
	/**
	 * Same first-display fade as the other adapter, but with its own static list, so a URI already
	 * faded there still fades the first time here.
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
}
