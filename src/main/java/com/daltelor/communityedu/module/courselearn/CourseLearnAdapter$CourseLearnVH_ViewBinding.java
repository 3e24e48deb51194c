/*
 * Binds the six optional views of a course-learning row holder by id, then clears them again. The
 * constructor looks up each id in the row's view and stores the result on the holder, so a row
 * whose layout lacks an id keeps null in that field. unbind sets every field and the target back
 * to null.
 */
package com.daltelor.communityedu.module.courselearn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

@SuppressWarnings("unchecked")
public class CourseLearnAdapter$CourseLearnVH_ViewBinding<T extends CourseLearnAdapter.CourseLearnVH> implements Unbinder {
  protected T target;

  @UiThread
  public CourseLearnAdapter$CourseLearnVH_ViewBinding(T target, View source) {
    this.target = target;

    // findOptionalViewAsType gives null for an id the inflated layout lacks, so any of these
    // fields may be null depending on which row layout was used.
    target.mTvCourseLearnCategory = Utils.findOptionalViewAsType(source, R.id.tv_course_learn_category, "field 'mTvCourseLearnCategory'", TextView.class);
    target.mIvCourseLearnItem = Utils.findOptionalViewAsType(source, R.id.iv_course_learn_item, "field 'mIvCourseLearnItem'", ImageView.class);
    target.mTvCourseLearnItem = Utils.findOptionalViewAsType(source, R.id.tv_course_learn_item, "field 'mTvCourseLearnItem'", TextView.class);
    target.mTvCourseLearnTestCategory = Utils.findOptionalViewAsType(source, R.id.tv_course_learn_test_category, "field 'mTvCourseLearnTestCategory'", TextView.class);
    target.mTvCourseLearnTestItem = Utils.findOptionalViewAsType(source, R.id.tv_course_learn_test_item, "field 'mTvCourseLearnTestItem'", TextView.class);
    target.mIvDownload = Utils.findOptionalViewAsType(source, R.id.iv_course_learn_item_download, "field 'mIvDownload'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCourseLearnCategory = null;
    target.mIvCourseLearnItem = null;
    target.mTvCourseLearnItem = null;
    target.mTvCourseLearnTestCategory = null;
    target.mTvCourseLearnTestItem = null;
    target.mIvDownload = null;

    this.target = null;
  }
}
