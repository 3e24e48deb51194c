/*
 * Binds CategoryCourseFrag's list and refresh layout from its inflated view and clears both on
 * unbind, which the fragment calls from onDestroyView.
 */
package com.daltelor.communityedu.module.course.categorycourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CategoryCourseFrag_ViewBinding<T extends CategoryCourseFrag> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryCourseFrag_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or holds another view type.
    target.mRvStudying = Utils.findRequiredViewAsType(source, R.id.rv_studying, "field 'mRvStudying'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvStudying = null;
    target.mSrl = null;

    // Clearing target marks this binding as released.
    this.target = null;
  }
}
