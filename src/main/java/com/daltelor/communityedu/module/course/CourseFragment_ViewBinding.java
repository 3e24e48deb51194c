/*
 * Connects CourseFragment's annotated fields to views in its inflated layout and routes clicks on
 * the right toolbar area to onViewClicked. The constructor looks up each view by id and keeps the
 * clicked view, so unbind can later remove its listener. unbind reverses every step, and it may
 * run only once: a second call finds target null and throws.
 */
package com.daltelor.communityedu.module.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CourseFragment_ViewBinding<T extends CourseFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view2131296481;

  @UiThread
  public CourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mTabLayoutCourse = Utils.findRequiredViewAsType(source, R.id.tabLayout_course, "field 'mTabLayoutCourse'", TabLayout.class);
    target.mViewPagerCourse = Utils.findRequiredViewAsType(source, R.id.viewPager_course, "field 'mViewPagerCourse'", ViewPager.class);
    target.mIvToolbarSearch = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_search, "field 'mIvToolbarSearch'", ImageView.class);
    target.mLLRoot = Utils.findRequiredViewAsType(source, R.id.ll_root_course, "field 'mLLRoot'", LinearLayout.class);
    // The click target is looked up as a plain view, since only its listener is needed.
    view = Utils.findRequiredView(source, R.id.fl_toolbar_right, "method 'onViewClicked'");
    view2131296481 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens search only
    // once.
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
    // Guards against a second unbind, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvToolbarTitle = null;
    target.mTabLayoutCourse = null;
    target.mViewPagerCourse = null;
    target.mIvToolbarSearch = null;
    target.mLLRoot = null;

    // Removing the listener also releases the anonymous class, which holds target.
    view2131296481.setOnClickListener(null);
    view2131296481 = null;

    this.target = null;
  }
}
