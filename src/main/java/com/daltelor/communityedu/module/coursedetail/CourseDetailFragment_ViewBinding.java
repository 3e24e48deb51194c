/*
 * Wires the course detail fragment's views and clicks to the layout and undoes this on unbind. The
 * constructor looks up each view by id, throws if one is missing or of the wrong type, and assigns
 * it to the matching fragment field. It also attaches debouncing click listeners to the add
 * button, the share text and the back frame, and all three call onViewClicked. The three clicked
 * views are kept in fields so unbind can detach their listeners. unbind nulls every field and then
 * target, so it may run only once.
 */
package com.daltelor.communityedu.module.coursedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CourseDetailFragment_ViewBinding<T extends CourseDetailFragment> implements Unbinder {
  protected T target;

  private View btnCourseDetailAddView;

  private View tvCourseDetailShareView;

  private View flToolbarBackView;

  @UiThread
  public CourseDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvCourseDetail = Utils.findRequiredViewAsType(source, R.id.iv_course_detail, "field 'mIvCourseDetail'", ImageView.class);
    target.mTvCourseDetailName = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_name, "field 'mTvCourseDetailName'", TextView.class);
    target.mRbCourseDetail = Utils.findRequiredViewAsType(source, R.id.rb_course_detail, "field 'mRbCourseDetail'", RatingBar.class);
    target.mTvCourseDetailScore = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_score, "field 'mTvCourseDetailScore'", TextView.class);
    target.mTvCourseDetailLearnedCnt = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_learned_cnt, "field 'mTvCourseDetailLearnedCnt'", TextView.class);
    target.mTvCourseDetailIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_course_detail_introduce, "field 'mTvCourseDetailIntroduce'", TextView.class);
    target.mAppbarCourseDetail = Utils.findRequiredViewAsType(source, R.id.appbar_course_detail, "field 'mAppbarCourseDetail'", AppBarLayout.class);
    target.mRvCourseDetail = Utils.findRequiredViewAsType(source, R.id.rv_course_detail, "field 'mRvCourseDetail'", RecyclerView.class);
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    // The add button is both a bound field and a click source, so the found view is cast for the
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.btn_course_detail_add, "field 'mBtnCourseAdd' and method 'onViewClicked'");
    target.mBtnCourseAdd = Utils.castView(view, R.id.btn_course_detail_add, "field 'mBtnCourseAdd'", Button.class);
    btnCourseDetailAddView = view;
    // The debouncing listener lets one click through and ignores further ones until the main
    // thread runs its re-enable step, so a fast double tap on join sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share text and back frame have no fields in the fragment; they are looked up only to
    // receive clicks.
    view = Utils.findRequiredView(source, R.id.tv_course_detail_share, "method 'onViewClicked'");
    tvCourseDetailShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
    flToolbarBackView = view;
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
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mIvCourseDetail = null;
    target.mTvCourseDetailName = null;
    target.mRbCourseDetail = null;
    target.mTvCourseDetailScore = null;
    target.mTvCourseDetailLearnedCnt = null;
    target.mTvCourseDetailIntroduce = null;
    target.mAppbarCourseDetail = null;
    target.mRvCourseDetail = null;
    target.mIvToolbarBack = null;
    target.mBtnCourseAdd = null;

    // Listeners are removed so the views no longer hold the anonymous classes that refer to the
    // fragment.
    btnCourseDetailAddView.setOnClickListener(null);
    btnCourseDetailAddView = null;
    tvCourseDetailShareView.setOnClickListener(null);
    tvCourseDetailShareView = null;
    flToolbarBackView.setOnClickListener(null);
    flToolbarBackView = null;

    this.target = null;
  }
}
