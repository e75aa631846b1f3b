/*
 * Display-only variant of the bundle slot: it shows a product image and an add marker before every
 * slot except the first, with no placeholder and no click callback. Related2 creates one per
 * preselected product.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.mdx.framework.imageview.MImageView;

public class QnmX extends BaseItem {
    public ImageView mImageView_add;
    public MImageView mMImageView;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qnm_x, null);
        QnmX tag = new QnmX(view);
        view.setTag(tag);
        return view;
    }

    public QnmX(View contentview) {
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
        mImageView_add = contentview.findViewById(R.id.mImageView_add);
        mMImageView = contentview.findViewById(R.id.mMImageView);


    }


    public void set(MProductdetaildata.ProductPlusPreselectedArrayBean item, int position) {
        mMImageView.setObj(item.productImage);
        mMImageView.setClickColor(Color.parseColor("#00000000"),0);
        // Position 0 starts the strip, so its marker is hidden; e.g. three items render as A + B +
        // C.
        if (position == 0) {
            mImageView_add.setVisibility(View.GONE);
        } else {
            mImageView_add.setVisibility(View.VISIBLE);
        }
    }
}
