/*
 * Fills SurveyResultVH's five fields from a row view. Every lookup here is optional, because the
 * adapter uses this one holder class for both the header layout and the question layout. An id
 * missing from the inflated layout leaves its field null instead of failing. unbind nulls all five
 * fields and the stored target, and a second call throws because the target is already gone.
 */
package com.daltelor.communityedu.module.questionnaire.surveyresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class SurveyResultAdapter$SurveyResultVH_ViewBinding<T extends SurveyResultAdapter.SurveyResultVH> implements Unbinder {
  protected T target;

  @UiThread
  public SurveyResultAdapter$SurveyResultVH_ViewBinding(T target, View source) {
    this.target = target;

    // The order of these lookups does not matter; each one is independent and only reads from
    // source.
    target.mTvSurveyDetailTitle = Utils.findOptionalViewAsType(source, R.id.tv_survey_detail_title, "field 'mTvSurveyDetailTitle'", TextView.class);
    target.mTvQuestionIndex = Utils.findOptionalViewAsType(source, R.id.tv_question_index, "field 'mTvQuestionIndex'", TextView.class);
    target.mTvQuestionTitle = Utils.findOptionalViewAsType(source, R.id.tv_question_title, "field 'mTvQuestionTitle'", TextView.class);
    target.mLlContainer = Utils.findOptionalViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mBtnSurveyDetailFooter = Utils.findOptionalViewAsType(source, R.id.btn_survey_detail_footer, "field 'mBtnSurveyDetailFooter'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSurveyDetailTitle = null;
    target.mTvQuestionIndex = null;
    target.mTvQuestionTitle = null;
    target.mLlContainer = null;
    target.mBtnSurveyDetailFooter = null;

    this.target = null;
  }
}
