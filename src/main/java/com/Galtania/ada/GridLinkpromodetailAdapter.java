/*
 * Binds MLinkpromodetailData products to rows that show name, price, description, a struck-through
 * second price, an optional callout, an optional rating bar, optional review text, an optional
 * stock label, and an image. Images go through the Universal Image Loader singleton. The
 * constructor initializes that singleton with default settings when needed, and builds options
 * that cache in memory and on disk, show ic_error for failed or empty URIs, use RGB_565 and
 * downsample by an integer factor. Each optional widget is either filled or hidden on every bind,
 * so a recycled row does not show a shown widget from its previous item. A static listener fades
 * in only the first load of each URI.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MLinkpromodetailData;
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

public class GridLinkpromodetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater listContainer;//视图容器
    /**
     * The caller's list itself, read live by getCount and getView.
     */
    List<MLinkpromodetailData> list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 for every position, so data for a position must be taken from the
        // list.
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
        public TextView outofstock1;
        public TextView srpprice;
        public TextView itemdesrc;
        public TextView reviews;
        public RatingBar ratingbar_zongti;
        public TextView mSlantedTextView;
        public ImageView mMImageView;
    }

    private AbImageLoader mAbImageLoader = null;
    /**
     * Holds the holder for the row being bound, valid only during one getView call.
     */
    ListItemView listItemView = null;
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;// 异步加载图片参数

    public GridLinkpromodetailAdapter(Context mContext, List<MLinkpromodetailData> list) {
        this.mContext = mContext;
        this.listContainer = LayoutInflater.from(mContext);
        mAbImageLoader = AbImageLoader.getInstance(mContext);
        this.list = list;
        // The default configuration is applied only if nothing initialized the loader before; an
        // earlier configuration is kept.
        if(!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
            ImageLoader.getInstance().init(config);
        }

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
            // Nine child views are looked up once for each inflated row and stored in the tag.
            // Recycled rows skip the lookups.
            convertView = listContainer.inflate(R.layout.item_shangpinlist, null);
            listItemView = new ListItemView();
            listItemView.itemsText = (TextView) convertView.findViewById(R.id.itemsText);
            listItemView.itemprice = (TextView) convertView.findViewById(R.id.itemprice);
            listItemView.outofstock1 = (TextView) convertView.findViewById(R.id.outofstock1);
            listItemView.reviews = (TextView) convertView.findViewById(R.id.reviews);
            listItemView.srpprice = (TextView) convertView.findViewById(R.id.srpprice);
            listItemView.itemdesrc = (TextView) convertView.findViewById(R.id.itemdesrc);
            listItemView.ratingbar_zongti = (RatingBar) convertView.findViewById(R.id.ratingbar_zongti);
            listItemView.mSlantedTextView = (TextView) convertView.findViewById(R.id.mSlantedTextView);
            listItemView.mMImageView = (ImageView) convertView.findViewById(R.id.mMImageView);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        MLinkpromodetailData item = list.get(position);
        listItemView.itemsText.setText(item.productName);
        listItemView.itemprice.setText(item.productPrice);
        listItemView.itemdesrc.setText(item.productListMessage);
        listItemView.srpprice.setText(item.productOurPrice);
        // Strike-through is added to the paint's existing flags, so this price is drawn
        // crossed out and any other flags the paint had are kept.
        listItemView.srpprice.getPaint().setFlags(listItemView.srpprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // An empty or null callout collapses the label with GONE, so it takes no space. A
        // non-empty one is shown with its text.
        if (!TextUtils.isEmpty(item.productCallOut)) {
            listItemView.mSlantedTextView.setVisibility(View.VISIBLE);
            listItemView.mSlantedTextView.setText(item.productCallOut);
        } else {
            listItemView.mSlantedTextView.setVisibility(View.GONE);
        }
        // The exact string "true" is needed. "True" or "1" hides the bar, and a null field throws
        // NullPointerException.
        if (item.showProductRatingStar.equals("true")) {
            listItemView.ratingbar_zongti.setVisibility(View.VISIBLE);
            listItemView.ratingbar_zongti.setRating(item.productRatingCount);
        } else {
            // INVISIBLE keeps the bar's space in the layout, so the row height does not change
            // whether or not a rating is shown. The rating value is left as it was but cannot be
            // seen.
            listItemView.ratingbar_zongti.setVisibility(View.INVISIBLE);
        }

        // Same rule as the rating: only the exact string "true" shows the text, and null throws.
        if (item.showProductReviewsText.equals("true")) {
            listItemView.reviews.setVisibility(View.VISIBLE);
            listItemView.reviews.setText(item.productReviews);
        } else {
            listItemView.reviews.setVisibility(View.INVISIBLE);
        }
        // A stock label is shown only for a non-null, non-empty productStock, and GONE removes its
        // space otherwise.
        if (item.productStock == null || "".equals(item.productStock)) {
            listItemView.outofstock1.setVisibility(View.GONE);
        } else {
            listItemView.outofstock1.setVisibility(View.VISIBLE);
            listItemView.outofstock1.setText(item.productStock);
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color, for example
            // "#FF0000" gives red. Any other string, or null, throws an exception.
            listItemView.outofstock1.setBackgroundColor(Color.parseColor(item.productStockColor));
        }
        String imgRUL = item.productImage;
        // A null or empty productImage shows ic_error, as set in the options.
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
         * Static to this nested class. It is shared by every instance of this adapter, but it is
         * separate from the list in GridKnowledgedetailAdapter's own listener. It grows by one
         * entry for each distinct URI.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first successful load of a URI fades in over 5000 ms and
                // records it. Later loads of the same URI appear without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
