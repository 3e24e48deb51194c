/*
 * Connects a CourseLearnActivity to its layout. The constructor looks up eight views by id in the
 * given root and stores them in the activity's fields, then attaches click listeners to three
 * containers that all forward to onViewClicked. unbind undoes this by clearing the fields and
 * listeners. It may be called only once, because it uses the nulled target as its record of having
 * run.
 */
package com.daltelor.communityedu.module.courselearn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CourseLearnActivity_ViewBinding<T extends CourseLearnActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The three clickable containers are kept only so that unbind can remove their listeners.
   */
  private View flToolbarBackView;

  private View flToolbarRightView;

  private View llCourseLearnNotiCntView;

  @UiThread
  public CourseLearnActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted text names the field in that error.
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mIvToolbarRight = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_right, "field 'mIvToolbarRight'", ImageView.class);
    target.mTvCourseLearnName = Utils.findRequiredViewAsType(source, R.id.tv_course_learn_name, "field 'mTvCourseLearnName'", TextView.class);
    target.mTvCourseLearnType = Utils.findRequiredViewAsType(source, R.id.tv_course_learn_type, "field 'mTvCourseLearnType'", TextView.class);
    target.mTvCourseLearnNotiCnt = Utils.findRequiredViewAsType(source, R.id.tv_course_learn_noti_cnt, "field 'mTvCourseLearnNotiCnt'", TextView.class);
    target.mIvCourseLearn = Utils.findRequiredViewAsType(source, R.id.iv_course_learn, "field 'mIvCourseLearn'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
    flToolbarBackView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // step posted to the main thread has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_toolbar_right, "method 'onViewClicked'");
    flToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_course_learn_noti_cnt, "method 'onViewClicked'");
    llCourseLearnNotiCntView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvToolbarBack = null;
    target.mTvToolbarTitle = null;
    target.mIvToolbarRight = null;
    target.mTvCourseLearnName = null;
    target.mTvCourseLearnType = null;
    target.mTvCourseLearnNotiCnt = null;
    target.mIvCourseLearn = null;
    target.mToolbar = null;

    // Listeners are removed because each one captures target, which would otherwise stay reachable
    // from the views after unbinding.
    flToolbarBackView.setOnClickListener(null);
    flToolbarBackView = null;
    flToolbarRightView.setOnClickListener(null);
    flToolbarRightView = null;
    llCourseLearnNotiCntView.setOnClickListener(null);
    llCourseLearnNotiCntView = null;

    this.target = null;
  }
}
