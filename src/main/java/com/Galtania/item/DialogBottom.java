/*
 * Holds the views of a bottom dialog with two action rows and a cancel row. After getView inflates
 * the layout and tags the view with the holder, set must supply the Dialog, because every listener
 * dismisses it. The two action rows also send codes 2 and 3, with no payload, to handlers named
 * CartActivity.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.mdx.framework.Frame;

public class DialogBottom extends BaseItem {

    public TextView mTextView_1;
    public ImageView mImageView;
    public TextView mTextView_2;
    public TextView mTextView_cancel;

    public static View getView(Context con, ViewGroup parent) {
        View view = LayoutInflater.from(con).inflate(R.layout.item_dialog_bottom, null);
        view.setTag(new DialogBottom(view));
        return view;
    }

    public DialogBottom(View contentview) {
        this.contentview = contentview;
        this.context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mTextView_1 = (TextView) contentview.findViewById(R.id.mTextView_1);
        mImageView = (ImageView) contentview.findViewById(R.id.mImageView);
        mTextView_2 = (TextView) contentview.findViewById(R.id.mTextView_2);
        mTextView_cancel = (TextView) contentview.findViewById(R.id.mTextView_cancel);
        // Listeners are attached at construction but read item only when tapped, so set has to
        // have run before the first tap.
        mTextView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
            }
        });
        mTextView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
                // Row one sends code 2 and row two sends code 3. The name and payload are the same
                // for both, so the receiver can tell them apart only by this number.
                Frame.HANDLES.sentAll("CartActivity", 2, null);
            }
        });
        mTextView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
                Frame.HANDLES.sentAll("CartActivity", 3, null);
            }
        });
    }

    public Dialog item;

    /**
     * canmove shows or hides the first row and its image together, switching between VISIBLE and
     * GONE. When it is false they take no space, and only the second row and cancel remain.
     */
    public void set(Dialog item, boolean canmove) {
        this.item = item;
        if (canmove) {
            mTextView_1.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mTextView_1.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
        }
    }

}
