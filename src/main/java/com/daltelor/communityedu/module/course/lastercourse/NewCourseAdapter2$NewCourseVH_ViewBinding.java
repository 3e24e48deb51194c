/*
 * Connects a NewCourseVH holder to its row views. The constructor finds five views by id in the
 * given root and assigns them to the holder's fields, and unbind sets those fields and its own
 * target back to null. Calling unbind twice throws.
 */
package com.daltelor.communityedu.module.course.lastercourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class NewCourseAdapter2$NewCourseVH_ViewBinding<T extends NewCourseAdapter2.NewCourseVH> implements Unbinder {
  protected T target;

  @UiThread
  public NewCourseAdapter2$NewCourseVH_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails at bind time when an id is absent from the inflated row or the view has a
    // different type, so a mismatched layout surfaces when the holder is created rather than in
    // onBind.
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

    // Clearing target is what makes a later unbind fail the null check above.
    this.target = null;
  }
}
