/*
 * Binds MFilter items to rows that show each item's groupName and choosename, reusing recycled
 * rows through a ViewHolder. It keeps the caller's list object. updateListView copies new contents
 * into that list and then refreshes the view.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MFilter;
import com.ab.image.AbImageLoader;

import java.util.List;

public class FilterlistAdapter extends BaseAdapter {

    private Context mContext;
    private List<MFilter> list;
    private int last_item;
    private AbImageLoader mAbImageLoader = null;

    public FilterlistAdapter(Context context, List<MFilter> list) {
        mContext = context;
        this.list = list;
        mAbImageLoader = AbImageLoader.getInstance(mContext);
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MFilter lm = list.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_list_item, null);
            holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
            holder.tag_name = (TextView) convertView.findViewById(R.id.tag_name);
            holder.avator = (ImageView) convertView.findViewById(R.id.avator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a null item nothing is reset, so a recycled row keeps the texts of whatever item it
        // showed before.
        if (lm != null) {
            holder.cityName.setText(list.get(position).groupName);
            holder.tag_name.setText(list.get(position).choosename);
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView cityName;
        TextView tag_name;
        ImageView avator;
    }

    /**
     * The list is cleared before copying. If the argument is the same list object as the one held,
     * it is emptied first, and the adapter ends up with no items.
     */
    public void updateListView(List<MFilter> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
