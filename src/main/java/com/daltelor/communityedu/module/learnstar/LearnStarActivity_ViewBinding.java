/*
 * Wires LearnStarActivity's toolbar views and its back-button click when constructed, and undoes
 * all of it in unbind, which may succeed only once per instance.
 */
package com.daltelor.communityedu.module.learnstar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class LearnStarActivity_ViewBinding<T extends LearnStarActivity> implements Unbinder {
  protected T target;

  private View flToolbarBack;

  @UiThread
  public LearnStarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // The container view is kept in a field so that unbind can later remove its click listener.
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
    flToolbarBack = view;
    // Clicks pass through a debouncing listener before they reach onViewClicked.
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
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvToolbarBack = null;
    target.mTvToolbarTitle = null;

    flToolbarBack.setOnClickListener(null);
    flToolbarBack = null;

    this.target = null;
  }
}
