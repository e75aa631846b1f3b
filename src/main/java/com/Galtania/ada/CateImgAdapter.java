/*
 * Shows the categoryImageURL of each MCategoryData in list as a single image per row, loaded
 * through the shared Universal Image Loader singleton with disk and memory caching, ic_error for
 * failed or empty URIs and RGB_565 decoding. Rows reuse convertView through a ViewHolder kept in
 * the view's tag. A URL fades in over 5000 ms the first time it loads successfully; this adapter's
 * static list of shown URLs is separate from CartAdapter's, so a URL already seen there still
 * fades in here.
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
import com.Galtania.bean.MCategoryData;
import com.ab.image.AbImageLoader;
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

public class CateImgAdapter extends BaseAdapter {

    private List<MCategoryData> list = null;
    private AbImageLoader mAbImageLoader = null;
    private Context mContext;

    /**
     * ImageLoader
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * DisplayImageOptions
     */
    public DisplayImageOptions options;

    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public CateImgAdapter(List<MCategoryData> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        mAbImageLoader = AbImageLoader.getInstance(mContext);

        // Configures the shared ImageLoader singleton with defaults before displayImage is used.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the category itself, and getItemId returns the position as the id.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        MCategoryData mBean = list.get(position);
        // A new row is inflated only when there is nothing to recycle; otherwise its ViewHolder is
        // read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cate_img, null);
            holder.iv_cate = (ImageView) convertView.findViewById(R.id.iv_cate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the image view as it is; otherwise loading is asynchronous and the
        // recycled view is rebound to the new URL.
        if (mBean != null) {
            String imgUrl = list.get(position).categoryImageURL;
            imageLoader.displayImage(imgUrl, holder.iv_cate, options, animateFirstListener);

        }
        return convertView;
    }

    static final class ViewHolder {
        ImageView iv_cate;
    }


    // 继承父类，重写此方法，添加动画效果
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {
        // 缓存显示过的所有图片
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        /**
         * The first successful load of a URL fades in over 5000 ms and is recorded; later loads of
         * it show at once, and a null bitmap is ignored.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // 是否第一次显示，是显示动画，否不显示
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
