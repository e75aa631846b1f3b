/*
 * Each Data.Brands item becomes one cell through a ViewHolder kept in the view tag. On every bind,
 * getView picks the image, toggles between image and name, and attaches a fresh click listener
 * that hands the brand's url to ShoppingActivity.doSomeThing.
 */
package com.Galtania.ada;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ShoppingActivity;
import com.Galtania.utils.GlideLoader;

import java.util.List;

/**
 * Grid of participating brands: the brand's image (its name when it has none); a tap opens the
 * brand's url through the deep-link router.
 */
public class MemberBrandAdapter extends BaseAdapter {
    Context mContext;
    List<Data.Brands> list;

    public MemberBrandAdapter(Context mContext, List<Data.Brands> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list must not be null; ViewAllBrandsActivity ensures this
        // by passing an empty list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_memberbrandadapter, null);
            viewHolder.image = view.findViewById(R.id.image);
            viewHolder.name = view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Data.Brands brand = list.get(position);
        // The mobile image is used when present, else the general one. For example, an empty
        // mobile image with brand_image set loads brand_image, and when both are empty the name is
        // shown instead.
        String image = TextUtils.isEmpty(brand.brand_image_mobile) ? brand.brand_image : brand.brand_image_mobile;
        viewHolder.name.setText(brand.brand_name);
        if (TextUtils.isEmpty(image)) {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.name.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.GONE);
            GlideLoader.loadImage(image, viewHolder.image, 0);
        }
        // Set on each bind, replacing the recycled view's listener, so the captured final brand
        // always matches the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the routing call is printed and swallowed, so a failing route
                // leaves the tap with no effect.
                try {
                    ShoppingActivity.doSomeThing(brand.url, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    final static class ViewHolder {
        ImageView image;
        TextView name;
    }
}
