/*
 * Shows each MPostage entry as a row with its postageMethodName beside a filled check icon or an
 * empty radio icon, chosen by that entry's selectedPostageMethod flag; setData swaps in a new list
 * and asks the attached view to redraw.
 */
package com.Galtania.ada;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MPostage;

import java.util.List;

@SuppressWarnings("ALL")
public class JianqunChosefriendListAdapter extends BaseAdapter {
    Context context;
    int last_item;
    private List<MPostage> lst;
    LayoutInflater inflater;
    /**
     * Holder for the row built by the latest getView call; each call replaces it, so it never
     * refers to more than one row.
     */
    ViewHolder holder = null;


    public JianqunChosefriendListAdapter(Context context, List<MPostage> lst, int last_item) {
        super();
        this.context = context;
        this.lst = lst;
        this.last_item = last_item;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return lst.size();
    }

    @Override
    public Object getItem(int index) {
        return lst.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so an entry's id changes whenever setData puts a
        // different list in place.
        return index;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        // A new row is inflated on every call whatever view is passed in, so the icon and text
        // below are always set on fresh widgets.
        view = inflater.inflate(R.layout.item_qunliao, null);

        holder = new ViewHolder();
        holder.petname = view.findViewById(R.id.petname);
        holder.mImageView = view.findViewById(R.id.mImageView);
        view.setTag(holder);
        final MPostage MPostage = lst.get(index);

        // Only each entry's own flag picks the icon, so if several entries have the flag set, they
        // all show as checked.
        if (MPostage.selectedPostageMethod)
            holder.mImageView.setImageResource(R.drawable.ic_baseline_check_circle_24);
        else
            holder.mImageView.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_24);
        holder.petname.setText(MPostage.postageMethodName);
        return view;
    }

    static public class ViewHolder {
        public TextView petname;
        public ImageView mImageView;
    }

    /**
     * Keeps the given list itself rather than a copy, then notifies observers so getCount and
     * getView read the new entries.
     */
    public void setData(List<MPostage> list) {
        lst = list;
        notifyDataSetChanged();
    }
}
