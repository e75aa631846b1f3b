/*
 * Binds one related product card: image, name, review text, price and rating. The stars and the
 * review text are each shown only when their string flag equals "true". Unlike Product, every
 * value is written before visibility is decided, so a hidden bar or text already holds the current
 * item's data.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.mdx.framework.imageview.MImageView;

public class Related extends BaseItem {
    public LinearLayout mLinearLayout;
    public MImageView mMImageView;
    public TextView mTextView_name;
    public RatingBar mRatingBar;
    public TextView mTextView_num;
    public TextView mTextView_price;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_related, null);
        Related tag = new Related(view);
        view.setTag(tag);
        return view;
    }

    public Related(View contentview) {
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
        mLinearLayout = contentview.findViewById(R.id.mLinearLayout);
        mMImageView = contentview.findViewById(R.id.mMImageView);
        mTextView_name = contentview.findViewById(R.id.mTextView_name);
        mRatingBar = contentview.findViewById(R.id.mRatingBar);
        mTextView_num = contentview.findViewById(R.id.mTextView_num);
        mTextView_price = contentview.findViewById(R.id.mTextView_price);



    }


    public void set(MProductdetaildata.RelatedPlusProductArrayBean item) {
        mMImageView.setObj(item.productImage);
        mTextView_name.setText(item.productName);
        mTextView_num.setText(item.productReviews);
        // The price is shown exactly as received, with no currency prefix added here.
        mTextView_price.setText(item.productPrice);
        mRatingBar.setRating(item.productRatingCount);


        // equals is called on both flags, so each must be non-null.
        if (item.showProductRatingStar.equals("true")){
            mRatingBar.setVisibility(View.VISIBLE);
        }else {
            mRatingBar.setVisibility(View.GONE);
        }

        // Hidden review text uses GONE, so it gives up its layout space.
        if (item.showProductReviewsText.equals("true")){
            mTextView_num.setVisibility(View.VISIBLE);
        }else {
            mTextView_num.setVisibility(View.GONE);
        }

    }
}
