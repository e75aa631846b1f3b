/*
 * Inflates a header row with a list view and a linear layout. set fills the list with a
 * ShoppingGridlistAdapter built from a list of MShopping1, and setGone hides the linear layout.
 * Both views are looked up once through BaseItem.findViewById, which searches inside contentview.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Galtania.R;
import com.Galtania.ada.ShoppingGridlistAdapter;
import com.Galtania.bean.MShopping1;
import com.framewidget.view.MListView;

import java.util.List;

public class BannerHead extends BaseItem {
    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_head, null);
        BannerHead item = new BannerHead(view);
        view.setTag(item);
        return view;
    }

    public BannerHead(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mMListView = (MListView) findViewById(R.id.mMListView);
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
    }

    public MListView mMListView;

    public LinearLayout mLinearLayout;

    public void set(List<MShopping1> data) {
            // A new adapter is built on every call instead of updating the old one, so the list
            // always shows exactly the list passed in.
            mMListView.setAdapter(new ShoppingGridlistAdapter(context, data, false));
    }

    public void setGone(){
        // GONE also frees the layout's space; nothing in this class makes it visible again.
        mLinearLayout.setVisibility(View.GONE);
    }
}
