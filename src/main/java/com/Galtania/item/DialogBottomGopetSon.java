/*
 * Holds one row of the device setup menu list. getView inflates the row layout and tags it with
 * this holder, and set writes the menu item's name into its single text view. The row adds no
 * click handling of its own.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.MydevicelistResult;

public class DialogBottomGopetSon extends BaseItem {

    public TextView mTextView;

    public static View getView(Context con, ViewGroup parent) {
        View view = LayoutInflater.from(con).inflate(R.layout.item_dialog_gopet_son, null);
        view.setTag(new DialogBottomGopetSon(view));
        return view;
    }

    public DialogBottomGopetSon(View contentview) {
        this.contentview = contentview;
        this.context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mTextView = (TextView) findViewById(R.id.mTextView);
    }

    public void set(MydevicelistResult.DeviceSetupMenuBean son) {
        // Only name is read; no other field of the menu item is used here.
        mTextView.setText(son.name);
    }

}
