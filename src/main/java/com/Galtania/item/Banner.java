/*
 * Inflates a banner row holding a single image view, and on set shows the imageURL of an
 * MShoppingdisplaydata in it through GlideLoader.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.R;
import com.Galtania.bean.MShoppingdisplaydata;
import com.Galtania.utils.GlideLoader;
import com.mdx.framework.imageview.MImageView;

public class Banner extends BaseItem {
    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        Banner item = new Banner(view);
        view.setTag(item);
        return view;
    }

    public Banner(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    public MImageView mMImageView;

    private void findVMethod() {
        mMImageView = (MImageView) contentview.findViewById(R.id.mMImageView);
    }

    public void set(MShoppingdisplaydata shoppingdisplaydata) {
        // Only imageURL is read, and the image is loaded again on every call, so a reused row
        // switches to the new banner.
        GlideLoader.loadImage(shoppingdisplaydata.imageURL, mMImageView, 0);
    }
}
