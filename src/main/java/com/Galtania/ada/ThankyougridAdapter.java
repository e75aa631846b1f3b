/*
 * Binds MThankyoumenu items to adapter_member_menu cells, passing each menu's image to the cell's
 * MImageView through setObj and writing its name. A cell is inflated only when no recycled view is
 * offered, and its child views are looked up again on every bind.
 */
package com.Galtania.ada;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MThankyoumenu;
import com.mdx.framework.imageview.MImageView;

import java.util.List;

/**
 * Thank-you menu grid: each cell shows the menu's image and name in the member menu cell layout.
 * Taps are handled by the grid's item click listener.
 */
public class ThankyougridAdapter extends BaseAdapter {
    Context mContext;
    List<MThankyoumenu> list;

    public ThankyougridAdapter(Context mContext, List<MThankyoumenu> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return list == null ? 0 : list.size();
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
        if (view == null) {
            // No parent is passed, so the root layout params from the XML are dropped and the grid
            // supplies its own.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_member_menu, null);
        }
        MThankyoumenu menu = list.get(position);
        ((MImageView) view.findViewById(R.id.icon_image)).setObj(menu.menuImage);
        ((TextView) view.findViewById(R.id.name)).setText(menu.menuName);
        return view;
    }
}
