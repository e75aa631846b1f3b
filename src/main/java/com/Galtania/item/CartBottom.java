/*
 * Inflates a summary row and shows the name and value of one cart summary entry in two text views.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.CartArray;

public class CartBottom extends BaseItem {
    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_bottom, null);
        // The holder is stored as the view's tag here and again in initView, so callers can read
        // it back with getTag when the view is reused.
        CartBottom cartBottom = new CartBottom(view);
        view.setTag(cartBottom);
        return view;
    }

    public CartBottom(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mTextView_name = (TextView) contentview.findViewById(R.id.mTextView_name);
        mTextView_value = (TextView) contentview.findViewById(R.id.mTextView_value);
    }

    public TextView mTextView_name;

    public TextView mTextView_value;

    /**
     * Both texts are overwritten on each call and no reference to the bean is kept, so rebinding a
     * reused row is enough to change it.
     */
    public void set(CartArray.SummaryListArrayBean summaryListArrayBean) {
        mTextView_name.setText(summaryListArrayBean.name);
        mTextView_value.setText(summaryListArrayBean.value);
    }
}
