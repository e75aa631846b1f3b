/*
 * Lists delivery instructions, building each row fresh from item_qunliao with the instruction text
 * and a check-circle or empty radio icon. The icon is chosen by the item's selectedPostageMethod
 * flag. setData swaps in a new list and triggers a redraw.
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
import com.Galtania.bean.MDeliveryInstruction;

import java.util.List;

public class DeliveryInstructionAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<MDeliveryInstruction> lst;
    int last_item;

    public DeliveryInstructionAdapter(Context context, List<MDeliveryInstruction> _lst,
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
        view = inflater.inflate(R.layout.item_qunliao, null);
        // 取得listviewItem裡控制項物件
        holder = new ViewHolder();
        // The instruction text goes into the view whose id is petname within this layout.
        holder.instruction = (TextView) view.findViewById(R.id.petname);
        holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
        // 將控制項物件放到view裡做進一步使用
        view.setTag(holder);

        MDeliveryInstruction mDeliveryInstruction = lst.get(position);
        // The icon mirrors each item's flag. The adapter does not enforce a single selection, so
        // several rows can show as checked.
        if(mDeliveryInstruction.selectedPostageMethod)
            holder.mImageView.setImageResource(R.drawable.ic_baseline_check_circle_24);
        else
            holder.mImageView.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_24);

        holder.instruction.setText(mDeliveryInstruction.instruction);
        return view;

    }

    ViewHolder holder = null;

    public static class ViewHolder {
        public TextView instruction;
        public ImageView mImageView;
    }

    /**
     * Only the reference is replaced; notifyDataSetChanged makes the list view ask for the count
     * and the rows again, this time from the new list.
     */
    public void setData(List<MDeliveryInstruction> _lst) {
        this.lst = _lst;
        notifyDataSetChanged();
    }

}
