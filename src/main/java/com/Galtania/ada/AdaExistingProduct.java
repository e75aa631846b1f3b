/*
 * Shows a product list in which each row has an image, a name, a price and a "QTY:" count. Images
 * load through the Universal Image Loader singleton with disk and memory caching.
 * AnimateFirstDisplayListener fades an image in only the first time its URI finishes loading in
 * this class.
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
import com.Galtania.bean.ProductData;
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

public class AdaExistingProduct extends BaseAdapter {

    private Context                context;
    private List<ProductData>      list;
    public ImageLoader             imageLoader = ImageLoader.getInstance();
    ImageLoadingListener           animateFirstListener = new AnimateFirstDisplayListener();
    public DisplayImageOptions     options;

    public AdaExistingProduct(Context context, List<ProductData> list) {
        this.context = context;
        this.list = list;
        // The shared loader is initialised with the default configuration whenever an adapter is
        // built. The options cache images on disk and in memory, show ic_error for failures and
        // empty URIs, decode as RGB_565 at two bytes per pixel, and scale large images down by a
        // whole-number factor.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final ProductData mModel = list.get(i);

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_existing_product, null);

            holder.mMImageView = (ImageView) view
                    .findViewById(R.id.mMImageView);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String imageUrl = mModel.productImage;
        // All rows share one listener instance, and each finished load is reported to it so it can
        // decide on the fade-in.
        imageLoader.displayImage(imageUrl, holder.mMImageView, options,
                animateFirstListener);
        // quantity is concatenated as it is, so a quantity of 3 shows as "QTY:3".
        holder.tv_num.setText("QTY:" + mModel.quantity);
        holder.tv_price.setText(mModel.productPrice);
        holder.tv_title.setText(mModel.productName);
        return view;
    }

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static, so the set of faded-in URIs is shared by every instance of this class for the
         * life of the process, and it is separate from the list kept by AdaExistingProduct1.
         */
        static final List<String> displayedImages = Collections
                                                          .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The first completed load of a URI fades in over 5000 ms and is recorded, so
                // later rows or rebinds with the same URI appear without animation. A null bitmap
                // is neither animated nor recorded.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    private class ViewHolder {
        ImageView mMImageView;
        TextView  tv_title;
        TextView  tv_price;
        TextView  tv_num;
    }
}
