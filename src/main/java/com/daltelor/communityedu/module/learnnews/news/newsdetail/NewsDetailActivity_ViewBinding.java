/*
 * Connects NewsDetailActivity to its layout. The constructor finds the required views by id,
 * stores them in the activity's fields, and routes clicks on R.id.fl_toolbar_back to
 * onViewClicked. unbind reverses all of it.
 */
package com.daltelor.communityedu.module.learnnews.news.newsdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class NewsDetailActivity_ViewBinding<T extends NewsDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131296479;

  @UiThread
  public NewsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
    view2131296479 = view;
    // The debouncing listener filters rapid repeated taps before calling doClick, so a burst of
    // taps does not call finish repeatedly.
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
    // A second unbind throws, because target is cleared to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvToolbarBack = null;
    target.mTvToolbarTitle = null;

    view2131296479.setOnClickListener(null);
    view2131296479 = null;

    this.target = null;
  }
}
