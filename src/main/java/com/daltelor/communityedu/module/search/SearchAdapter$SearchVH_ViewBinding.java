/*
 * Binds the five child views of a search result row onto a SearchVH's fields and releases them
 * again. The constructor looks each view up by id in the source view and casts it to the field's
 * type. unbind nulls the fields and then the target, so a second unbind fails the check at its
 * start.
 */
package com.daltelor.communityedu.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class SearchAdapter$SearchVH_ViewBinding<T extends SearchAdapter.SearchVH> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAdapter$SearchVH_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent or the view
    // has another type.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvStudyingItem = null;
    target.mTvStudyingItemTitle = null;
    target.mTvCourseItemLearnCnt = null;
    target.mTvCourseItemClickCnt = null;
    target.mTvCourseItemType = null;

    this.target = null;
  }
}
