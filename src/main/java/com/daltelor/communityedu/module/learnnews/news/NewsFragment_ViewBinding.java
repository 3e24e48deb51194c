/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout by id in the inflated layout and stores
 * them on the fragment. It fails if either view is missing or has the wrong type. NewsFragment
 * keeps this binding and calls unbind in onDestroyView, which nulls both fields. A second unbind
 * throws.
 */
package com.daltelor.communityedu.module.learnnews.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvStudying = Utils.findRequiredViewAsType(source, R.id.rv_studying, "field 'mRvStudying'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvStudying = null;
    target.mSrl = null;

    this.target = null;
  }
}
