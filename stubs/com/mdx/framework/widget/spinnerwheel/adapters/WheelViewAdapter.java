// Stand-in for the com.mdx.framework framework (not served by any registry): what a WheelVerticalView shows.
package com.mdx.framework.widget.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index; convertView, when not null, is an earlier view of this adapter to reuse. */
    View getItem(int index, View convertView, ViewGroup parent);
}
