// Stand-in for the com.framewidget framework (not served by any registry): staggered two-column list.
package com.framewidget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls the item views of its adapter in two columns, each item going to the column that is
 * shorter so far. The views follow the adapter's data changes; getAdapter returns the adapter as
 * given.
 */
public class MultiColumnListView extends ScrollView {

    private static final int COLUMNS = 2;

    private final LinearLayout[] columns = new LinearLayout[COLUMNS];
    private final List<View> itemViews = new ArrayList<View>();
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };
    private final Runnable fillTask = new Runnable() {
        @Override
        public void run() {
            fill();
        }
    };

    public MultiColumnListView(Context context) {
        super(context);
        init();
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFillViewport(true);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMNS; i++) {
            columns[i] = new LinearLayout(getContext());
            columns[i].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        itemViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            removeCallbacks(fillTask);
            post(fillTask);
        }
    }

    /**
     * Lays the adapter's items out again, reusing the view each position had before.
     */
    private void fill() {
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        int count = adapter == null ? 0 : adapter.getCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int columnWidth = width > 0 ? width / COLUMNS : 0;
        int[] heights = new int[COLUMNS];
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            int target = 0;
            for (int c = 1; c < COLUMNS; c++) {
                if (heights[c] < heights[target]) {
                    target = c;
                }
            }
            View convert = i < itemViews.size() ? itemViews.get(i) : null;
            View view = adapter.getView(i, convert, columns[target]);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            columns[target].addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (columnWidth > 0) {
                view.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[target] += view.getMeasuredHeight();
            } else {
                heights[target] += 1;
            }
            views.add(view);
        }
        itemViews.clear();
        itemViews.addAll(views);
    }
}
