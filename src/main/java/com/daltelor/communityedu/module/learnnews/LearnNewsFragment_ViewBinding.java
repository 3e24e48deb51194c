/*
 * Connects LearnNewsFragment's tab layout, pager, toolbar and toolbar title to their views in the
 * given source, and fails with an exception if any of them is missing. unbind() nulls those four
 * fields and drops the target. A second call to unbind() throws IllegalStateException because the
 * target is already gone.
 */
package com.daltelor.communityedu.module.learnnews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class LearnNewsFragment_ViewBinding<T extends LearnNewsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LearnNewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayoutLearnNews = Utils.findRequiredViewAsType(source, R.id.tabLayout_learn_news, "field 'mTabLayoutLearnNews'", TabLayout.class);
    target.mViewPagerLearnNews = Utils.findRequiredViewAsType(source, R.id.viewPager_learn_news, "field 'mViewPagerLearnNews'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayoutLearnNews = null;
    target.mViewPagerLearnNews = null;
    target.mToolbar = null;
    target.mTvToolbarTitle = null;

    this.target = null;
  }
}
