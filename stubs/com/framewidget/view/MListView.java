// Stand-in for the com.framewidget framework (not served by any registry): list view that measures all its rows.
package com.framewidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * As tall as all its rows, so it can sit inside a ScrollView.
 */
public class MListView extends ListView {

    public MListView(Context context) {
        super(context);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
