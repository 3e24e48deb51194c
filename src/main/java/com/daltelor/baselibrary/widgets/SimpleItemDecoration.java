/*
 * Reserves mHeight pixels below each row in getItemOffsets and paints that strip in the divider
 * colour in onDraw, so the line sits in the gap left under each row.
 */
package com.daltelor.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltelor.baselibrary.R;

/**
 * A thin divider line below every row.
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public SimpleItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.base_divider));
        // About one dp in pixels, never under 1: density 2.75 gives 3 px, and density 0.4 would
        // round to 0 and is raised to 1.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each row's bottom edge is the top of its reserved gap, so the rectangle fills
            // exactly that gap.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
