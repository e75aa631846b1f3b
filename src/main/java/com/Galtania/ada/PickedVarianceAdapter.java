/*
 * Lists product variances as single text rows. The default variance is drawn in green fake-bold
 * text and all others in black at normal weight.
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
import com.Galtania.bean.MyProductionInfoPLP;

import java.util.List;

public class PickedVarianceAdapter extends BaseAdapter {
    private final List<MyProductionInfoPLP.Variance> items;
    private final Context context;
    /**
     * Starts at -1 and is not read or changed by any code in this class.
     */
    private int selectedPosition = -1;

    public PickedVarianceAdapter(Context context, List<MyProductionInfoPLP.Variance> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        // When a row is new, it is inflated with parent and attachToRoot false so the parent's
        // layout params apply. Otherwise the recycled view is reused and only its text and style
        // change.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.plp_variance_textview, parent, false);
        }
        MyProductionInfoPLP.Variance item = items.get(position);
        TextView itemTextView = (TextView) itemView.findViewById(R.id.itemTextView);
        itemTextView.setText(item.varianceName);
        // A value of 1 marks the default variance. isDefault must not be null, since intValue is
        // called on it. Both branches set colour and boldness so a recycled row never keeps the
        // previous item's style.
        if (item.isDefault.intValue() == 1) {
            // Set style for default variances
            itemTextView.setTextColor(ContextCompat.getColor(context, R.color.color_greentitle));
            itemTextView.getPaint().setFakeBoldText(true); // Make it bold
        } else {
            // Set style for non-default variances
            itemTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
            itemTextView.getPaint().setFakeBoldText(false); // Normal text
        }

        return itemView;
    }
}
