/*
 * Looks up the RecyclerView with id rl_survey_result for SurveyResultFragment's mRlSurveyResult,
 * and unbind nulls that field and the target; binding throws if the view is absent or of another
 * type.
 */
package com.daltelor.communityedu.module.questionnaire.surveyresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class SurveyResultFragment_ViewBinding<T extends SurveyResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SurveyResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlSurveyResult = Utils.findRequiredViewAsType(source, R.id.rl_survey_result, "field 'mRlSurveyResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlSurveyResult = null;

    this.target = null;
  }
}
