/*
 * Fills a result dialog from a DeviceData object: successTitle goes into the title, successMessage
 * into the body, and the second button dismisses the dialog passed to set. getView inflates the
 * layout and tags the view with this holder before set is called.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.DeviceData;

public class DialogGan extends BaseItem {

    public TextView mTextView_title;
    public TextView mTextView_2;
    public TextView mTextView_content;

    public static View getView(Context con, ViewGroup parent) {
        View view = LayoutInflater.from(con).inflate(R.layout.item_dialog_gan, null);
        view.setTag(new DialogGan(view));
        return view;
    }

    public DialogGan(View contentview) {
        this.contentview = contentview;
        this.context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mTextView_title = (TextView) contentview.findViewById(R.id.mTextView_title);
        mTextView_2 = (TextView) contentview.findViewById(R.id.mTextView_2);
        mTextView_content = (TextView) findViewById(R.id.mTextView_content);
    }

    /**
     * Only the success fields are read. The dialog is captured as final, so the listener closes
     * the instance given here, and a later call replaces it.
     */
    public void set(final Dialog item, DeviceData mDeviceData) {
        mTextView_title.setText(mDeviceData.successTitle);
        mTextView_content.setText(mDeviceData.successMessage);
        mTextView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
            }
        });
    }

}
