/*
 * Header states move DONE → PULL → RELEASE → REFRESHING → DONE. setState sets the text, the
 * spinner and, for DONE and REFRESHING, the header padding. The header is hidden by a top padding
 * of minus its measured height. During a drag, onTouchEvent slides it in by the pull distance, and
 * lifting the finger in RELEASE starts the refresh. onRefreshComplete, or startRefresh for a
 * refresh started from code, moves the state on.
 */
package com.ls.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvivel.app.R;

/**
 * ListView with a pull-down header: pulling the top of the list past the header's height and
 * releasing starts a refresh (OnRefreshListener.onRefresh); onRefreshComplete hides the header
 * and redraws the rows from the adapter's data.
 */
public class PullToRefreshListView extends ListView {
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private LinearLayout headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private int headerHeight;
	private int state = DONE;
	/**
	 * -1 means no pull is in progress. A start point is recorded only while the first row, the
	 * header, is visible.
	 */
	private float startY = -1;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerText = new TextView(context);
		headerText.setPadding(pad, pad, pad, pad);
		headerView.addView(headerProgress);
		headerView.addView(headerText);
		// measure(0, 0) uses UNSPECIFIED for both sides, giving the header's natural height before
		// layout. That height is the offset that hides it.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// DONE is set before addHeaderView so the header starts hidden at padding -headerHeight.
		setState(DONE);
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		setState(DONE);
		// The adapter is notified so rows reflect data changed during the refresh.
		notifyAdapter();
	}

	/** Shows the refreshing header and refreshes, as a completed pull does. */
	protected void startRefresh() {
		// Scrolls to the top so the header, now at zero padding, is on screen.
		setSelection(0);
		setState(REFRESHING);
		onRefresh();
	}

	protected void onRefresh() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	protected boolean isRefreshing() {
		return state == REFRESHING;
	}

	protected void notifyAdapter() {
		ListAdapter adapter = getAdapter();
		// addHeaderView wraps the adapter in HeaderViewListAdapter, so it is unwrapped to reach
		// the BaseAdapter. Other adapter types are not notified.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 when the list is scrolled down, so a drag that starts mid-list doesn't pull.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, moves go straight to the list and leave the header unchanged.
			if (state == REFRESHING) {
				break;
			}
			// If the list reaches the top during the same drag, pulling starts from that point.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0) {
				// The finger distance is halved. With headerHeight 80px, moving 200px gives pull
				// 100, so RELEASE with padding 20. Moving 100px gives pull 50, so PULL with
				// padding -30.
				int pull = (int) ((ev.getY() - startY) / 2);
				if (pull > 0) {
					setState(pull >= headerHeight ? RELEASE : PULL);
					headerView.setPadding(0, pull - headerHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// UP and CANCEL both end the gesture, so a cancelled touch in RELEASE also starts a
			// refresh.
			startY = -1;
			if (state == RELEASE) {
				setState(REFRESHING);
				onRefresh();
			} else if (state == PULL) {
				setState(DONE);
			}
			break;
		}
		// Every event also goes to ListView, so the list still scrolls and its result is returned.
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		// The spinner is visible only in REFRESHING.
		headerProgress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
		switch (newState) {
		case DONE:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerText.setText(R.string.ls_pull_to_refresh);
			break;
		// PULL leaves the padding alone, because onTouchEvent sets it right after this call.
		case PULL:
			headerText.setText(R.string.ls_pull_to_refresh);
			break;
		case RELEASE:
			headerText.setText(R.string.ls_release_to_refresh);
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerText.setText(R.string.ls_refreshing);
			break;
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
