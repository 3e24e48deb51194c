/*
 * Connects LearnNewsActivity's toolbar title, back icon and back frame to their views in the given
 * source, and routes clicks on the back frame to onViewClicked through a debouncing listener.
 * unbind() reverses this: it nulls the three fields, detaches the click listener and drops the
 * target. A second call to unbind() throws IllegalStateException.
 */
package com.daltelor.communityedu.module.learnnews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class LearnNewsActivity_ViewBinding<T extends LearnNewsActivity> implements Unbinder {
  protected T target;

  private View view2131296479;

  @UiThread
  public LearnNewsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing required view fails with an exception that quotes the given field description.
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    // The back frame is looked up once and kept in view2131296479, so that unbind() can later
    // remove its click listener.
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "field 'mFlToolbarBack' and method 'onViewClicked'");
    target.mFlToolbarBack = Utils.castView(view, R.id.fl_toolbar_back, "field 'mFlToolbarBack'", FrameLayout.class);
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvToolbarTitle = null;
    target.mIvToolbarBack = null;
    target.mFlToolbarBack = null;

    view2131296479.setOnClickListener(null);
    view2131296479 = null;

    this.target = null;
  }
}
