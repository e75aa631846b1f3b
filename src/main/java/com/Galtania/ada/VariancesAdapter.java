/*
 * Shows each Variances entry as a plp_variance_textview chip. On every bind the chip's colour and
 * bold state are worked out again from the whole list and the public variance field. Changing that
 * field or any default flag therefore shows on the next refresh of the list.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Galtania.R;
import com.Galtania.bean.Variances;

import java.util.List;

/**
 * Variance chips of one product. The chosen one (productVarianceDefault, or the product's own
 * variance while none is flagged) is shown in green bold text.
 */
public class VariancesAdapter extends BaseAdapter {
    private final Context context;
    private final List<Variances> items;
    /**
     * The product's current variance name.
     */
    public String variance;

    public VariancesAdapter(Context context, List<Variances> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            // Inflating against the parent without attaching keeps the chip's XML layout params.
            itemView = LayoutInflater.from(context).inflate(R.layout.plp_variance_textview, parent, false);
        }
        Variances item = items.get(position);
        TextView itemTextView = (TextView) itemView.findViewById(R.id.itemTextView);
        itemTextView.setText(item.productVariance);
        // A flagged default wins; the name match is used only when no entry is flagged. For
        // example, with A unflagged and B flagged, B is chosen even if variance is "A". With
        // neither flagged and variance "A", A is chosen, and with variance null none is.
        boolean chosen = item.productVarianceDefault || (!anyDefault() && item.productVariance != null && item.productVariance.equals(variance));
        itemTextView.setTextColor(ContextCompat.getColor(context, chosen ? R.color.color_greentitle : R.color.black));
        // The bold flag is set on every bind, so a recycled chip drops the bold of the chip it
        // showed before.
        itemTextView.getPaint().setFakeBoldText(chosen);
        return itemView;
    }

    /**
     * True when at least one entry is flagged; it scans the whole list for each chip that is
     * bound.
     */
    private boolean anyDefault() {
        for (Variances v : items) {
            if (v.productVarianceDefault) {
                return true;
            }
        }
        return false;
    }
}
