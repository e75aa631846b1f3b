/*
 * Fills a dialog's content view with one device's order summary: a non-auto-scrolling
 * DfCirleCurrBottom of its products, an add-order button, a message or total-amount line and an
 * optional discount line. getView inflates the layout and attaches the holder as the view's tag.
 * The caller then calls set with the Dialog and the Mydeviceinfo, which every click listener
 * reads, so set must run before any tap. Taps close the dialog and then either open
 * DevicedetailActivity with the device id or, when ordering is allowed, send a FragmentRefresh
 * message carrying that id.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.DevicedetailActivity;
import com.Galtania.ada.AdaDevicePopSon;
import com.Galtania.bean.Mydeviceinfo;
import com.Galtania.utils.TextUtil;
import com.framewidget.view.DfCirleCurrBottom;
import com.mdx.framework.Frame;

public class DialogAddorder extends BaseItem {

    public ImageView mImageView_close;
    public TextView mTextView_ym;
    public DfCirleCurrBottom mDfCirleCurrBottom;
    public TextView mTextView_totaldiscount;
    public ImageView mImageView_add;
    public TextView mTextView_vd;

    public static View getView(Context con, ViewGroup parent) {
        // Inflated with no root, so the layout's own root layout params are not applied here; the
        // parent argument is not used.
        View view = LayoutInflater.from(con).inflate(R.layout.item_dialog_addorder, null);
        view.setTag(new DialogAddorder(view));
        return view;
    }

    public DialogAddorder(View contentview) {
        this.contentview = contentview;
        this.context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mImageView_add = (ImageView) contentview.findViewById(R.id.mImageView_add);
        mTextView_vd = (TextView) contentview.findViewById(R.id.mTextView_vd);
        mImageView_close = (ImageView) findViewById(R.id.mImageView_close);
        mTextView_ym = (TextView) findViewById(R.id.mTextView_ym);
        mDfCirleCurrBottom = (DfCirleCurrBottom) findViewById(R.id.mDfCirleCurrBottom);
        mTextView_totaldiscount = (TextView) findViewById(R.id.mTextView_totaldiscount);
        mImageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
            }
        });
        mImageView_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal is on the left of the comparison, so a null orderButtonClickable
                // makes the tap do nothing. The same flag picks the button image in set.
                if ("true".equals(mMydeviceinfo.orderButtonClickable)) {
                    item.dismiss();
                    // Sends message code 1 with the device id as payload, after the dialog is
                    // already dismissed.
                    Frame.HANDLES.sentAll("FragmentRefresh", 1, mMydeviceinfo.deviceId);
                }
            }
        });
        mTextView_vd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
                Intent intent = new Intent(context, DevicedetailActivity.class);
                intent.putExtra("deviceid", mMydeviceinfo.deviceId);
                context.startActivity(intent);
            }
        });
    }

    public Dialog item;
    public Mydeviceinfo mMydeviceinfo;

    /**
     * Stores the dialog and device for the listeners, then binds the views. A second call replaces
     * both and installs a new adapter.
     */
    public void set(Dialog item, Mydeviceinfo mMydeviceinfo) {
        this.item = item;
        this.mMydeviceinfo = mMydeviceinfo;
        mDfCirleCurrBottom.setAutoScroll(false);
        mDfCirleCurrBottom.setAdapter(new AdaDevicePopSon(context, mMydeviceinfo.productData));
        if (!TextUtil.isEmpty(mMydeviceinfo.orderButtonClickable) && mMydeviceinfo.orderButtonClickable.equals("true"))
            mImageView_add.setImageResource(R.drawable.addorder);
        else
            mImageView_add.setImageResource(R.drawable.addorder2);
        // A non-empty alertMessage replaces the amount and makes this line a second way into
        // DevicedetailActivity. Otherwise the background is cleared with resource 0 and
        // totalAmount is shown, with no click listener added here.
        if (!TextUtil.isEmpty(mMydeviceinfo.alertMessage)) {
            mTextView_ym.setText(mMydeviceinfo.alertMessage);
            mTextView_ym.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.dismiss();
                    Intent intent = new Intent(context, DevicedetailActivity.class);
                    intent.putExtra("deviceid", mMydeviceinfo.deviceId);
                    context.startActivity(intent);
                }
            });
        } else {

            mTextView_ym.setBackgroundResource(0);
            mTextView_ym.setText(mMydeviceinfo.totalAmount);
        }
        // The discount line is only ever made visible here, never hidden, so when totalDiscount is
        // empty its visibility is whatever the layout set.
        if (!TextUtil.isEmpty(mMydeviceinfo.totalDiscount)) {
            mTextView_totaldiscount.setVisibility(View.VISIBLE);
            mTextView_totaldiscount.setText(mMydeviceinfo.totalDiscount);
        }
    }
}
