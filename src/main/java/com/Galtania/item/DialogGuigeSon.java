/*
 * Binds one add-on option row of a product dialog from a ProductPlusDataArrayBean and nests one
 * DialogGuigeSonSon row per tag group beneath it. getView inflates the layout and returns a view
 * tagged with its holder, and callers then call set. set uses the preselected product's id to
 * choose between a placeholder state (id 0) and a filled product state. It also wires the tap that
 * opens the product detail and rebuilds the nested tag-group rows on every call.
 */
package com.Galtania.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.MProductdetaildata;
import com.mdx.framework.imageview.MImageView;

public class DialogGuigeSon extends BaseItem {

    public MImageView mMImageView1;
    public TextView mTextView_name1;
    public TextView mTextView_warning1;
    public TextView mTextView_price_old1;
    public TextView mTextView_price1;
    public TextView mTextView_review;
    public LinearLayout mLinearLayout_content;
    public RatingBar mRatingBar;
    public LinearLayout mLinearLayout_rat;
    public LinearLayout mLinearLayout_p;
    public TextView mTextView_remark;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_guige_son, null);
        view.setTag(new DialogGuigeSon(view));
        return view;
    }

    public DialogGuigeSon(View contentview) {
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mMImageView1 = (MImageView) contentview.findViewById(R.id.mMImageView1);
        mTextView_name1 = (TextView) contentview.findViewById(R.id.mTextView_name1);
        mTextView_review = (TextView) contentview.findViewById(R.id.mTextView_review);
        mTextView_warning1 = (TextView) contentview.findViewById(R.id.mTextView_warning1);
        mRatingBar = (RatingBar) contentview.findViewById(R.id.mRatingBar);
        mTextView_price_old1 = (TextView) contentview.findViewById(R.id.mTextView_price_old1);
        mTextView_price1 = (TextView) contentview.findViewById(R.id.mTextView_price1);
        mLinearLayout_content = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_content);
        mTextView_remark = (TextView) findViewById(R.id.mTextView_remark);
        mLinearLayout_p = (LinearLayout) findViewById(R.id.mLinearLayout_p);
        mLinearLayout_rat = (LinearLayout) findViewById(R.id.mLinearLayout_rat);
    }

    public void set(final MProductdetaildata.ProductPlusDataArrayBean item) {
        // setFlags replaces all paint flags with strike-through alone, which drops anti-aliasing;
        // the next line turns anti-aliasing back on so the crossed-out old price is drawn
        // smoothly.
        mTextView_price_old1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextView_price_old1.getPaint().setAntiAlias(true);

        mLinearLayout_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the tap happens, not when set runs. An id of 0 means nothing
                // is chosen yet, so the tap does nothing; otherwise the id is sent as a String
                // extra, e.g. 512 becomes "512".
                if (item.mProductPlusPreselectedArrayBean_ls.productId != 0) {
                    Intent intent = new Intent(context, ShangpindetailActivity.class);
                    intent.putExtra("productId", item.mProductPlusPreselectedArrayBean_ls.productId + "");
                    context.startActivity(intent);
                }
            }
        });
        // The rating row is hidden only when both the star flag and the review-text flag are
        // false. If either is true, both the stars and the count are filled, e.g. productReviews
        // 12 shows as "(12)".
        if (!item.mProductPlusPreselectedArrayBean_ls.showProductRatingStar && !item.mProductPlusPreselectedArrayBean_ls.showProductReviewsText) {
            mLinearLayout_rat.setVisibility(View.GONE);
        } else {
            mLinearLayout_rat.setVisibility(View.VISIBLE);
            mRatingBar.setRating(item.mProductPlusPreselectedArrayBean_ls.productRatingCount);
            mTextView_review.setText("(" + (item.mProductPlusPreselectedArrayBean_ls.productReviews) + ")");
        }
        // Id 0 is the unselected placeholder: a bundled asset logo and the plus name stand in for
        // the product, and the prices and remark are blanked. The warning names the group to pick,
        // e.g. groupName "Color" gives "Please Select Color".
        if (item.mProductPlusPreselectedArrayBean_ls.productId == 0) {
            mMImageView1.setObj("file:///android_asset/logo2");
            mTextView_name1.setText(item.plusName);
            mTextView_price_old1.setText("");
            mTextView_price1.setText("");
            mTextView_remark.setText("");
            try {
                mTextView_warning1.setText("Please Select " + item.mProductPlusPreselectedArrayBean_ls.groupName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mMImageView1.setObj(item.mProductPlusPreselectedArrayBean_ls.productImage);
            mTextView_name1.setText(item.mProductPlusPreselectedArrayBean_ls.productName);
            mTextView_remark.setText(item.mProductPlusPreselectedArrayBean_ls.productListMessage);
            // showSRP and showPrice are strings matched exactly against "true"; any other value
            // blanks that price.
            if (item.mProductPlusPreselectedArrayBean_ls.showSRP.equals("true")) {
                mTextView_price_old1.setText("$" + item.mProductPlusPreselectedArrayBean_ls.srp);
            } else {
                mTextView_price_old1.setText("");
            }
            if (item.mProductPlusPreselectedArrayBean_ls.showPrice.equals("true")) {
                mTextView_price1.setText("$" + item.mProductPlusPreselectedArrayBean_ls.price);
            } else {
                mTextView_price1.setText("");
            }
            mTextView_warning1.setText("");
        }

        // Old nested rows are removed first so repeated set calls do not stack duplicates. Then
        // one DialogGuigeSonSon row is inflated for each tagGroupArray entry, given the whole item
        // and its index, and appended in list order.
        mLinearLayout_content.removeAllViewsInLayout();
        for (int i = 0; i < item.tagGroupArray.size(); i++) {
            View view = DialogGuigeSonSon.getView(context, null);
            DialogGuigeSonSon toggleIconItem = (DialogGuigeSonSon) view.getTag();
            toggleIconItem.set(item, i);
            mLinearLayout_content.addView(view);
        }
    }
}
