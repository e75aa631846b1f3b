/*
 * Binds "more" menu entries to rows that each show an icon loaded by AbImageLoader and the entry's
 * listName. Tapping a row passes the entry's landingType, landingData and the context to
 * F.go2Where, then logs a Firebase Analytics event with that listName. updateListView swaps the
 * contents of the held list in place and calls notifyDataSetChanged so the list rebinds.
 */
package com.Galtania.ada;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MoreListdata;
import com.ab.image.AbImageLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class MoreListAdapter extends BaseAdapter {
    private Context mContext;
    private AbImageLoader mAbImageLoader = null;
    private List<MoreListdata> list;

    public MoreListAdapter(Context context, List<MoreListdata> list) {
        this.mContext = context;
        this.list = list;
        mAbImageLoader = AbImageLoader.getInstance(mContext);
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int i) {
        return this.list.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_morelist, null);
            viewHolder.cityName = (TextView) view.findViewById(R.id.title);
            viewHolder.mLinearLayout = (LinearLayout) view.findViewById(R.id.mLinearLayout);
            viewHolder.avator = (ImageView) view.findViewById(R.id.avator);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The listener is set again on every bind, so a recycled row always carries its current
        // position; the entry is read from the list when the tap happens.
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                F.go2Where(list.get(i).landingType,list.get(i).landingData, mContext);

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                Bundle mBundle = new Bundle();
                mBundle.putString("listName", list.get(i).listName);
                // Logged as "More_menus" with the tapped row's listName.
                firebaseAnalytics.logEvent("More_menus", mBundle);

            }
        });
        // The url string goes to AbImageLoader as given.
        String str = this.list.get(i).url;
        this.mAbImageLoader.display(viewHolder.avator, str);
        viewHolder.cityName.setText(this.list.get(i).listName);
        return view;
    }

    static final class ViewHolder {
        ImageView avator;
        TextView cityName;
        LinearLayout mLinearLayout;

        ViewHolder() {
        }
    }

    /**
     * Changes the same list object the constructor received, so the caller holding that list sees
     * the new contents too.
     */
    public void updateListView(List<MoreListdata> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
