/*
 * Binds NewCourseFrag's list and refresh layout from its inflated view and releases them on
 * unbind. The fragment keeps the returned Unbinder and calls it in onDestroyView.
 */
package com.daltelor.communityedu.module.course.lastercourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class NewCourseFrag_ViewBinding<T extends NewCourseFrag> implements Unbinder {
  protected T target;

  @UiThread
  public NewCourseFrag_ViewBinding(T target, View source) {
    this.target = target;

    // Both views must exist in the bound layout with these ids and types, or binding fails.
    target.mRvStudying = Utils.findRequiredViewAsType(source, R.id.rv_studying, "field 'mRvStudying'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvStudying = null;
    target.mSrl = null;

    this.target = null;
  }
}
