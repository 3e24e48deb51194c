/*
 * Fills SurveyDetailFragment's mRvSurvey with the RecyclerView found under id rv_survey and nulls
 * it in unbind; a missing or differently typed view makes binding throw.
 */
package com.daltelor.communityedu.module.questionnaire.surveydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class SurveyDetailFragment_ViewBinding<T extends SurveyDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SurveyDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvSurvey = Utils.findRequiredViewAsType(source, R.id.rv_survey, "field 'mRvSurvey'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference is cleared at the end of unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvSurvey = null;

    this.target = null;
  }
}
