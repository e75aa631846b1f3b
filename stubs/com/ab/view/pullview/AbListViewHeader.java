// Stand-in for the com.ab framework (not served by any registry): pull-down header of the pull views.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A row with a spinner and a state text, anchored to the bottom of this view so a partly pulled
 * header shows its lower part.
 */
public class AbListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final ProgressBar progressBar;
    private final TextView tipsTextView;
    private final int contentHeight;
    private int state = -1;

    public AbListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        contentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int size = contentHeight / 2;
        row.addView(progressBar, new LayoutParams(size, size));
        tipsTextView = new TextView(context);
        tipsTextView.setPadding(size / 3, 0, 0, 0);
        row.addView(tipsTextView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        setState(STATE_NORMAL);
    }

    /**
     * A list measures its rows unspecified where their height is 0: the header keeps the height it is
     * given, 0 until pulled.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && getLayoutParams() != null && getLayoutParams().height >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    int getHeaderHeight() {
        return contentHeight;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            tipsTextView.setText("Release to refresh");
        } else if (state == STATE_REFRESHING) {
            tipsTextView.setText("Refreshing...");
        } else {
            tipsTextView.setText("Pull down to refresh");
        }
    }
}
