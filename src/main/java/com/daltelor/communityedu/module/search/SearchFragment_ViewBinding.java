/*
 * Connects SearchFragment to its layout. The constructor assigns the search field, search icon,
 * list and refresh layout to the fragment's fields, and routes clicks on the search icon and the
 * back frame to onViewClicked. unbind reverses this: it nulls the fields, detaches both click
 * listeners and drops the target, so calling it twice throws.
 */
package com.daltelor.communityedu.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are held here so unbind can remove their listeners; the back frame has
   * no field on the fragment.
   */
  private View ivSearchRightView;

  private View flSearchBackView;

  @UiThread
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_search_right, "field 'mIvSearchRight' and method 'onViewClicked'");
    target.mIvSearchRight = Utils.castView(view, R.id.iv_search_right, "field 'mIvSearchRight'", ImageView.class);
    ivSearchRightView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable has run on
    // the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);
    target.mSrlSearch = Utils.findRequiredViewAsType(source, R.id.srl_search, "field 'mSrlSearch'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_search_back, "method 'onViewClicked'");
    flSearchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled last, so this check is what rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearch = null;
    target.mIvSearchRight = null;
    target.mRvSearch = null;
    target.mSrlSearch = null;

    ivSearchRightView.setOnClickListener(null);
    ivSearchRightView = null;
    flSearchBackView.setOnClickListener(null);
    flSearchBackView = null;

    this.target = null;
  }
}
