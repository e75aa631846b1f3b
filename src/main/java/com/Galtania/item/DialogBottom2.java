/*
 * Binds a three-row bottom dialog to one recommended product. The first row sends message 0, with
 * the product id as a string, to handlers named DevicedetailActivity. The second row opens
 * ShangpindetailActivity for that product, and the third only closes the dialog. Listeners are
 * attached in set and capture its final dialog and product, so the rows do nothing until set runs.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.model.MyproductResult;
import com.mdx.framework.Frame;

public class DialogBottom2 extends BaseItem {

    public TextView mTextView_1;
    public TextView mTextView_2;
    public TextView mTextView_cancel;

    public static View getView(Context con, ViewGroup parent) {
        View view = LayoutInflater.from(con).inflate(R.layout.item_dialog_bottom2, null);
        view.setTag(new DialogBottom2(view));
        return view;
    }

    public DialogBottom2(View contentview) {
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
        mTextView_2 = (TextView) contentview.findViewById(R.id.mTextView_2);
        mTextView_cancel = (TextView) contentview.findViewById(R.id.mTextView_cancel);
    }

    public void set(final Dialog item, final MyproductResult.RecommendProductListDataBean son) {
        mTextView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
                // The "" + prefix turns productId into its string form, the same form used for the
                // productId extra below.
                Frame.HANDLES.sentAll("DevicedetailActivity", 0, "" + son.productId);
            }
        });
        mTextView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
                // The dialog is dismissed first, then the activity is started from the holder's
                // context with productId as a String extra.
                Intent intent = new Intent(context, ShangpindetailActivity.class);
                intent.putExtra("productId", "" + son.productId);
                context.startActivity(intent);
            }
        });
        mTextView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.dismiss();
            }
        });
    }
}
