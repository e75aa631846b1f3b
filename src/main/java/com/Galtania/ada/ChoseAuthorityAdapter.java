/*
 * Shows a list of plain strings, one freshly inflated item_choseauthority row per position, with
 * the string as the row's text; the last_item value passed to the constructor is stored alongside.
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

import java.util.List;

public class ChoseAuthorityAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<String> lst;
    int last_item;

    public ChoseAuthorityAdapter(Context context, List<String> _lst,
                                 int last_item) {
        this.context = context;
        this.lst = _lst;
        this.last_item = last_item;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int arg0) {
        return lst.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        // 取得listviewItem文件的view物件
        view = inflater.inflate(R.layout.item_choseauthority, null);
        // 取得listviewItem裡控制項物件
        holder = new ViewHolder();
        holder.petname = (TextView) view.findViewById(R.id.petname);
        // 將控制項物件放到view裡做進一步使用
        view.setTag(holder);


        // The row shows the string itself, so duplicate strings yield identical rows.
        holder.petname.setText(lst.get(position));

        return view;

    }

    /**
     * Overwritten on each bind; holds the views of the last row built.
     */
    ViewHolder holder = null;

    public static class ViewHolder {
        public CheckBox mCheckBox;
        public TextView petname;

    }

}
