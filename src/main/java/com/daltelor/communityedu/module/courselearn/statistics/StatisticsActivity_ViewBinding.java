/*
 * Binds StatisticsActivity's toolbar views and its back click. The constructor looks up the two
 * required views and the fl_toolbar_back container in the source view, then wires a debounced
 * listener that calls onViewClicked. unbind clears these references and the listener, so the
 * activity is no longer held after teardown; it may run only once.
 */
package com.daltelor.communityedu.module.courselearn.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class StatisticsActivity_ViewBinding<T extends StatisticsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View flToolbarBackView;

  @UiThread
  public StatisticsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field from the quoted text.
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
    flToolbarBackView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a rapid
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvToolbarBack = null;
    target.mTvToolbarTitle = null;

    flToolbarBackView.setOnClickListener(null);
    flToolbarBackView = null;

    this.target = null;
  }
}
