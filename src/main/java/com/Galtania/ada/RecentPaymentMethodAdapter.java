/*
 * Shows recent Braintree Drop-in payment results, one row per DropInResult. Each row takes its
 * icon and label from the result's payment method type and its text from getPaymentDescription.
 * getItem returns the payment method nonce string rather than the result object, so a caller
 * reading the selected item gets the nonce directly. Rows are recycled through a ViewHolder stored
 * in the view tag.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.braintreepayments.api.DropInResult;

import java.util.List;
import java.util.Objects;

public class RecentPaymentMethodAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context mContext;
    public List<DropInResult> dropInResults;

    public RecentPaymentMethodAdapter(Context mContext, List<DropInResult> dropInResults) {
        this.mContext = mContext;
        this.dropInResults = dropInResults;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dropInResults.size();
    }

    @Override
    public Object getItem(int position) {
        return dropInResults.get(position).getPaymentMethodNonce().getString();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The holder is a field rather than a local, so it refers to the holder of whichever row was
     * bound last. getView reassigns it before each use.
     */
    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_recent_payment_method, null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.card_layout);
            holder.paymentType = convertView.findViewById(R.id.paymentImage);
            holder.name = convertView.findViewById(R.id.name);
            holder.number = convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (RecentPaymentMethodAdapter.ViewHolder) convertView.getTag();
        }

        DropInResult dropInResult = dropInResults.get(position);
        // requireNonNull throws NullPointerException when the result has no payment method type.
        // The type's getDrawable gives the icon resource id, and its enum name becomes the label
        // text.
        holder.paymentType.setBackgroundResource(Objects.requireNonNull(dropInResult.getPaymentMethodType()).getDrawable());
        holder.name.setText(dropInResult.getPaymentMethodType().name());
        holder.number.setText(dropInResult.getPaymentDescription());

        return convertView;
    }

    static class ViewHolder {
        public LinearLayout layout;
        public ImageView paymentType;
        public TextView name;
        public TextView number;
    }

}
