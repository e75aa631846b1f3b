/*
 * Lists reminder types by name. Every getView call inflates a new item_choseauthority row and
 * writes reminderName into its petname text view. setSelectedPosition stores a position in
 * selectedPosition, which starts at -1.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MReminderType;
import com.ab.image.AbImageLoader;

import java.util.List;

public class ReminderTypeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    int last_item;
    Context context;
    int[] image;
    private List<MReminderType> lst;
    private int selectedPosition = -1;// 选中的位置
    private AbImageLoader mAbImageLoader = null;

    public ReminderTypeAdapter(Context context, List<MReminderType> lst, int last_item) {
        this.context = context;
        this.lst = lst;
        this.last_item = last_item;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAbImageLoader = AbImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    ViewHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is overwritten on every call, so recycled rows are not reused and each bind
        // costs one inflation and a new holder. The holder's mCheckBox slot is never assigned
        // here.
        convertView = inflater.inflate(R.layout.item_choseauthority, null);
        holder = new ViewHolder();
        holder.petname = convertView.findViewById(R.id.petname);

        convertView.setTag(holder);
        holder.petname.setText(lst.get(position).reminderName);
        return convertView;
    }

    // 选中位置
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static class ViewHolder {
        public CheckBox mCheckBox;
        public TextView petname;
    }
}
