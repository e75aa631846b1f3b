/*
 * Binds a list of Data entries to item_memberstatusadapter rows, one row per entry. getView
 * inflates a row only when no recycled view is offered, and it keeps the row's child views in a
 * ViewHolder stored as the row's tag. On every call it writes the entry's title, subtitle, points
 * and icon, and hides an empty subtitle or empty points. A non-null background paints the row with
 * a two-colour horizontal gradient.
 */
package com.Galtania.ada;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.utils.GlideLoader;

import java.util.List;

/**
 * The member's level card: icon, title, subtitle and points on the level's left-to-right
 * gradient.
 */
public class MemberStatusAdapter extends BaseAdapter {
    Context mContext;
    List<Data> list;

    public MemberStatusAdapter(Context mContext, List<Data> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is read as given, so it must not be null; an empty list shows no rows.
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
            // No parent is passed, so the root layout params from the XML are dropped and the list
            // gives the row default ones.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_memberstatusadapter, null);
            viewHolder.layout = view.findViewById(R.id.layout_member);
            viewHolder.icon = view.findViewById(R.id.icon);
            viewHolder.title = view.findViewById(R.id.title);
            viewHolder.subTitle = view.findViewById(R.id.text);
            viewHolder.points = view.findViewById(R.id.points);
            view.setTag(viewHolder);
        } else {
            // A recycled row was built by the branch above, so its tag holds its ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }
        Data data = list.get(position);
        viewHolder.title.setText(data.title);
        viewHolder.subTitle.setText(data.subTitle);
        viewHolder.subTitle.setVisibility(TextUtils.isEmpty(data.subTitle) ? View.GONE : View.VISIBLE);
        viewHolder.points.setText(data.points);
        viewHolder.points.setVisibility(TextUtils.isEmpty(data.points) ? View.GONE : View.VISIBLE);
        GlideLoader.loadImage(data.icon, viewHolder.icon, 0);
        // The colours must be strings Color.parseColor accepts, such as "#RRGGBB".
        if (data.background != null) {
            // Both colours are parsed on each bind; a string parseColor rejects throws
            // IllegalArgumentException out of getView.
            viewHolder.layout.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(data.background.left), Color.parseColor(data.background.right)}));
        }
        return view;
    }

    final static class ViewHolder {
        LinearLayout layout;
        ImageView icon;
        TextView title;
        TextView subTitle;
        TextView points;
    }
}
