/*
 * Connects QuestionnaireActivity's annotated fields and click handler to views under the given
 * root, and undoes that in unbind. The constructor fills the two toolbar fields and routes taps on
 * the back container to onViewClicked. unbind nulls the fields, removes the listener and clears
 * the target, so the binder cannot be reused.
 */
package com.daltelor.communityedu.module.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class QuestionnaireActivity_ViewBinding<T extends QuestionnaireActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable view so unbind can detach its listener.
   */
  private View view2131296479;

  @UiThread
  public QuestionnaireActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so layout
    // and fields must match.
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
    view2131296479 = view;
    // The debouncing listener filters rapid repeated taps before calling onViewClicked.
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
    // The first unbind nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvToolbarBack = null;
    target.mTvToolbarTitle = null;

    view2131296479.setOnClickListener(null);
    view2131296479 = null;

    this.target = null;
  }
}
