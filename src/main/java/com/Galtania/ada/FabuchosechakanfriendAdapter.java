/*
 * Shows a list of MFilterdata entries as rows, each with a name from tagName and a checkbox whose
 * state comes from the item's ischoose flag. getView ignores convertView and inflates a new
 * item_chakan row on each call. It stores that row's ViewHolder both in the row's tag and in the
 * shared holder field. So that field always points at the row bound most recently.
 */
package com.Galtania.ada;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MFilterdata;
import com.ab.image.AbImageLoader;

import java.util.List;

public class FabuchosechakanfriendAdapter extends BaseAdapter {

    int[] image;
    LayoutInflater inflater;
    Context context;
    /**
     * This field is overwritten by every getView call. lvButtonListener reads it, so it sees the
     * last bound row, not the row that was clicked.
     */
    ViewHolder holder = null;
    private List<MFilterdata> lst;
    int last_item;
    /**
     * -1 means that no position has been set.
     */
    private int selectedPosition = -1;// 选中的位置
    private AbImageLoader mAbImageLoader = null;

    public FabuchosechakanfriendAdapter(Context context, List<MFilterdata> lst,
                                        int last_item) {
        this.context = context;
        this.lst = lst;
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
    public Object getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call, so no state from a recycled row can carry over. The
        // cost is one inflate for every bind while scrolling.
        View view = inflater.inflate(R.layout.item_chakan, null);
        holder = new ViewHolder();
        holder.petname = (TextView) view.findViewById(R.id.petname);
        holder.mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
        view.setTag(holder);
        MFilterdata ff = lst.get(position);
        view.findViewById(R.id.progressBar);
        // The box only reflects ff.ischoose. The adapter attaches no change listener, so toggling
        // the box does not update the item through this code.
        if (ff.ischoose) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        holder.petname.setText(ff.tagName);
        return view;
    }

    public static class ViewHolder {
        public TextView petname;
        public ImageView itemsIcon;
        public CheckBox mCheckBox;
    }

    class lvButtonListener implements View.OnClickListener {
        private int position;

        /**
         * The position is fixed when the listener is created and does not follow later rebinds.
         */
        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == holder.itemsIcon.getId()) {// 判断是否为我们要处理的事件
                Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", "终于响应了！！！");

            }
        }
    }

    /**
     * 改变当前选中的位置
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
