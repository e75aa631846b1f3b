// Stand-in for the com.ab framework (not served by any registry): list that loads its own pages, with pull-down refresh and load-more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ab.util.HttpResponseListener;
import com.ab.util.HttpResponseListenerSon;
import com.ab.util.HttpUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.mdx.framework.adapter.MAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * setGetApiLoadParams names the address; the list then fetches page 1 through HttpUtil.loadUrl,
 * adding "page" and "itemPerPage" to the given parameters. Each reply goes to the
 * AbOnListViewListener, whose adapter becomes the list's adapter on page 1 and is appended to it on
 * later pages. Pulling the list down past its top reloads page 1; reaching its end loads the next
 * page until a page holds fewer than pageSize items. The pull header is the list's one header view,
 * at position 0.
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

    private static final float RESISTANCE = 0.5f;

    private AbListViewHeader headerView;
    private AbListViewFooter footerView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private AbOnListViewListener abOnListViewListener;
    private MAdapter mAdapter;
    private String url;
    private Object[] keyValues = new Object[0];
    private int pageSize = 20;
    private int gridCount = 1;
    private int currentPage = 1;
    private boolean hasMore;
    private boolean loading;
    private int generation;
    private float lastY = -1;

    public AbPullListView(Context context) {
        super(context);
        init();
    }

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        headerView = new AbListViewHeader(getContext());
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);
        footerView = new AbListViewFooter(getContext());
        footerView.setVisibility(GONE);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        abOnListViewListener = listener;
    }

    /**
     * Sets the address and its key/value parameters, then loads page 1 in the background.
     */
    public void setGetApiLoadParams(String url, Object... keyValues) {
        this.url = url;
        this.keyValues = keyValues == null ? new Object[0] : keyValues;
        pullLoad();
    }

    /**
     * Reloads from page 1.
     */
    public void pullLoad() {
        if (url != null) {
            load(1);
        }
    }

    public MAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Items a full page holds; Integer.MAX_VALUE makes the first page the only one.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Items each adapter row holds, to count the items of a page from its rows.
     */
    public void setGridCount(int gridCount) {
        this.gridCount = Math.max(1, gridCount);
    }

    /**
     * false removes the pull header, so positions start at the first item.
     */
    public void setPullRefreshEnable(boolean enable) {
        if (enable == pullRefreshEnable) {
            return;
        }
        pullRefreshEnable = enable;
        if (enable) {
            addHeaderView(headerView, null, false);
        } else {
            removeHeaderView(headerView);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable == pullLoadEnable) {
            return;
        }
        pullLoadEnable = enable;
        if (enable) {
            addFooterView(footerView, null, false);
        } else {
            removeFooterView(footerView);
        }
    }

    private void load(final int page) {
        final int gen = ++generation;
        loading = true;
        if (page > 1) {
            footerView.setVisibility(VISIBLE);
            footerView.setState(AbListViewFooter.STATE_LOADING);
        }
        List<Object> args = new ArrayList<Object>(Arrays.asList(keyValues));
        args.add("page");
        args.add(String.valueOf(page));
        args.add("itemPerPage");
        args.add(String.valueOf(pageSize));
        HttpResponseListenerSon son = new HttpResponseListenerSon() {
            @Override
            public void onSuccess(String methodName, String content) {
                if (gen == generation) {
                    showPage(page, content);
                }
            }

            @Override
            public void onFail(String methodName, String message) {
                if (gen == generation && page > 1) {
                    hasMore = false;
                }
            }

            @Override
            public void onFail2(String methodName, String message) {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error, String methodName) {
            }

            @Override
            public void onFinish() {
                if (gen == generation) {
                    loading = false;
                    headerRefreshFinish();
                    updateFooter();
                }
            }
        };
        try {
            HttpUtil.loadUrl(getContext(), url,
                    new HttpResponseListener(getContext(), son, url, false, page == 1), args.toArray());
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void showPage(int page, String content) {
        if (abOnListViewListener == null) {
            return;
        }
        MAdapter adapter = abOnListViewListener.onSuccess(url, content);
        if (adapter == null) {
            hasMore = false;
            return;
        }
        if (page == 1 || mAdapter == null) {
            mAdapter = adapter;
            setAdapter(adapter);
        } else {
            mAdapter.AddAll(adapter.getList());
        }
        currentPage = page;
        hasMore = (long) adapter.getCount() * gridCount >= pageSize;
    }

    private void updateFooter() {
        if (!pullLoadEnable || mAdapter == null) {
            footerView.setVisibility(GONE);
            return;
        }
        footerView.setVisibility(VISIBLE);
        footerView.setState(hasMore ? AbListViewFooter.STATE_NORMAL : AbListViewFooter.STATE_NO_MORE);
    }

    private void headerRefreshFinish() {
        setHeaderHeight(0);
        headerView.setState(AbListViewHeader.STATE_NORMAL);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnable || url == null || headerView.getState() == AbListViewHeader.STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || dy > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (dy * RESISTANCE));
                    headerView.setState(getHeaderHeight() >= headerView.getHeaderHeight()
                            ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (getHeaderHeight() >= headerView.getHeaderHeight()) {
                    setHeaderHeight(headerView.getHeaderHeight());
                    headerView.setState(AbListViewHeader.STATE_REFRESHING);
                    load(1);
                } else if (getHeaderHeight() > 0) {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnable && hasMore && !loading && url != null && mAdapter != null
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load(currentPage + 1);
        }
    }
}
