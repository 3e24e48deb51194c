/*
 * Fills the three TextView fields of QuestionnaireAdapter.QuestionnaireVH from one row view and
 * clears them in unbind. Each lookup throws when its id is absent or not a TextView, so the row
 * layout must supply all three. unbind also nulls the target, so calling it twice throws
 * IllegalStateException.
 */
package com.daltelor.communityedu.module.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class QuestionnaireAdapter$QuestionnaireVH_ViewBinding<T extends QuestionnaireAdapter.QuestionnaireVH> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionnaireAdapter$QuestionnaireVH_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvQuestionnaireState = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_state, "field 'mTvQuestionnaireState'", TextView.class);
    target.mTvQuestionnaireTitle = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_title, "field 'mTvQuestionnaireTitle'", TextView.class);
    target.mTvQuestionnaireContent = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_content, "field 'mTvQuestionnaireContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A target that is already null means unbind ran before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvQuestionnaireState = null;
    target.mTvQuestionnaireTitle = null;
    target.mTvQuestionnaireContent = null;

    this.target = null;
  }
}
