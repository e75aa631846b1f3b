/*
 * Extends ChoseAuthorityAdapter and only adds emphasis: after the superclass builds a row, the row
 * at selectedPosition gets bold text. It relies on the superclass row carrying a ViewHolder tag
 * with a petname view.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The device's pop-up menu: ChoseAuthorityAdapter's plain string rows, with the last chosen row
 * in bold.
 */
public class WodeweishiqiAdapter extends ChoseAuthorityAdapter {
    /**
     * -1 matches no position, but the constructor replaces it with last_item.
     */
    private int selectedPosition = -1;

    public WodeweishiqiAdapter(Context context, List<String> _lst, int last_item) {
        super(context, _lst, last_item);
        selectedPosition = last_item;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        view = super.getView(position, view, arg2);
        ((ViewHolder) view.getTag()).petname.getPaint().setFakeBoldText(position == selectedPosition);
        return view;
    }

    /**
     * The list does not redraw by itself; the caller must refresh it, for example with
     * notifyDataSetChanged, before the bold row moves.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
