/*
 * Binds a two-button confirmation dialog that shows a caller-supplied title. The first button only
 * closes the dialog. The second closes it and sends message 2, with no payload, to handlers named
 * ShangpindetailActivity. Listeners are added in set and capture its final Dialog, so both buttons
 * are inert until set is called.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.mdx.framework.Frame;

public class DialogCao extends BaseItem {

    public TextView mTextView_title;
    public TextView mTextView_1;
    public TextView mTextView_2;

    public static View getView(Context con, ViewGroup parent) {
        View view = LayoutInflater.from(con).inflate(R.layout.item_dialog_cao, null);
        view.setTag(new DialogCao(view));
        return view;
    }

    public DialogCao(View contentview) {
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
        mTextView_1 = (TextView) contentview.findViewById(R.id.mTextView_1);
        mTextView_2 = (TextView) contentview.findViewById(R.id.mTextView_2);
    }

    /**
     * Each call overwrites the title and replaces both listeners, so the holder can be reused with
     * a different dialog.
     */
    public void set(final Dialog mDialog, String title) {
        mTextView_title.setText(title);
        mTextView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mTextView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Frame.HANDLES.sentAll("ShangpindetailActivity", 2, null);
            }
        });
    }

}
