/*
 * Fills the course list fragment's RecyclerView and SwipeRefreshLayout fields by id from its root
 * view, and nulls them on unbind. A missing id or wrong view type fails at bind time.
 */
package com.daltelor.communityedu.module.study.studying;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class StudyingFrag_ViewBinding<T extends StudyingFrag> implements Unbinder {
  protected T target;

  @UiThread
  public StudyingFrag_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvStudying = Utils.findRequiredViewAsType(source, R.id.rv_studying, "field 'mRvStudying'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvStudying = null;
    target.mSrl = null;

    this.target = null;
  }
}
