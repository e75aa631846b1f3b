/*
 * Binds one slot of a product bundle picker. A chosen product shows its image, while an empty slot
 * shows a numbered placeholder text. Both views report taps to the caller through ClickCallBack
 * with the slot position, so the caller decides what a tap does. The add marker is hidden for the
 * first slot only.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.mdx.framework.imageview.MImageView;

public class Qnm extends BaseItem {
    public ImageView mImageView_add;
    public RelativeLayout mRelativeLayout;
    public MImageView mMImageView;
    public TextView mTextView;
    public int size = 0;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qnm, null);
        Qnm tag = new Qnm(view);
        view.setTag(tag);
        return view;
    }

    public Qnm(View contentview) {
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
        mTextView = contentview.findViewById(R.id.mTextView);
        mRelativeLayout = contentview.findViewById(R.id.mRelativeLayout);

    }


    public void set(MProductdetaildata.ProductPlusPreselectedArrayBean item, int position, int size, ClickCallBack callBack) {

        // With exactly two slots the tile gets a fixed square size from j100dp on each side; other
        // counts keep the layout's own size.
        if (size == 2) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) context.getResources().getDimension(R.dimen.j100dp),
                    (int) context.getResources().getDimension(R.dimen.j100dp));
            mRelativeLayout.setLayoutParams(layoutParams);
        }
        // A productId of 0 marks an empty slot; positions are zero-based, so an empty slot at
        // position 2 shows "Item 3".
        if (item.productId != 0) {
            mMImageView.setObj(item.productImage);
            mMImageView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);

        } else {
            mTextView.setText("Item " + (position + 1));
            mMImageView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }
        mMImageView.setClickColor(Color.parseColor("#00000000"),0);
        if (position==0){
            mImageView_add.setVisibility(View.GONE);
        }else{
            mImageView_add.setVisibility(View.VISIBLE);
        }

        // The lambdas capture this call's position and callBack, so a rebound view reports its
        // latest slot.
        mTextView.setOnClickListener(v -> callBack.call(position));
        mMImageView.setOnClickListener(v -> callBack.call(position));
    }

    /**
     * Callers subclass this to receive the index of the tapped slot.
     */
    public static abstract class ClickCallBack {
        public abstract void call(int postion);

    }
}
