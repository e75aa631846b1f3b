/*
 * Renders a product listing in which each row shows the fields of whichever variance of that
 * product has isDefault == 1: name, price, image, call-out banner, struck-through SRP,
 * description, rating and review text. Inside each row a horizontal strip lists every variance
 * through PickedVarianceAdapter. Tapping one moves the default flag to it, copies its display
 * fields into the variance bound earlier, and calls notifyDataSetChanged so getView binds the row
 * again. Tapping the row either opens a bottom dialog or logs a Firebase Analytics event and
 * starts ShangpindetailActivity, depending on ActCategoryProduct's static page settings. Images
 * load through the Universal Image Loader singleton and fade in only the first time a URI is
 * shown.
 */
package com.Galtania.ada;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ActCategoryProduct;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.MyProductionInfoPLP;
import com.Galtania.item.DialogAutobottom;
import com.Galtania.view.HorizontalListView;
import com.framewidget.F;
import com.framewidget.view.CallBackOnly;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("Convert")
public class ListshangpinlistAdapter extends BaseAdapter {
    /**
     * Holder of the row that the current getView call is binding; each call reassigns it.
     */
    ListItemView listItemView = null;
    /**
     * One listener serves every row, and the set of URIs it has already shown is static, so it is
     * shared across all instances of this adapter.
     */
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public DisplayImageOptions options;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater listContainer;
    public List<MyProductionInfoPLP> list;
    private Context mContext;
    private PickedVarianceAdapter variancesAdapter;
    private List<MyProductionInfoPLP.Variance> varianceList = new ArrayList<>();

