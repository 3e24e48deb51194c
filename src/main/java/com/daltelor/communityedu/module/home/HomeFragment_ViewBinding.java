/*
 * Connects HomeFragment's view fields to views found in a given root view and routes taps on four
 * tiles to onViewClicked. Besides the toolbar, pager, tiles, list and three dot views, it also
 * fills a SwipeRefreshLayout field and an AppBarLayout field. unbind nulls every filled field,
 * removes the four listeners and drops the target. A second unbind throws IllegalStateException.
 */
package com.daltelor.communityedu.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

/**
 * T may be HomeFragment or a subclass of it whose inherited fields are filled.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Non-null between the constructor and unbind. unbind uses it to detect a repeat call.
   */
  protected T target;

  /**
   * These four view fields keep the clickable tiles so their listeners can be removed on unbind.
   */
  private View view2131296474;

  private View view2131296473;

  private View view2131296475;

  private View view2131296477;

  /**
   * Runs on the UI thread. A missing id or a wrong view type in source stops binding with an error
   * naming the field.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mViewPagerHome = Utils.findRequiredViewAsType(source, R.id.viewPager_home, "field 'mViewPagerHome'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fl_learn_news, "field 'mFlLearnNews' and method 'onViewClicked'");
    target.mFlLearnNews = Utils.castView(view, R.id.fl_learn_news, "field 'mFlLearnNews'", FrameLayout.class);
    view2131296474 = view;
    // Each tile tap goes through a debouncing listener, which drops rapid repeats, to the
    // fragment's onViewClicked with the tapped view.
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
    // The swipe-refresh layout and the app bar are bound only as fields, and no listener is set on
    // either.
    target.mSrlHome = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'mSrlHome'", SwipeRefreshLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvHomeVpTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_title, "field 'mTvHomeVpTitle'", TextView.class);
    target.mViewHome0 = Utils.findRequiredView(source, R.id.view_home_0, "field 'mViewHome0'");
    target.mViewHome1 = Utils.findRequiredView(source, R.id.view_home_1, "field 'mViewHome1'");
    target.mViewHome2 = Utils.findRequiredView(source, R.id.view_home_2, "field 'mViewHome2'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears each field the constructor filled, so the fragment holds no views after unbind.
    target.mTvToolbarTitle = null;
    target.mViewPagerHome = null;
    target.mFlLearnNews = null;
    target.mFlChoiceCourse = null;
    target.mFlLearnStar = null;
    target.mFlQuestionnaire = null;
    target.mRvHome = null;
    target.mSrlHome = null;
    target.mAppbar = null;
    target.mToolbar = null;
    target.mTvHomeVpTitle = null;
    target.mViewHome0 = null;
    target.mViewHome1 = null;
    target.mViewHome2 = null;

    // Listeners are removed from the stored views before those references are dropped, since each
    // listener refers to the target.
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;

    // Clearing target last leaves the binder marked as already unbound.
    this.target = null;
  }
}
