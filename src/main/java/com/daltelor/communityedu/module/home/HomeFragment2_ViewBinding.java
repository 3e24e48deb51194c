/*
 * Connects HomeFragment2's view fields to views found in a given root view and routes taps on five
 * of them to onViewClicked. The constructor looks up each view by id, checks that it exists and
 * has the expected type, and stores it on the target fragment. unbind later nulls those fields,
 * removes the click listeners and drops the target. A binder allows one bind and unbind cycle, and
 * a second unbind throws IllegalStateException.
 */
package com.daltelor.communityedu.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

/**
 * T allows the same binding to fill the inherited fields of a HomeFragment2 subclass.
 */
public class HomeFragment2_ViewBinding<T extends HomeFragment2> implements Unbinder {
  /**
   * The fragment being filled. It is non-null from the constructor until unbind clears it.
   */
  protected T target;

  /**
   * These five view fields each keep one clickable view so that unbind can remove its listener
   * again.
   */
  private View view2131296474;

  private View view2131296473;

  private View view2131296475;

  private View view2131296477;

  private View view2131296515;

  /**
   * Must run on the UI thread. Each required lookup fails with an error naming the field if the id
   * is missing from source or the view has another type, so a layout mismatch shows up at bind
   * time.
   */
  @UiThread
  public HomeFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.viewPager_home, "field 'mViewPagerHome'", ViewPager.class);
    // Clickable views are looked up untyped and then cast, so one View reference can be stored in
    // the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.fl_learn_news, "field 'mFlLearnNews' and method 'onViewClicked'");
    target.mFlLearnNews = Utils.castView(view, R.id.fl_learn_news, "field 'mFlLearnNews'", FrameLayout.class);
    view2131296474 = view;
    // The debouncing listener drops rapid repeat taps and forwards the tapped view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_choice_course, "field 'mFlChoiceCourse' and method 'onViewClicked'");
    target.mFlChoiceCourse = Utils.castView(view, R.id.fl_choice_course, "field 'mFlChoiceCourse'", FrameLayout.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_learn_star, "field 'mFlLearnStar' and method 'onViewClicked'");
    target.mFlLearnStar = Utils.castView(view, R.id.fl_learn_star, "field 'mFlLearnStar'", FrameLayout.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_questionnaire, "field 'mFlQuestionnaire' and method 'onViewClicked'");
    target.mFlQuestionnaire = Utils.castView(view, R.id.fl_questionnaire, "field 'mFlQuestionnaire'", FrameLayout.class);
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'mRvHome'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvHomeVpTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_title, "field 'mTvHomeVpTitle'", TextView.class);
    // The three dot views are declared as plain View, so no cast is needed.
    target.mViewHome0 = Utils.findRequiredView(source, R.id.view_home_0, "field 'mViewHome0'");
    target.mViewHome1 = Utils.findRequiredView(source, R.id.view_home_1, "field 'mViewHome1'");
    target.mViewHome2 = Utils.findRequiredView(source, R.id.view_home_2, "field 'mViewHome2'");
    view = Utils.findRequiredView(source, R.id.iv_home_refresh, "field 'mIvRefresh' and method 'onViewClicked'");
    target.mIvRefresh = Utils.castView(view, R.id.iv_home_refresh, "field 'mIvRefresh'", ImageView.class);
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The new-questionnaire dot is bound as a field only and gets no click listener.
    target.mViewHasNewQuestionnaireIndicator = Utils.findRequiredView(source, R.id.view_dot, "field 'mViewHasNewQuestionnaireIndicator'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields lets the destroyed view hierarchy be released even while
    // the fragment object lives on.
    target.mTvToolbarTitle = null;
    target.mViewPagerHome = null;
    target.mFlLearnNews = null;
    target.mFlChoiceCourse = null;
    target.mFlLearnStar = null;
    target.mFlQuestionnaire = null;
    target.mRvHome = null;
    target.mToolbar = null;
    target.mTvHomeVpTitle = null;
    target.mViewHome0 = null;
    target.mViewHome1 = null;
    target.mViewHome2 = null;
    target.mIvRefresh = null;
    target.mViewHasNewQuestionnaireIndicator = null;

    // Each stored view loses its listener before its reference is dropped, because the listener
    // holds the target.
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;

    // Clearing target last is what makes a later unbind fail the check above.
    this.target = null;
  }
}
