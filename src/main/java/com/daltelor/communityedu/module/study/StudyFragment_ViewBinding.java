/*
 * Fills the study fragment's title, tab layout and view pager fields by looking up their ids in
 * the root view, and clears them again on unbind. Each lookup fails at once if the id is missing
 * or the view has another type.
 */
package com.daltelor.communityedu.module.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class StudyFragment_ViewBinding<T extends StudyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mTabLayoutStudy = Utils.findRequiredViewAsType(source, R.id.tabLayout_study, "field 'mTabLayoutStudy'", TabLayout.class);
    target.mViewPagerStudy = Utils.findRequiredViewAsType(source, R.id.viewPager_study, "field 'mViewPagerStudy'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is null only after a previous unbind, so this check makes a binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvToolbarTitle = null;
    target.mTabLayoutStudy = null;
    target.mViewPagerStudy = null;

    // Dropping the target lets the fragment be collected and marks the binding as spent.
    this.target = null;
  }
}
