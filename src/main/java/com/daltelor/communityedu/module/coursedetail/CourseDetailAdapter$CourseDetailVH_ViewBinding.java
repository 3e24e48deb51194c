/*
 * Binds the three teacher views of a list row holder to their layout views and clears them again
 * on unbind. The constructor looks each id up in the row view and throws if a view is missing or
 * has the wrong type. unbind may run only once, because a second call finds target null and
 * throws.
 */
package com.daltelor.communityedu.module.coursedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CourseDetailAdapter$CourseDetailVH_ViewBinding<T extends CourseDetailAdapter.CourseDetailVH> implements Unbinder {
  protected T target;

  @UiThread
  public CourseDetailAdapter$CourseDetailVH_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvCourseDetailTeacher = Utils.findRequiredViewAsType(source, R.id.iv_course_detail_teacher, "field 'mIvCourseDetailTeacher'", ImageView.class);
    target.mTvCourseDetailTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_teacher_name, "field 'mTvCourseDetailTeacherName'", TextView.class);
    target.mTvCourseDetailTeacherSource = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_teacher_source, "field 'mTvCourseDetailTeacherSource'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCourseDetailTeacher = null;
    target.mTvCourseDetailTeacherName = null;
    target.mTvCourseDetailTeacherSource = null;

    this.target = null;
  }
}
