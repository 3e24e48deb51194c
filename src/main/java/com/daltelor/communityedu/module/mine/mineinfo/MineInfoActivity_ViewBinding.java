/*
 * Connects MineInfoActivity to its layout. The constructor looks up the three toolbar views into
 * the activity's fields and routes clicks on both toolbar frames to onViewClicked. unbind undoes
 * each of those steps, so the activity no longer holds the views or their listeners.
 */
package com.daltelor.communityedu.module.mine.mineinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class MineInfoActivity_ViewBinding<T extends MineInfoActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable frames are kept only so that unbind can remove their listeners.
     */
    private View view2131296479;

    private View view2131296481;

    @UiThread
    public MineInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // the view has another type.
        target.mImgToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mImgToolbarBack'", ImageView.class);
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        target.mTvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'mTvToolbarRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
        view2131296479 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_toolbar_right, "method 'onViewClicked'");
        view2131296481 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgToolbarBack = null;
        target.mTvToolbarTitle = null;
        target.mTvToolbarRight = null;

        // The listeners are removed from the views themselves, because those views can outlive
        // this binding.
        view2131296479.setOnClickListener(null);
        view2131296479 = null;
        view2131296481.setOnClickListener(null);
        view2131296481 = null;

        this.target = null;
    }
}
