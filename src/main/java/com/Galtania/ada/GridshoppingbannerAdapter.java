/*
 * Shows one banner image per MShoppingdisplaydata entry in an item_shoppongbanner row. Images load
 * through the Universal Image Loader singleton with disc and memory caching, and an error drawable
 * appears for failed or empty URLs. Each image fades in over five seconds the first time its URI
 * finishes loading anywhere in the process; later loads of the same URI appear at once. The view
 * holder is kept in the row's tag.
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

public class GridshoppingbannerAdapter extends BaseAdapter {
    private Context mContext;
    ListItemView listItemView = null;
    private LayoutInflater listContainer; // 视图容器

    private AbImageLoader mAbImageLoader = null;
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * getInstance returns the process-wide singleton; the constructor's init call configures it
     * with defaults only if nothing configured it earlier, because the library ignores repeated
     * init calls.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    List<MShoppingdisplaydata> list;

    public GridshoppingbannerAdapter(Context context,
                                     List<MShoppingdisplaydata> list) {
        super();
        mContext = context;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文

        mAbImageLoader = AbImageLoader.getInstance(mContext);
        this.list = list;

        // 初始化图片加载
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x500 banner takes about 1 MB
        // instead of 2 MB, and IN_SAMPLE_INT lets decoding scale down by a whole-number factor.
        options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    static class ListItemView { // 自定义控件集合
        public ImageView mMImageView;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // 自定义视图
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.item_shoppongbanner,
                    null);

            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.mMImageView = (ImageView) convertView
                    .findViewById(R.id.mMImageView);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        MShoppingdisplaydata mshopdata = list.get(position);

        convertView.findViewById(R.id.progressBar);
        String imageUrl = mshopdata.imageURL;
        imageLoader.displayImage(imageUrl, listItemView.mMImageView, options, animateFirstListener);

        return convertView;
    }

    public DisplayImageOptions options;

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static, so every adapter instance shares the record of shown URIs, which gains one entry
         * per distinct URI and is never cleared; synchronizedList makes each contains and add
         * atomic on its own.
         */
        final static List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains scans the whole list, so its cost grows with the number of distinct
                // URIs shown.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the view in over 5000 ms, then records the URI so later completions
                    // for it skip the animation.
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
