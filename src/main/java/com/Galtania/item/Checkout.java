/*
 * Inflates a checkout summary row from the item_checkout layout and writes the name and value of
 * one cart summary entry into two text views. It takes the same bean type that CartBottom shows.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.CartArray;

public class Checkout extends BaseItem {
    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_checkout, null);
        Checkout item = new Checkout(view);
        view.setTag(item);
        return view;
    }

    public Checkout(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mTextView_name = (TextView) findViewById(R.id.mTextView_name);
        mTextView_value = (TextView) findViewById(R.id.mTextView_value);
    }

    public TextView mTextView_name;

    public TextView mTextView_value;

    /**
     * Both texts are replaced on each call; the bean is not stored, so later changes to it are not
     * reflected until set runs again.
     */
    public void set(CartArray.SummaryListArrayBean summaryListArrayBean) {
        mTextView_name.setText(summaryListArrayBean.name);
        mTextView_value.setText(summaryListArrayBean.value);
    }
}
