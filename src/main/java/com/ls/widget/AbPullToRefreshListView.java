/*
 * Adds a tappable footer to the pull-down list, and the footer text shows the load-more state.
 * Both refreshes and bottom loads go through AbHttpQueue.downloadBeforeClean, which first drops
 * any request still waiting. The caller wires the two requests with setRefreshItem and
 * setScrollItem before the list is used.
 */
package com.ls.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ls.framework.AbHttpItem;
import com.ls.framework.AbHttpQueue;
import com.pelvivel.app.R;

/**
 * Pull-to-refresh list that also loads more: a refresh queues the refresh item and scrolling to
 * the bottom (or tapping the footer) queues the scroll item on AbHttpQueue. The items' update()
 * ends with onRefreshComplete() / onScrollComplete(1 rows added, 0 none).
 */
public class AbPullToRefreshListView extends PullToRefreshListView {
	private TextView footerView;
	private AbHttpItem refreshItem;
	private AbHttpItem scrollItem;
	/**
	 * Set when a scroll item is queued and cleared only in onScrollComplete. Until that call,
	 * further bottom loads are refused.
	 */
	private boolean loading;

	public AbPullToRefreshListView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12dp in pixels: with density 2.0 this gives 24px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(pad, pad, pad, pad);
		footerView.setText(R.string.ls_load_more);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer is added as not selectable, so list item clicks skip it, but its own click
		// listener still calls loadMore.
		addFooterView(footerView, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The footer counts in getCount, so last visible == count - 1 means the footer is
				// on screen. This only fires once scrolling has stopped.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setRefreshItem(AbHttpItem refreshItem) {
		this.refreshItem = refreshItem;
	}

	public void setScrollItem(AbHttpItem scrollItem) {
		this.scrollItem = scrollItem;
	}

	/** Refreshes as if the list had been pulled down. */
	public void autoRefreshSelf() {
		startRefresh();
	}

	@Override
	protected void onRefresh() {
		if (refreshItem != null) {
			// downloadBeforeClean clears items still queued, so a scroll load waiting behind it is
			// discarded.
			AbHttpQueue.getInstance().downloadBeforeClean(refreshItem);
		}
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		footerView.setText(R.string.ls_load_more);
	}

	public void onScrollComplete(int added) {
		loading = false;
		// Rows added restores "load more"; 0 or fewer shows "no more".
		footerView.setText(added > 0 ? R.string.ls_load_more : R.string.ls_no_more);
		notifyAdapter();
	}

	private void loadMore() {
		// Refused while a load is pending or a refresh is running, so a tap and a scroll stop
		// together queue only one request.
		if (scrollItem != null && !loading && !isRefreshing()) {
			loading = true;
			footerView.setText(R.string.ls_loading);
			AbHttpQueue.getInstance().downloadBeforeClean(scrollItem);
		}
	}
}
