/*
 * Shows a device's setup menu as a list plus a cancel row. set hands the menu items and the Dialog
 * to an AdaGoPetSon adapter, which builds the rows and also receives the dialog. The cancel row
 * only dismisses the dialog.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaGoPetSon;
import com.Galtania.model.MydevicelistResult;

import java.util.List;

public class DialogBottomGopet extends BaseItem {

    public ListView mListView;
    public TextView mTextView_cancel;

    public static View getView(Context con, ViewGroup parent) {
        View view = LayoutInflater.from(con).inflate(R.layout.item_dialog_gopet, null);
        view.setTag(new DialogBottomGopet(view));
        return view;
    }

    public DialogBottomGopet(View contentview) {
        this.contentview = contentview;
        this.context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mTextView_cancel = (TextView) contentview.findViewById(R.id.mTextView_cancel);
        mListView = (ListView) findViewById(R.id.mListView);
    }

    /**
     * A new adapter is created on each call, replacing any earlier list. The cancel listener is
     * replaced too and captures this call's dialog.
     */
    public void set(final Dialog item, List<MydevicelistResult.DeviceSetupMenuBean> deviceSetupMenuItems) {
        mListView.setAdapter(new AdaGoPetSon(context, deviceSetupMenuItems, item));
        mTextView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
            }
        });
    }
}
