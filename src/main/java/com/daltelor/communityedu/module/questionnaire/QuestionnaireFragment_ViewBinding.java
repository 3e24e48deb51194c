/*
 * Fills QuestionnaireFragment's RecyclerView and SwipeRefreshLayout fields from the inflated view
 * and nulls them in unbind. The fragment calls unbind from onDestroyView through the Unbinder it
 * stored. A missing or mistyped id throws at construction, and a second unbind throws
 * IllegalStateException.
 */
package com.daltelor.communityedu.module.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class QuestionnaireFragment_ViewBinding<T extends QuestionnaireFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionnaireFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvQuestionnaire = Utils.findRequiredViewAsType(source, R.id.rv_questionnaire, "field 'mRvQuestionnaire'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl_questionnaire, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvQuestionnaire = null;
    target.mSrl = null;

    this.target = null;
  }
}
