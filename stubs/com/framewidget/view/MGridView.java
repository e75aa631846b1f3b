// Stand-in for the com.framewidget framework (not served by any registry): grid view that measures all its rows.
package com.framewidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * As tall as all its rows, so it can sit inside a ScrollView.
 */
public class MGridView extends GridView {

    public MGridView(Context context) {
        super(context);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
