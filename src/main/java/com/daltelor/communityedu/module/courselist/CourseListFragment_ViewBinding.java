/*
 * Assigns CourseListFragment's list and swipe-refresh views from the inflated layout, failing if
 * either id is missing; unbind sets both fields back to null.
 */
package com.daltelor.communityedu.module.courselist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CourseListFragment_ViewBinding<T extends CourseListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvCourseList = Utils.findRequiredViewAsType(source, R.id.rv_course_list, "field 'mRvCourseList'", RecyclerView.class);
    target.mSrlCourseList = Utils.findRequiredViewAsType(source, R.id.srl_course_list, "field 'mSrlCourseList'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The fragment calls unbind in onDestroyView; a second call throws because target is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvCourseList = null;
    target.mSrlCourseList = null;

    this.target = null;
  }
}
