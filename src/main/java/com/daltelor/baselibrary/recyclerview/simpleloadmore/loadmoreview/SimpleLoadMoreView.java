/*
 * Builds the load-more footer row by inflating base_load_more into itself, then shows the spinner
 * and state text that match the loading and no-more flags passed to update.
 */
package com.daltelor.baselibrary.recyclerview.simpleloadmore.loadmoreview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltelor.baselibrary.R;

/**
 * The load-more footer row: a spinner while loading and a line of text for the state.
 */
public class SimpleLoadMoreView extends FrameLayout {
    private final ProgressBar mProgressBar;
    private final TextView mTvState;

    public SimpleLoadMoreView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.base_load_more, this);
        mProgressBar = findViewById(R.id.base_pb_load_more);
        mTvState = findViewById(R.id.base_tv_load_more);
        // Starts idle, with the spinner hidden and the idle text shown, until the first update
        // call.
        update(false, false);
    }

    public void update(boolean loading, boolean noMore) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Loading wins over noMore: update(true, true) shows the loading text, and the no-more
        // text appears only once loading is false.
        mTvState.setText(loading ? R.string.base_load_more_loading
                : noMore ? R.string.base_load_more_no_more : R.string.base_load_more_idle);
    }
}
