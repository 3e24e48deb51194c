package com.daltelor.baselibrary.coordinary;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into states: the 2-argument callback fires when the state changes,
 * the 3-argument one on every offset change (AppBarLayout reports the offset on every layout, so an
 * unchanged offset is not passed on: a callback that touches the views would otherwise relayout
 * without end).
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State mCurrentState = State.IDLE;
    private int mLastOffset = Integer.MIN_VALUE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
        if (verticalOffset != mLastOffset) {
            mLastOffset = verticalOffset;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}
