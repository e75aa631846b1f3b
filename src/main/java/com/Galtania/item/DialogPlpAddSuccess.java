/*
 * Holds the views of an added-to-cart confirmation dialog and binds a PLP variance to it. getView
 * inflates the layout and tags the view with its holder. The dialog owner then calls set with the
 * dialog, which shows the variance image, makes the close icon dismiss that dialog and hides the
 * content panel.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MyProductionInfoPLP;
import com.framewidget.view.DfCirleCurrTop;
import com.mdx.framework.imageview.MImageView;

public class DialogPlpAddSuccess extends BaseItem {

    public ImageView mImageView_close;
    public TextView mTextView_title;
    public DfCirleCurrTop mDfCirleCurrTop;
    public LinearLayout mLinearLayout_content;
    public LinearLayout mLinearLayout_p;
    public MImageView mMImageView1;
    public MImageView mMImageView_1;
    public MImageView mMImageView_2;
    public MImageView mMImageView_3;
    public ImageView mImageView_plus;
    public ImageView mImageView_cart;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_add_success, null);
        view.setTag(new DialogPlpAddSuccess(view));
        return view;
    }

    public DialogPlpAddSuccess(View contentview) {
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    /**
     * Only these lookups run at construction; no view gets a listener or data until set is called.
     */
    private void findVMethod() {
        mImageView_close = (ImageView) findViewById(R.id.mImageView_close);
        mTextView_title = (TextView) findViewById(R.id.mTextView_title);
        mDfCirleCurrTop = (DfCirleCurrTop) findViewById(R.id.mDfCirleCurrTop);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);
        mLinearLayout_p = (LinearLayout) findViewById(R.id.mLinearLayout_p);
        mMImageView1 = (MImageView) findViewById(R.id.mMImageView1);
        mMImageView_1 = (MImageView) findViewById(R.id.mMImageView_1);
        mMImageView_2 = (MImageView) findViewById(R.id.mMImageView_2);
        mMImageView_3 = (MImageView) findViewById(R.id.mMImageView_3);
        mImageView_plus = (ImageView) findViewById(R.id.mImageView_plus);
        mImageView_cart = (ImageView) findViewById(R.id.mImageView_cart);
    }

    /**
     * set touches only the main image, the close icon and the content panel. The title, the
     * indicator, the three small images and the plus and cart icons keep whatever the layout gives
     * them.
     */
    public void set(final Dialog mDialog, MyProductionInfoPLP.Variance item, String s) {
        mMImageView1.setObj(item.productImage);
        mImageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog passed to set is captured here, so the close icon always dismisses
                // the dialog from the most recent set call.
                mDialog.dismiss();
            }
        });
        // GONE removes the content panel from layout entirely, so it takes no space in the dialog.
        mLinearLayout_content.setVisibility(View.GONE);
    }
}
