/*
 * Binds the fragment's list and swipe-refresh views by id and clears them again. Both lookups are
 * required, so a layout missing either id throws during binding. unbind nulls both fields and the
 * target.
 */
package com.daltelor.communityedu.module.courselearn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

@SuppressWarnings("unchecked")
public class CourseLearnFragment_ViewBinding<T extends CourseLearnFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseLearnFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvCourseLearn = Utils.findRequiredViewAsType(source, R.id.rv_course_learn, "field 'mRvCourseLearn'", RecyclerView.class);
    target.mSrlCourseLearn = Utils.findRequiredViewAsType(source, R.id.srl_course_learn, "field 'mSrlCourseLearn'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvCourseLearn = null;
    target.mSrlCourseLearn = null;

    this.target = null;
  }
}
