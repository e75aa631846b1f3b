/*
 * Binds MKnowledgedetailData items to rows that show a title, a subtitle and an image. The image
 * is loaded through the Universal Image Loader singleton. The constructor initializes that
 * singleton with default settings if nothing has initialized it yet. It also builds display
 * options that cache in memory and on disk, show ic_error for failed or empty URIs, decode to
 * RGB_565 and downsample by an integer factor. A static listener fades an image in only the first
 * time its URI finishes loading.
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
import com.Galtania.bean.MKnowledgedetailData;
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

public class GridKnowledgedetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater listContainer;//视图容器
    /**
     * The caller's list itself, read live by getCount and getView.
     */
    List<MKnowledgedetailData> list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 for every position, so callers must use the list to get the data for
        // a position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 类内部类，封装一个列表项中的各个组件
     */
//存放控件
    static class ListItemView {
        public TextView itemsText;
        public TextView itemprice;
        public ImageView mMImageView;
    }

    private AbImageLoader mAbImageLoader = null;
    /**
     * Holds the holder for the row being bound. It is valid only during a getView call and is
     * replaced on the next one.
     */
    ListItemView listItemView = null;
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * The singleton is read at field initialization, before the constructor's isInited check. It
     * is the same instance the constructor may initialize.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;// 异步加载图片参数

    public GridKnowledgedetailAdapter(Context mContext, List<MKnowledgedetailData> list) {
        this.mContext = mContext;
        this.listContainer = LayoutInflater.from(mContext);
        mAbImageLoader = AbImageLoader.getInstance(mContext);
        this.list = list;
        // Only an adapter created before any other setup applies the default configuration. A
        // configuration made elsewhere earlier is kept.
        if(!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
            ImageLoader.getInstance().init(config);
        }

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
        // but drops the alpha channel.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc().cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.item_knowledgedetail_list, null);
            listItemView = new ListItemView();
            listItemView.itemsText = (TextView) convertView.findViewById(R.id.itemsText);
            listItemView.itemprice = (TextView) convertView.findViewById(R.id.itemprice);
            listItemView.mMImageView = (ImageView) convertView.findViewById(R.id.mMImageView);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        MKnowledgedetailData item = list.get(position);
        listItemView.itemsText.setText(item.title);
        listItemView.itemprice.setText(item.subTitle);
        String imgRUL = item.image;
        // A null or empty item.image shows ic_error, as set in the options. The fade check runs
        // only after a load succeeds.
        imageLoader.displayImage(imgRUL, listItemView.mMImageView,
                options, animateFirstListener);
        return convertView;
    }


    /**
     * 显示图片动画
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared by every instance of this adapter and is safe
         * against concurrent callbacks. It grows by one entry for each distinct URI, and contains
         * scans the whole list.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first completed load of a URI fades in over 5000 ms and records
                // it. A later load of the same URI, such as after scrolling back, is not animated.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
