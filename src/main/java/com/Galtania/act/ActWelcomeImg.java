/*
 * Shows one image full screen, loaded from the URI passed in the "img" intent extra. onCreate
 * reads the extra and binds the ImageView, then initData sets up the shared ImageLoader and starts
 * an asynchronous load. The load caches to disk and memory and shows the error drawable when
 * decoding fails or the URI is empty. When a bitmap arrives, the listener fades it in over 5000
 * ms, but only the first time that URI completes; a static list shared by every instance of this
 * activity in the process records which URIs have already been shown.
 */
package com.Galtania.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.Galtania.R;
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

/**
 * 
 * 启动画面
 */
public class ActWelcomeImg extends AbActivity {

	
	public DisplayImageOptions options;
	/**
	 * Process-wide singleton, so the configuration applied in initData affects every other user of
	 * the loader.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private String img;
	private ImageView mImageView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome_img);
		img=getIntent().getStringExtra("img");
	
		initView();
		initData();
	}

		public void initView() {
		mImageView = (ImageView) findViewById(R.id.mImageView);
	}

	public void initData() {
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory() // 缓存用
				.showImageOnFail(R.drawable.ic_error) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.ic_error)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();// 创建配置过得DisplayImageOption对象
		// Returns at once; the bitmap is loaded asynchronously and then passed to
		// animateFirstListener.
		imageLoader.displayImage(img, mImageView, options, animateFirstListener);
	}
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so a URI faded in once stays recorded for every later instance in the process,
		 * and later displays of it appear without the fade.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the URI unrecorded, so a later successful load of the same URI
			// still fades in.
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
