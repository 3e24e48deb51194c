/*
 * Binds StatisticsVH's fields for the head, study, test and total row layouts through one holder
 * class. Every lookup is optional, so an id that is absent from the inflated layout leaves that
 * field null instead of failing. Callers must therefore touch only the fields present in the
 * layout that getItemViewType chose for the row. unbind sets every field and the target to null
 * and may run only once.
 */
package com.daltelor.communityedu.module.courselearn.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class StatisticsAdapter$StatisticsVH_ViewBinding<T extends StatisticsAdapter.StatisticsVH> implements Unbinder {
  protected T target;

  @UiThread
  public StatisticsAdapter$StatisticsVH_ViewBinding(T target, View source) {
    this.target = target;

    // An optional lookup returns null when the id is absent; e.g. in a row whose layout lacks
    // tv_s_item_head_title, this field stays null.
    target.mTvSItemHeadTitle = Utils.findOptionalViewAsType(source, R.id.tv_s_item_head_title, "field 'mTvSItemHeadTitle'", TextView.class);
    target.mTvSItemHeadLearnTime = Utils.findOptionalViewAsType(source, R.id.tv_s_item_head_learn_time, "field 'mTvSItemHeadLearnTime'", TextView.class);
    target.mTvSItemHeadNote = Utils.findOptionalViewAsType(source, R.id.tv_s_item_head_note, "field 'mTvSItemHeadNote'", TextView.class);
    target.mTvSItemStudyTitle = Utils.findOptionalViewAsType(source, R.id.tv_s_item_study_title, "field 'mTvSItemStudyTitle'", TextView.class);
    target.mTvSItemStudySubtitle = Utils.findOptionalViewAsType(source, R.id.tv_s_item_study_subtitle, "field 'mTvSItemStudySubtitle'", TextView.class);
    target.mTvSItemTestTitle = Utils.findOptionalViewAsType(source, R.id.tv_s_item_test_title, "field 'mTvSItemTestTitle'", TextView.class);
    target.mTvSItemTestState = Utils.findOptionalViewAsType(source, R.id.tv_s_item_test_state, "field 'mTvSItemTestState'", TextView.class);
    target.mTvSItemPassScore = Utils.findOptionalViewAsType(source, R.id.tv_s_item_pass_score, "field 'mTvSItemPassScore'", TextView.class);
    target.mTvSItemScore = Utils.findOptionalViewAsType(source, R.id.tv_s_item_score, "field 'mTvSItemScore'", TextView.class);
    target.mTvSItemPassState = Utils.findOptionalViewAsType(source, R.id.tv_s_item_pass_state, "field 'mTvSItemPassState'", TextView.class);
    target.mTvSItemCredit = Utils.findOptionalViewAsType(source, R.id.tv_s_item_credit, "field 'mTvSItemCredit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSItemHeadTitle = null;
    target.mTvSItemHeadLearnTime = null;
    target.mTvSItemHeadNote = null;
    target.mTvSItemStudyTitle = null;
    target.mTvSItemStudySubtitle = null;
    target.mTvSItemTestTitle = null;
    target.mTvSItemTestState = null;
    target.mTvSItemPassScore = null;
    target.mTvSItemScore = null;
    target.mTvSItemPassState = null;
    target.mTvSItemCredit = null;

    // Dropping target ends this binding's reference to the holder.
    this.target = null;
  }
}
