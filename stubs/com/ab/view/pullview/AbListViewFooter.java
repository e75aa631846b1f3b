// Stand-in for the com.ab framework (not served by any registry): load-more footer of the pull views.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_NO_MORE = 3;

    private final ProgressBar progressBar;
    private final TextView tipsTextView;
    private final int contentHeight;
    private int state = -1;

    public AbListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        contentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(contentHeight);
        progressBar = new ProgressBar(context);
        int size = contentHeight / 2;
        addView(progressBar, new LayoutParams(size, size));
        tipsTextView = new TextView(context);
        tipsTextView.setPadding(size / 3, 0, 0, 0);
        addView(tipsTextView);
        setState(STATE_NORMAL);
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    int getFooterHeight() {
        return contentHeight;
    }

    void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            tipsTextView.setText("Release to load more");
        } else if (state == STATE_LOADING) {
            tipsTextView.setText("Loading...");
        } else if (state == STATE_NO_MORE) {
            tipsTextView.setText("No more data");
        } else {
            tipsTextView.setText("Pull up to load more");
        }
    }
}
