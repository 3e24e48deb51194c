/*
 * Fills StatisticsFragment's mRlStatistics with the view found under id rl_statistics and clears
 * it again in unbind; binding throws if that view is missing or is not a RecyclerView.
 */
package com.daltelor.communityedu.module.courselearn.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class StatisticsFragment_ViewBinding<T extends StatisticsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StatisticsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlStatistics = Utils.findRequiredViewAsType(source, R.id.rl_statistics, "field 'mRlStatistics'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlStatistics = null;

    this.target = null;
  }
}
