/*
 * Finds the fragment's list and refresh layout in the inflated root, and clears them in unbind.
 * Both ids are required, so a layout missing either one fails at bind time.
 */
package com.daltelor.communityedu.module.learnstar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class LearnStarFragment_ViewBinding<T extends LearnStarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LearnStarFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvLearnStar = Utils.findRequiredViewAsType(source, R.id.rv_learn_star, "field 'mRvLearnStar'", RecyclerView.class);
    target.mSrlLearnStar = Utils.findRequiredViewAsType(source, R.id.srl_learn_star, "field 'mSrlLearnStar'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws. Each onCreateView creates a fresh binder, so the unbind in
    // onDestroyView runs once per binder.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvLearnStar = null;
    target.mSrlLearnStar = null;

    this.target = null;
  }
}
