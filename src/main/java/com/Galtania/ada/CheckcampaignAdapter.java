/*
 * Feeds a list view with campaign rows, building a new item_campaign row on every getView call and
 * filling it with the campaign's title and its discount amount, with the discount text coloured
 * from the campaign's colour string. The adapter keeps the caller's list by reference, so each
 * call reads that list's current size and contents.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.ab.image.AbImageLoader;
import com.framewidget.model.CampaignArray;

import java.util.List;

public class CheckcampaignAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<CampaignArray> lst;
    int last_item;
    int[] image;
    /**
     * -1 means no row is selected; setSelectedPosition overwrites it with any value, unchecked.
     */
    private int selectedPosition = -1;// 选中的位置

    private AbImageLoader mAbImageLoader = null;
    public CheckcampaignAdapter(Context context,
                                List<CampaignArray> _lst) {
        this.context = context;
        this.lst = _lst;
        this.last_item = last_item;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       mAbImageLoader = AbImageLoader.getInstance(context);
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

    /**
     * Ignores the recycled view argument and inflates a fresh row each time, so no state carries
     * over from one position to another.
     */
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // 取得listviewItem文件的view物件
        view = inflater.inflate(R.layout.item_campaign, null);
        // 取得listviewItem裡控制項物件
        holder = new ViewHolder();
        holder.packname = (TextView) view.findViewById(R.id.packname);
        holder.packprice = (TextView) view.findViewById(R.id.packprice);
        holder.packimg=(ImageView) view.findViewById(R.id.packimg);
        // 將控制項物件放到view裡做進一步使用
        view.setTag(holder);
        holder.packname.setText(lst.get(position).campaignTitle);
        holder.packprice.setText(lst.get(position).discountAmount);
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; any other string makes this
        // bind throw IllegalArgumentException.
        holder.packprice.setTextColor(Color.parseColor(lst.get(position).campaignBackgrounColor));
        return view;

    }

    /**
     * Replaced on every getView call, so it only refers to the most recently bound row.
     */
    ViewHolder holder = null;

    public static class ViewHolder {
        public TextView packname;
        public ImageView packimg;
        public TextView packprice;

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
