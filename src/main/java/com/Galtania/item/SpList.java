/*
 * Inflates a product list row and fills it from an MShoppingdisplaydata. The constructor finds the
 * six views once and sets the strike-through style on the list-price text. set can then be called
 * repeatedly as an adapter recycles the row.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MShoppingdisplaydata;
import com.mdx.framework.imageview.MImageView;

public class SpList extends BaseItem {

    public static View getView(Context contetx, ViewGroup parent) {
        View view = LayoutInflater.from(contetx).inflate(R.layout.item_sp_list, null);
        view.setTag(new SpList(view));
        return view;
    }

    public SpList(View contentview) {
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    // 初始化界面
    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mMImageView = (MImageView) contentview.findViewById(R.id.mMImageView);
        itemsText = (TextView) contentview.findViewById(R.id.itemsText);
        ratingbar_zongti = (RatingBar) contentview.findViewById(R.id.ratingbar_zongti);
        reviews = (TextView) contentview.findViewById(R.id.reviews);
        srpprice = (TextView) contentview.findViewById(R.id.srpprice);
        itemprice = (TextView) contentview.findViewById(R.id.itemprice);
        // setFlags replaces the paint's existing flags with just these two, so the list price is
        // drawn struck through and antialiased.
        srpprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public TextView itemsText, itemprice, srpprice, reviews;
    public RatingBar ratingbar_zongti;
    public MImageView mMImageView;

    public void set(final MShoppingdisplaydata item) {
        mMImageView.setObj(item.imageURL);
        itemsText.setText(item.title);
        // The review count is wrapped in parentheses, so 12 is shown as "(12)".
        reviews.setText("(" + item.productReviews + ")");
        // The subtitle fills the selling-price view, and the strike title fills the crossed-out
        // price view.
        itemprice.setText(item.subTitle);
        srpprice.setText(item.strikeTitle);
        // The rating bar shows the product rating count field directly, with no scaling.
        ratingbar_zongti.setRating(item.productRatingCount);
    }

}
