/*
 * Fills the five view fields of a CourseListAdapter.NewCourseVH from its item view and clears them
 * again in unbind. The lookups run once per holder, when the holder's constructor binds it.
 */
package com.daltelor.communityedu.module.courselist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CourseListAdapter$NewCourseVH_ViewBinding<T extends CourseListAdapter.NewCourseVH> implements Unbinder {
  protected T target;

  @UiThread
  public CourseListAdapter$NewCourseVH_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: an item layout that lacks one of these ids, or holds a view of
    // another type, fails here instead of when a row is bound.
    target.mIvStudyingItem = Utils.findRequiredViewAsType(source, R.id.iv_studying_item, "field 'mIvStudyingItem'", ImageView.class);
    target.mTvStudyingItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_studying_item_title, "field 'mTvStudyingItemTitle'", TextView.class);
    target.mTvCourseItemLearnCnt = Utils.findRequiredViewAsType(source, R.id.tv_course_item_learn_cnt, "field 'mTvCourseItemLearnCnt'", TextView.class);
    target.mTvCourseItemClickCnt = Utils.findRequiredViewAsType(source, R.id.tv_course_item_click_cnt, "field 'mTvCourseItemClickCnt'", TextView.class);
    target.mTvCourseItemType = Utils.findRequiredViewAsType(source, R.id.tv_course_item_type, "field 'mTvCourseItemType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvStudyingItem = null;
    target.mTvStudyingItemTitle = null;
    target.mTvCourseItemLearnCnt = null;
    target.mTvCourseItemClickCnt = null;
    target.mTvCourseItemType = null;

    this.target = null;
  }
}
