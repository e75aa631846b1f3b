/*
 * Lists PaymentType entries in the layout_recent_payment_method row, showing each type's image as
 * the icon's background resource next to its name. Child views are looked up again on every bind,
 * since no holder is kept.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.PaymentType;

import java.util.List;

/**
 * Payment types (card, PayPal) in the payment method row layout: the type's image and name.
 */
public class PaymentMethodAdapter extends BaseAdapter {

    Context mContext;
    List<PaymentType> paymentTypes;

    public PaymentMethodAdapter(Context mContext, List<PaymentType> paymentTypes) {
        this.mContext = mContext;
        this.paymentTypes = paymentTypes;
    }

    @Override
    public int getCount() {
        // paymentTypes must not be null; an empty list shows no rows.
        return paymentTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_recent_payment_method, null);
            // The row layout's number field is hidden once, when the row is inflated; nothing here
            // shows it again, so recycled rows keep it hidden.
            convertView.findViewById(R.id.number).setVisibility(View.GONE);
        }
        PaymentType paymentType = paymentTypes.get(position);
        ((ImageView) convertView.findViewById(R.id.paymentImage)).setBackgroundResource(paymentType.paymentImage);
        ((TextView) convertView.findViewById(R.id.name)).setText(paymentType.paymentName);
        return convertView;
    }
}
