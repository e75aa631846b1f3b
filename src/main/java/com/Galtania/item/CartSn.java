/*
 * Inflates a row for one of a cart's plus products and shows the product's image and name from a
 * PlusProductsBean.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.CartArrayData;
import com.mdx.framework.imageview.MImageView;

public class CartSn extends BaseItem {
    public MImageView mMImageView;

    public TextView mTextView;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_sn, null);
        CartSn item = new CartSn(view);
        view.setTag(item);
        return view;
    }

    public CartSn(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mMImageView = (MImageView) contentview.findViewById(R.id.mMImageView);
        // Both lookups search the same root: BaseItem.findViewById calls contentview.findViewById.
        mTextView = (TextView) findViewById(R.id.mTextView);
    }

    /**
     * Writes both views on every call and keeps no reference to the bean, so a reused row only
     * needs another set call.
     */
    public void set(CartArrayData.PlusProductsBean son) {
        mMImageView.setObj(son.productImage);
        mTextView.setText(son.productName);
    }
}
