/*
 * Binds product-listing entries to rows that show a variance's image, name, review text, label and
 * an optional star rating. Images go through the app-wide Universal Image Loader singleton,
 * configured with defaults in the constructor and shown with disc and memory caching, an error
 * drawable for failed or empty URIs, and RGB_565 bitmaps. getView clears the row before it walks
 * the entry's variances. AnimateFirstDisplayListener fades an image in only the first time its URL
 * finishes loading.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MyProductionInfoPLP;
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

public class MultiVariancePlpAdapter extends BaseAdapter {
    public DisplayImageOptions options;
    /**
     * Holder of the most recently bound row, swapped on every getView call.
     */
    ListItemView listItemView = null;
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private LayoutInflater listContainer;
    private Context mContext;
    /**
     * ImageLoader.getInstance returns one process-wide loader shared with every other user of the
     * library.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public List<MyProductionInfoPLP> list;


    static class ListItemView {
        public TextView label;
        public ImageView mMImageView;
        public TextView productName;
        public RatingBar ratingBar;
        public TextView review;
        ListItemView() {
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so one set of URLs is shared by every instance of this listener class, and
         * nothing removes entries, so each URL fades at most once per process; the synchronized
         * wrapper guards each contains and add call.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList());

        AnimateFirstDisplayListener() {
        }


        /**
         * A null bitmap is skipped; otherwise the first load of a URL fades in over 5000 ms, and a
         * later row with the same URL shows it at once.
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

    public MultiVariancePlpAdapter(Context context, List<MyProductionInfoPLP> list) {
        this.mContext = context;
        this.listContainer = LayoutInflater.from(context);
        this.list = list;
        ImageLoader imgLoader = this.imageLoader;
        ImageLoaderConfiguration createDefault = ImageLoaderConfiguration.createDefault(this.mContext);
        // Universal Image Loader ignores init once the singleton is already initialised, so the
        // first configuration given in the process stays in force.
        imgLoader.init(createDefault);
        DisplayImageOptions.Builder bitmapConfig = new DisplayImageOptions.Builder()
                .cacheOnDisc().cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        this.options = bitmapConfig.build();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    public int getCount() {
        return this.list.size();
    }


    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.listContainer.inflate(R.layout.plp_variance, null);
            MultiVariancePlpAdapter.ListItemView listItemView2 = new MultiVariancePlpAdapter.ListItemView();
            this.listItemView = listItemView2;
            this.listItemView.productName = (TextView) view.findViewById(R.id.productName);
            this.listItemView.review = (TextView) view.findViewById(R.id.itemprice);
            this.listItemView.label = (TextView) view.findViewById(R.id.mSlantedTextView);
            this.listItemView.mMImageView = (ImageView) view.findViewById(R.id.mMImageView);
            this.listItemView.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
            view.setTag(this.listItemView);
        } else {
            this.listItemView = (MultiVariancePlpAdapter.ListItemView) view.getTag();
        }
        // Every variance writes into the same views, so the row ends up showing the last one; an
        // empty list leaves the row cleared.
        this.imageLoader.cancelDisplayTask(this.listItemView.mMImageView);
        this.listItemView.mMImageView.setImageDrawable(null);
        this.listItemView.productName.setText("");
        this.listItemView.review.setText("");
        this.listItemView.label.setText("");
        this.listItemView.ratingBar.setVisibility(View.GONE);
        for (MyProductionInfoPLP.Variance var : list.get(i).variances
        ) {
            this.imageLoader.displayImage(var.productImage, this.listItemView.mMImageView, this.options, this.animateFirstListener);
            this.listItemView.productName.setText(var.productName);
            // A null review clears the field, so text from a recycled row does not stay.
            if (var.productReviews != null) {

                this.listItemView.review.setText(var.productReviews);
            } else {
                this.listItemView.review.setText("");
            }
            this.listItemView.label.setText(var.gaData.label);
            // The match is exact and case-sensitive, so only the string "true" shows the bar.
            if (var.showProductRatingStar.equals("true")) {
                this.listItemView.ratingBar.setVisibility(View.VISIBLE);
                // The rating count is parsed as a float, so "4.5" shows 4.5 stars, and text that
                // is not a number throws NumberFormatException.
                this.listItemView.ratingBar.setRating(Float.parseFloat(var.productRatingCount));
            } else {
                this.listItemView.ratingBar.setVisibility(View.GONE);
            }
        }


        return view;
    }
}
