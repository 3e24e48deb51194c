/*
 * Wires SurveyResultActivity's toolbar. The constructor looks up the back icon and the title by
 * id, stores them in the activity's fields, and puts a debounced click listener on the back frame
 * that calls onViewClicked. unbind reverses this by clearing the fields, the listener and the
 * target, and it may be called only once.
 */
package com.daltelor.communityedu.module.questionnaire.surveyresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class SurveyResultActivity_ViewBinding<T extends SurveyResultActivity> implements Unbinder {
  protected T target;

  private View flToolbarBack;

  @UiThread
  public SurveyResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // Required lookups throw if the layout lacks the id, and the description string names the
    // field or method in the error.
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
    flToolbarBack = view;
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
    // The target is nulled at the end of the first unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvToolbarBack = null;
    target.mTvToolbarTitle = null;

    flToolbarBack.setOnClickListener(null);
    flToolbarBack = null;

    this.target = null;
  }
}
