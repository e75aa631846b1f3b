// Stand-in for the com.mdx.framework framework (not served by any registry): activity with a title bar over a content container.
package com.mdx.framework.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mdx.framework.widget.ActionBar;

/**
 * The content view is framed: the given layout fills the window, the action bar sits on top and
 * defautltContainer below it. A swipe from the left edge closes the screen unless disabled.
 */
public class MActivityActionbar extends MActivity {
    /** Fixed, so the fragment manager finds the container again when the activity is recreated. */
    public static final int CONTAINER_ID = android.R.id.widget_frame;

    public ActionBar actionbar;
    public FrameLayout defautltContainer;

    private boolean swipeBackEnable = true;
    private float downX, downY;
    private boolean edgeDown;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (actionbar == null) {
            setContentView(new FrameLayout(this));
        }
        actionBarInit();
    }

    /**
     * Places the container under the action bar. Runs after create().
     */
    protected void actionBarInit() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) defautltContainer.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, actionbar.getId());
        defautltContainer.setLayoutParams(lp);
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout content = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, content, true);
        setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        RelativeLayout root = new RelativeLayout(this);
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionbar = new ActionBar(this);
        actionbar.setId(View.generateViewId());
        RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ap.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(actionbar, ap);
        defautltContainer = new FrameLayout(this);
        defautltContainer.setId(CONTAINER_ID);
        root.addView(defautltContainer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    edgeDown = downX < 20 * density;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (edgeDown && dx > getWindow().getDecorView().getWidth() / 3f
                            && dx > 2 * Math.abs(ev.getY() - downY)) {
                        edgeDown = false;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        finish();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    edgeDown = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
