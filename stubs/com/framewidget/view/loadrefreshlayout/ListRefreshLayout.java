// Stand-in for the com.framewidget framework (not served by any registry): swipe refresh that also asks for more at the end of its list.
package com.framewidget.view.loadrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.framewidget.view.loadrefreshlayout.base.OnLoadListener;

/**
 * Pull-down refresh as SwipeRefreshLayout. When its list is scrolled down to its end, or pulled up
 * at its end, while loading is enabled and neither a refresh nor a load runs, it sets loading and calls
 * onLoad; the listener clears loading when its page arrives.
 */
public class ListRefreshLayout extends SwipeRefreshLayout {

    private OnLoadListener onLoadListener;
    private boolean loadEnable = true;
    private boolean loading;
    private float downY;
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View target = target();
                    if (target != null && target.canScrollVertically(-1) && isAtEnd()) {
                        startLoad();
                    }
                }
            };

    public ListRefreshLayout(Context context) {
        this(context, null);
    }

    public ListRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY - ev.getY() > touchSlop && isAtEnd()) {
                    startLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ImageView)) {
                return child;
            }
        }
        return null;
    }

    private boolean isAtEnd() {
        View target = target();
        return target != null && !target.canScrollVertically(1);
    }

    private void startLoad() {
        if (onLoadListener == null || !loadEnable || loading || isRefreshing()) {
            return;
        }
        loading = true;
        onLoadListener.onLoad();
    }
}
