// Stand-in for the com.ab framework (not served by any registry): pull-down refresh and pull-up load-more around one scrollable child.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds the one child given in the layout between a header and a footer. Pulling the child down
 * past its top shows the header and, once released fully shown, calls onHeaderRefresh; pulling it
 * up past its end does the same with the footer and onFooterLoad. The listener ends either state
 * with onHeaderRefreshFinish or onFooterLoadFinish.
 */
public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final float RESISTANCE = 0.4f;

    private AbListViewHeader headerView;
    private AbListViewFooter footerView;
    private View contentView;
    private int headerHeight;
    private int footerHeight;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loading;
    private int pullState = PULL_NONE;
    private float lastY;
    private float downY;
    private final int touchSlop;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterLoadListener onFooterLoadListener;

    public AbPullToRefreshView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        headerView = new AbListViewHeader(getContext());
        headerHeight = headerView.getHeaderHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        addView(headerView, lp);
        footerView = new AbListViewFooter(getContext());
        footerHeight = footerView.getFooterHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            contentView = getChildAt(1);
            // The child fills this view, so the footer starts just below the visible area.
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            lp.weight = 0;
            contentView.setLayoutParams(lp);
        }
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        onFooterLoadListener = listener;
    }

    /**
     * false turns the pull-up footer off.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void onHeaderRefreshFinish() {
        refreshing = false;
        setHeaderTopMargin(-headerHeight);
        headerView.setState(AbListViewHeader.STATE_NORMAL);
    }

    public void onFooterLoadFinish() {
        loading = false;
        setHeaderTopMargin(-headerHeight);
        footerView.setState(AbListViewFooter.STATE_NORMAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = y;
            lastY = y;
            pullState = PULL_NONE;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && pullState == PULL_NONE) {
            decidePull(y);
        }
        return pullState != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                pullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullState == PULL_NONE) {
                    decidePull(y);
                    return true;
                }
                int top = getHeaderTopMargin() + (int) ((y - lastY) * RESISTANCE);
                lastY = y;
                if (pullState == PULL_DOWN) {
                    top = Math.max(-headerHeight, top);
                    setHeaderTopMargin(top);
                    headerView.setState(top >= 0 ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
                } else {
                    top = Math.min(-headerHeight, top);
                    setHeaderTopMargin(top);
                    footerView.setState(top <= -headerHeight - footerHeight
                            ? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int margin = getHeaderTopMargin();
                if (pullState == PULL_DOWN) {
                    if (margin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullState == PULL_UP) {
                    if (margin <= -headerHeight - footerHeight) {
                        footerLoading();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                pullState = PULL_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a pull once the finger moved past the touch slop toward an edge the child cannot
     * scroll beyond.
     */
    private void decidePull(float y) {
        float dy = y - downY;
        if (Math.abs(dy) < touchSlop || refreshing || loading) {
            return;
        }
        if (dy > 0 && onHeaderRefreshListener != null
                && (contentView == null || !contentView.canScrollVertically(-1))) {
            pullState = PULL_DOWN;
        } else if (dy < 0 && loadMoreEnable && onFooterLoadListener != null
                && (contentView == null || !contentView.canScrollVertically(1))) {
            pullState = PULL_UP;
        }
        lastY = y;
    }

    private void headerRefreshing() {
        refreshing = true;
        setHeaderTopMargin(0);
        headerView.setState(AbListViewHeader.STATE_REFRESHING);
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerLoading() {
        loading = true;
        setHeaderTopMargin(-headerHeight - footerHeight);
        footerView.setState(AbListViewFooter.STATE_LOADING);
        if (onFooterLoadListener != null) {
            onFooterLoadListener.onFooterLoad(this);
        }
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams(lp);
    }
}
