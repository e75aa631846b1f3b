/*
 * Binds one recommended product card: image, name, optional rating stars, optional review text and
 * a dollar price. The show flags arrive as strings, and only the exact text "true" turns a part
 * on.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.MyproductResult;
import com.mdx.framework.imageview.MImageView;

public class Product extends BaseItem {
    public MImageView mMImageView;
    public TextView itemsText;
    public RatingBar mRatingBar;
    public TextView reviews;
    public TextView mTextView_price;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, null);
        Product tag = new Product(view);
        view.setTag(tag);
        return view;

    }

    public Product(View contentview) {
        super();
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mMImageView = contentview.findViewById(R.id.mMImageView);
        itemsText = contentview.findViewById(R.id.itemsText);
        mRatingBar = contentview.findViewById(R.id.mRatingBar);
        reviews = contentview.findViewById(R.id.reviews);
        mTextView_price = contentview.findViewById(R.id.mTextView_price);
    }

    public void set(MyproductResult.RecommendProductListDataBean item) {
        mMImageView.setObj(item.productImage);
        itemsText.setText(item.productName);

        // equals is called on the flag, so the flag must be non-null; the rating is applied only
        // when the bar is shown, so a hidden bar keeps whatever rating it had before.
        if (item.showProductRatingStar.equals("true")){
            mRatingBar.setVisibility(View.VISIBLE);
            mRatingBar.setRating(item.productRatingCount);
        }else {
            mRatingBar.setVisibility(View.GONE);
        }

        // Reviews are blanked rather than hidden, so the text view keeps its layout space.
        if (item.showProductReviewsText.equals("true")) {
            reviews.setText(item.productReviews);
        }else{
            reviews.setText("") ;
        }
        // The price is prefixed with a dollar sign as received; e.g. "19.99" is shown as "$19.99".
        mTextView_price.setText("$" + item.productPrice);

    }
}