    public ListshangpinlistAdapter(Context context, List<MyProductionInfoPLP> list) {
        this.mContext = context;
        listContainer = LayoutInflater.from(context);
        this.list = list;
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Images are cached on disk and in memory, decoded as RGB_565 and downsampled by an
        // integer factor; a failed load or an empty URI shows ic_error instead.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc().cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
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
        // getItem and getItemId return null and 0 for every position, so code that relies on them
        // gets no product data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("RedundantIfStatement")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A view and holder are built only when no recycled view is passed in; otherwise the
        // holder tagged on that view is reused and its widgets are overwritten below.
        if (view == null) {
            listItemView = new ListItemView();
            view = listContainer.inflate(R.layout.item_shangpinlist_list, null);
            listItemView.relativeLayout = view.findViewById(R.id.relativeLayout1);
            listItemView.itemsText = view.findViewById(R.id.itemsText);
            listItemView.itemprice = view.findViewById(R.id.itemprice);
            listItemView.mSlantedTextView = view.findViewById(R.id.mSlantedTextView);
            listItemView.mMImageView = view.findViewById(R.id.mMImageView);
            listItemView.reviews = view.findViewById(R.id.reviews);
            listItemView.srpprice = view.findViewById(R.id.srpprice);
            listItemView.itemdesrc = view.findViewById(R.id.itemdesrc);
            listItemView.ratingbar_zongti = view.findViewById(R.id.ratingbar_zongti);
            listItemView.horizontalListView = view.findViewById(R.id.variances);
            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }
        final MyProductionInfoPLP product = list.get(i);

        // Every variance is scanned, but only those with isDefault == 1 bind the row, and if
        // several are flagged the last one wins. If none is flagged, nothing is set, so a recycled
        // row still shows what it held before.
        for (final MyProductionInfoPLP.Variance variance : product.variances) {
            //显示sku
            if (variance.isDefault == 1) {
                listItemView.itemsText.setText(variance.productName);
                listItemView.itemprice.setText(variance.productPrice);
                String productImage = variance.productImage;

                // The call-out banner appears only when there is call-out text, and it is hidden
                // again when a recycled row binds a variance that has none.
                if (!TextUtils.isEmpty(variance.productCallOut)) {
                    listItemView.mSlantedTextView.setVisibility(View.VISIBLE);
                    listItemView.mSlantedTextView.setText(variance.productCallOut);
                } else {
                    listItemView.mSlantedTextView.setVisibility(View.GONE);
                }

                imageLoader.displayImage(productImage, listItemView.mMImageView, options, animateFirstListener);

                // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the paint's other
                // flags, and repeating it on a recycled view changes nothing.
                listItemView.srpprice.getPaint().setFlags(listItemView.srpprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Drops the first four characters of the SRP text, so a 10-character value shows
                // its last 6; shorter than four throws StringIndexOutOfBoundsException. A null or
                // empty SRP clears the text.
                if (null != variance.productSRP && variance.productSRP.length() > 0) {
                    String srpprice = variance.productSRP;
                    srpprice = srpprice.substring(4);
                    listItemView.srpprice.setText(srpprice);
                } else {
                    listItemView.srpprice.setText("");
                }

                listItemView.itemdesrc.setText(variance.productListMessage);
                // These flags arrive as strings and only the exact text "true" shows the widget;
                // equals is called on the field itself, so the field must not be null.
                if (variance.showProductRatingStar.equals("true")) {
                    listItemView.ratingbar_zongti.setVisibility(View.VISIBLE);
                    if (null != variance.productRatingCount) {
                        // The count is parsed as the star value, so "3.5" shows three and a half
                        // stars. Text that is not a number throws NumberFormatException, and a
                        // null count leaves the rating the bar already held.
                        listItemView.ratingbar_zongti.setRating(Float.parseFloat(variance.productRatingCount));
                    }
                } else {
                    listItemView.ratingbar_zongti.setVisibility(View.GONE);
                }

                if (variance.showProductReviewsText.equals("true")) {
                    listItemView.reviews.setVisibility(View.VISIBLE);
                    listItemView.reviews.setText(variance.productReviews);
                } else {
                    listItemView.reviews.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind and captures the variance bound here, so
                // a tap always acts on the current product.
                listItemView.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The settings are static on ActCategoryProduct. Any productClick other
                        // than "normal" opens the bottom dialog, while null settings or "normal"
                        // lead to the detail screen.
                        if (ActCategoryProduct.mPageSettingsDTO != null && !ActCategoryProduct.mPageSettingsDTO.productClick.equals("normal")) {
                            final DialogAutobottom view = new DialogAutobottom(mContext);
                            F.showBottomDialog(mContext, view, new CallBackOnly() {
                                @Override
                                public void goReturnDo(Dialog dialog) {
                                    // The dialog reaches the DialogAutobottom view only through
                                    // this callback, together with the productId turned into a
                                    // string.
                                    view.set(dialog, variance.productId + "");
                                }
                            });
                        } else {
                            // The event name comes from gaData.category, with value and label as
                            // parameters, so gaData must be set on every variance that can be
                            // tapped.
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                            Bundle bundle = new Bundle();
                            bundle.putString("value", variance.gaData.value);
                            bundle.putString("label", variance.gaData.label);
                            mFirebaseAnalytics.logEvent(variance.gaData.category, bundle);

                            // The detail screen receives the variance's productId and
                            // productPosition, along with the static queryId held by
                            // ActCategoryProduct.
                            Intent intent = new Intent(mContext, ShangpindetailActivity.class);
                            intent.putExtra("productId", variance.productId);
                            intent.putExtra("queryId", ActCategoryProduct.queryId);
                            intent.putExtra("position", variance.productPosition);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // A new PickedVarianceAdapter over all of this product's variances is made on
                // every bind, so the strip's positions match indexes in product.variances.
                variancesAdapter = new PickedVarianceAdapter(mContext, product.variances);
                listItemView.horizontalListView.setAdapter(variancesAdapter);

                listItemView.horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int k, long l) {
                        // All flags are cleared before the tapped index k is set, so exactly one
                        // variance is default afterwards. With three variances and k = 2, only
                        // index 2 keeps isDefault 1.
                        for (int u = 0; u < product.variances.size(); u++) {
                            product.variances.get(u).isDefault = 0;
                        }
                        product.variances.get(k).isDefault = 1;
                        // Name, price, image, reviews, rating count, star flag and call-out are
                        // copied from the tapped variance into the one bound earlier. The SRP,
                        // list message, productId and review-text flag are left as they were.
                        variance.productName = product.variances.get(k).productName;
                        variance.productPrice = product.variances.get(k).productPrice;
                        variance.productImage = product.variances.get(k).productImage;
                        variance.productReviews = product.variances.get(k).productReviews;
                        variance.productRatingCount = product.variances.get(k).productRatingCount;
                        variance.showProductRatingStar = product.variances.get(k).showProductRatingStar;
                        variance.productCallOut = product.variances.get(k).productCallOut;

                        // The whole list is redrawn, and the next getView for this row binds
                        // whichever variance now carries the default flag.
                        notifyDataSetChanged();

                    }
                });
            }
        }
        return view;
    }

    static class ListItemView {
        public RelativeLayout relativeLayout;
        public TextView itemsText;
        public TextView itemprice;
        public TextView mSlantedTextView;
        public TextView reviews;
        public TextView srpprice;
        public TextView itemdesrc;
        public RatingBar ratingbar_zongti;
        public HorizontalListView horizontalListView;
        public ImageView mMImageView;
    }

    /**
     * Once per URI, the first time a non-null bitmap finishes loading, the image fades in over
     * 5000 ms. The static synchronized list gains one entry for each distinct URI and is shared by
     * all threads and adapters.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains walks the linked list, so this check grows with the number of URIs
                // shown so far.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
