/*
 * Binds order-tracking entries to rows, setting each row's description and dateTime texts from the
 * matching entry. The constructor also gets the AbImageLoader instance and sets up the shared
 * Universal Image Loader with the same caching, error-drawable and RGB_565 options and the same
 * first-load fade listener as the other adapters here. Rows are recycled through a holder kept in
 * each view's tag.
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
import com.Galtania.bean.MOrderdetailtrackdetail;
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

public class MyOrderdetailtrackAdapter extends BaseAdapter {
    public DisplayImageOptions options;
    /**
     * Holder of the most recently bound row, replaced on every getView call.
     */
    ListItemView listItemView = null;
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    List<MOrderdetailtrackdetail> list;
    private AbImageLoader mAbImageLoader = null;
    private LayoutInflater listContainer;
    private Context mContext;
    public ImageLoader imageLoader = ImageLoader.getInstance();


    static class ListItemView {
        public TextView dateTime;
        public TextView itemsText;
        public ImageView mMImageView;

        ListItemView() {
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static and never cleared, so each URL fades once per process for this class; it is
         * separate from the lists in the other adapters.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList());

        AnimateFirstDisplayListener() {
        }


        /**
         * A null bitmap is skipped; otherwise the first load of a URL fades in over 5000 ms.
         */
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            if (bitmap != null) {
                ImageView imageView = (ImageView) view;
                if (!displayedImages.contains(str)) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(str);
                }
            }
        }
    }

    public MyOrderdetailtrackAdapter(Context context, List<MOrderdetailtrackdetail> list) {
        this.mContext = context;
        this.listContainer = LayoutInflater.from(context);
        this.mAbImageLoader = AbImageLoader.getInstance(this.mContext);
        this.list = list;
        ImageLoader imgLoader = this.imageLoader;
        ImageLoaderConfiguration createDefault = ImageLoaderConfiguration.createDefault(this.mContext);
        // The singleton keeps the first configuration it was given, so this init has no effect
        // when another adapter already ran one.
        imgLoader.init(createDefault);
        DisplayImageOptions.Builder bitmapConfig = new DisplayImageOptions.Builder()
                .cacheOnDisc().cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        this.options = bitmapConfig.build();
    }


    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    /**
     * A new row is inflated and its holder tagged only when no view is passed in for reuse;
     * otherwise the tag supplies the cached views.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.listContainer.inflate(R.layout.item_orderdetailtrack_list, null);
            this.listItemView = new MyOrderdetailtrackAdapter.ListItemView();
            this.listItemView.itemsText = (TextView) view.findViewById(R.id.itemsText);
            this.listItemView.dateTime = (TextView) view.findViewById(R.id.dateTime);
            this.listItemView.mMImageView = (ImageView) view.findViewById(R.id.mMImageView);
            view.setTag(this.listItemView);
        } else {
            this.listItemView = (MyOrderdetailtrackAdapter.ListItemView) view.getTag();
        }
        MOrderdetailtrackdetail orderdetailinfo = this.list.get(i);
        // Only the two text fields are set from the entry, each time the row is bound.
        this.listItemView.itemsText.setText(orderdetailinfo.description);
        this.listItemView.dateTime.setText(orderdetailinfo.dateTime);

        return view;
    }
}
