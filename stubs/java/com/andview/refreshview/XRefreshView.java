// Stand-in for the XRefreshView library's com.andview.refreshview.XRefreshView, built on the support library's SwipeRefreshLayout.
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull-to-refresh around one list: a pull calls onRelease(1) then onRefresh; scrolling the list to
 * its last row calls onLoadMore(false) while load-more is enabled. Each lasts until stopRefresh or
 * stopLoadMore.
 */
public class XRefreshView extends SwipeRefreshLayout {
    /** True from the start of a refresh until stopRefresh. */
    public boolean mPullRefreshing;
    private boolean pullLoadEnable;
    private boolean loadingMore;
    private long lastRefreshTime;
    private SimpleXRefreshListener listener;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            listener.onRelease(1f);
            startRefresh();
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        if (pullLoadEnable && !loadingMore && !mPullRefreshing && total > 0 && first + visible >= total) {
                            loadingMore = true;
                            listener.onLoadMore(false);
                        }
                    }
                });
            }
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setRefreshing(true);
        listener.onRefresh();
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /** When the last refresh ended, in epoch milliseconds. */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /** With true, a refresh starts once the view is attached. */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(this::startRefresh);
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            lastRefreshTime = System.currentTimeMillis();
        }
        mPullRefreshing = false;
        setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        /** silence: whether the load happens without showing the footer; always false here. */
        public void onLoadMore(boolean silence) {
        }

        /** direction: positive for a pull down. */
        public void onRelease(float direction) {
        }
    }
}
