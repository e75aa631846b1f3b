/*
 * Inflates the R.layout.item_add row and keeps references to its views in public fields for the
 * caller to fill. The views form a header checkbox and coupon text and a strip of three images.
 * There are three similar rows numbered p1 to p3, each with a container, an image, a text and a
 * checkbox. A "more" area, price and saving texts and a horizontal list follow. The constructor
 * finds every view once, and getView pairs the new row with its holder through the view tag.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.mdx.framework.imageview.MImageView;
import com.mdx.framework.widget.HorizontalListView;

public class Test extends BaseItem {

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add, null);
        // The tag holds the holder so a recycled row can be recovered with getTag instead of
        // running the lookups again.
        view.setTag(new Test(view));
        return view;
    }

    public Test(View contentview) {
        init(contentview);
    }

    private void init(View contentview) {
        this.contentview = contentview;
        // The context is taken from the inflated view so later code uses the row's own context.
        context = contentview.getContext();
        initView();
    }

    // 初始化界面
    private void initView() {
        // The view stores the same holder instance that getView also sets as the tag.
        contentview.setTag(this);
        findVMethod();
    }

    public CheckBox mCheckBox;
    public LinearLayout mLinearLayout_pic;
    /**
     * Although named like the other linear layouts, this field is cast to RelativeLayout, so the
     * matching XML element must be a RelativeLayout or the cast fails.
     */
    public RelativeLayout mLinearLayout_more;
    public HorizontalListView mHorizontalListView;
    public MImageView mMImageView1, mMImageView2, mMImageView3, mMImageView_p1, mMImageView_p2, mMImageView_p3;
    public TextView mTextView_coupn, mTextView_p1, mTextView_p2, mTextView_p3, mTextView_price, mTextView_save;
    public LinearLayout mLinearLayout_p1, mLinearLayout_p2, mLinearLayout_p3;
    public CheckBox mCheckBox_p1, mCheckBox_p2, mCheckBox_p3;

    /**
     * Each lookup casts to the field's declared type, so the layout must contain every id with a
     * matching widget class; a missing id leaves that field null.
     */
    private void findVMethod() {
        mCheckBox = (CheckBox) contentview.findViewById(R.id.mCheckBox);
        mTextView_coupn = (TextView) contentview.findViewById(R.id.mTextView_coupn);
        mMImageView1 = (MImageView) contentview.findViewById(R.id.mMImageView1);
        mMImageView2 = (MImageView) contentview.findViewById(R.id.mMImageView2);
        mMImageView3 = (MImageView) contentview.findViewById(R.id.mMImageView3);
        mLinearLayout_pic = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_pic);
        // The three p-rows are looked up in the same order: container, image, text, then checkbox.
        mLinearLayout_p1 = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_p1);
        mMImageView_p1 = (MImageView) contentview.findViewById(R.id.mMImageView_p1);
        mTextView_p1 = (TextView) contentview.findViewById(R.id.mTextView_p1);
        mCheckBox_p1 = (CheckBox) contentview.findViewById(R.id.mCheckBox_p1);
        mLinearLayout_p2 = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_p2);
        mMImageView_p2 = (MImageView) contentview.findViewById(R.id.mMImageView_p2);
        mTextView_p2 = (TextView) contentview.findViewById(R.id.mTextView_p2);
        mCheckBox_p2 = (CheckBox) contentview.findViewById(R.id.mCheckBox_p2);
        mLinearLayout_p3 = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_p3);
        mMImageView_p3 = (MImageView) contentview.findViewById(R.id.mMImageView_p3);
        mTextView_p3 = (TextView) contentview.findViewById(R.id.mTextView_p3);
        mCheckBox_p3 = (CheckBox) contentview.findViewById(R.id.mCheckBox_p3);
        mLinearLayout_more = (RelativeLayout) contentview.findViewById(R.id.mLinearLayout_more);
        mTextView_price = (TextView) contentview.findViewById(R.id.mTextView_price);
        mTextView_save = (TextView) contentview.findViewById(R.id.mTextView_save);
        mHorizontalListView = (HorizontalListView) contentview.findViewById(R.id.mHorizontalListView);
    }

    public void set(String item) {
    }
}
