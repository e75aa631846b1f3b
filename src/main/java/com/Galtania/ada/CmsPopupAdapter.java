/*
 * Binds product entries to reusable list rows showing an image, name, price, brand, optional
 * reviews, rating and list message, a stock label and a horizontal strip of variances. Tapping a
 * variance copies that variance's display fields onto the row's ProductData and calls
 * notifyDataSetChanged, so the same row redraws from the changed product. Tapping the row opens
 * the product detail screen with the product id. Images load through the Universal Image Loader
 * singleton, and a listener fades each URL in only on its first successful load.
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.ProductData;
import com.Galtania.view.HorizontalListView;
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

public class CmsPopupAdapter extends BaseAdapter {
    LayoutInflater inflater;
    public List<ProductData> list;
    Context mContext;
    ViewHolder holder = null;
    VariancesAdapter variancesAdapter;
    /**
     * Each adapter has its own listener object, but the record of URLs already shown is static, so
     * every instance shares it.
     */
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;

    int x = 0;

    public CmsPopupAdapter(Context context, List<ProductData> _lst) {
        this.mContext = context;
        this.list = _lst;
        inflater = LayoutInflater.from(mContext);
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Caches decoded images in memory and on disk, shows ic_error for failed or empty URIs,
        // and decodes to RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888, with
        // integer-factor downsampling.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .cacheInMemory()
                .showImageOnFail(
                        R.drawable.ic_error)
                .showImageForEmptyUri(
                        R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view,
                        ViewGroup parent) {
        // Rows are inflated once and their views are cached in the tag. A recycled row keeps its
        // previous content, which is why every branch below sets visibility both ways.
        if (view == null) {
            view = inflater.inflate(R.layout.cms_popup_adapter, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.layout);
            holder.mImageView = (ImageView) view.findViewById(R.id.mMImageView);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
            holder.productName = (TextView) view.findViewById(R.id.productName);
            holder.productPrice = (TextView) view.findViewById(R.id.productPrice);
            holder.review = (TextView) view.findViewById(R.id.review);
            holder.brand = (TextView) view.findViewById(R.id.brand);
            holder.listMessage = (TextView) view.findViewById(R.id.listmessage);
            holder.outOfStock = (TextView) view.findViewById(R.id.outofstock);
            holder.callOut = (TextView) view.findViewById(R.id.callOut);
            holder.variancesView = (HorizontalListView) view.findViewById(R.id.variances);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ProductData productData = list.get(position);
        imageLoader.displayImage(productData.productImage, holder.mImageView, options, animateFirstListener);
        holder.productName.setText(productData.productName);
        holder.productPrice.setText(productData.productPrice);

        // Shown only for a non-null, non-empty count; for example "12" becomes "12 Reviews".
        if (productData.productReviews != null && !productData.productReviews.equals("")) {
            holder.review.setVisibility(View.VISIBLE);
            holder.review.setText(productData.productReviews + " Reviews");
        } else
            holder.review.setVisibility(View.GONE);

        holder.brand.setText(productData.productBrand);

        if (productData.showProductRatingStar) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            // productRatingCount must then hold a number such as "4.5"; null or non-numeric text
            // makes parseFloat throw, which aborts the bind.
            holder.ratingBar.setRating(Float.parseFloat(productData.productRatingCount));
        } else
            holder.ratingBar.setVisibility(View.GONE);

        // equals is called on the message itself, so productListMessage must be non-null; an empty
        // string hides the row's message.
        if (!productData.productListMessage.equals("")) {
            holder.listMessage.setVisibility(View.VISIBLE);
            holder.listMessage.setText(productData.productListMessage);
        } else {
            holder.listMessage.setVisibility(View.GONE);
        }

        holder.outOfStock.setText(productData.productStock);
        holder.outOfStock.setBackgroundColor(Color.parseColor(productData.productStockColor));
        // A new VariancesAdapter is made on every bind; the field keeps only the one made last.
        variancesAdapter = new VariancesAdapter(mContext, productData.variances);
        holder.variancesView.setAdapter(variancesAdapter);
        variancesAdapter.variance = productData.productVariance;

        // The listener captures this row's productData, so a click changes only that product.
        holder.variancesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position here is the tapped index in the variance strip, not the row position it
                // shadows. All default flags are cleared first so that exactly one variance ends
                // up marked.
                for (int i = 0; i < productData.variances.size(); i++) {
                    productData.variances.get(i).productVarianceDefault = false;
                }

                productData.variances.get(position).productVarianceDefault = true;

                // productId, productStock and productStockColor are not copied, so the stock label
                // and the detail link keep the parent product's values.
                productData.productName = productData.variances.get(position).productName;
                productData.productPrice = productData.variances.get(position).productPrice;
                productData.productRatingCount = productData.variances.get(position).productRatingCount;
                productData.productReviews = productData.variances.get(position).productReviews;
                productData.productBrand = productData.variances.get(position).productBrand;
                productData.productCallOut = productData.variances.get(position).productCallOut;
                productData.productListMessage = productData.variances.get(position).productListMessage;
                productData.productImage = productData.variances.get(position).productImage;

                // Triggers a rebind of the visible rows, which is how the copied fields reach the
                // screen.
                notifyDataSetChanged();
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity here, because starting an activity from other
                // contexts requires FLAG_ACTIVITY_NEW_TASK; the id is sent as a string extra.
                Intent chatIntent = new Intent(mContext, ShangpindetailActivity.class);
                chatIntent.putExtra("productId", String.valueOf(productData.productId));
                mContext.startActivity(chatIntent);
            }
        });
        return view;
    }

    /**
     * True only for the last index: with 10 items, position 9. An empty list gives -1, which no
     * valid position matches.
     */
    private boolean reachedEndOfList(int position) {
        return (position == list.size() - 1) ? true : false;
    }

    private void loadMoreData() {
        System.out.println("LOAD MORE DATA : ");
    }

    static class ViewHolder {
        public LinearLayout linearLayout;
        public LinearLayout linearLayoutVariance;
        public ImageView mImageView;
        public TextView productName;
        public TextView productPrice;
        public RatingBar ratingBar;
        public TextView review;
        public TextView brand;
        public TextView listMessage;
        public TextView outOfStock;
        public TextView callOut;
        public HorizontalListView variancesView;
    }

    /**
     * Fades an image in over 5000 ms the first time its URL finishes loading with a bitmap; later
     * loads of the same URL appear without the animation.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {
        /**
         * Wrapped in a synchronized list so that concurrent access is serialized; contains walks
         * the linked list, so each check costs time in proportion to the number of URLs already
         * recorded.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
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
