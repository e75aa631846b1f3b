/*
 * Shows an array of image strings as a grid of MImageView cells, reusing recycled cells through a
 * tag holder. Strings that start with "http" are loaded through GlideLoader. Any other string is
 * treated as a local path and given to the view with "file:" in front of it.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Galtania.R;
import com.Galtania.utils.GlideLoader;
import com.mdx.framework.imageview.MImageView;

public class GridAdapter extends BaseAdapter {

    String[] imgs;
    private Context mContext;
    private LayoutInflater listContainer;//视图容器

    @Override
    public int getCount() {
        // The array must not be null. Its length is the cell count, so an empty array gives an
        // empty grid.
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        // Callers get null for every position and 0 for every id, so items can only be reached
        // through the array given to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public GridAdapter(Context mContext, String[] imgs) {
        this.mContext = mContext;
        this.listContainer = LayoutInflater.from(mContext);
        this.imgs = imgs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.item_pengyouquanhuifu, null);
            listItemView = new ListItemView();
            listItemView.mMImageView = (MImageView) convertView.findViewById(R.id.mMImageView);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        //设置图片
        String image = imgs[position];
        if (image.startsWith("http")) {
            GlideLoader.loadImage(image, listItemView.mMImageView,0);
        } else {
            // For example, "/storage/a.jpg" becomes "file:/storage/a.jpg".
            listItemView.mMImageView.setObj("file:"+image);
        }
        return convertView;

    }

    static class ListItemView {
        public MImageView mMImageView;
    }
}
