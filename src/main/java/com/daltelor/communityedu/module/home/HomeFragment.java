/*
 * Builds the home tab: a collapsing app bar that holds a banner ViewPager with three indicator
 * views, four shortcut tiles, and a two-column course grid under swipe-to-refresh. onCreateView
 * binds the views and constructs a HomePresenter with this fragment; mPresenter is set only
 * through setPresenter. initData asks for page 1 of the courses and then for the banners, and the
 * results come back through showNewCourses and showBanner. A two-second RxJava interval turns the
 * banner pages forward. It starts when banners arrive or the fragment resumes, and it is disposed
 * on pause.
 */
package com.daltelor.communityedu.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.baselibrary.coordinary.AppBarStateChangeListener;
import com.daltelor.communityedu.AppConstants;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.BannerModel;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.module.coursedetail.CourseDetailActivity;
import com.daltelor.communityedu.module.courselist.CourseListActivity;
import com.daltelor.communityedu.module.learnnews.LearnNewsActivity;
import com.daltelor.communityedu.module.learnnews.news.newsdetail.NewsDetailActivity;
import com.daltelor.communityedu.module.learnstar.LearnStarActivity;
import com.daltelor.communityedu.module.questionnaire.QuestionnaireActivity;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment implements HomeContract.View {

    /**
     * Holds the binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_home_vp_title)
    TextView mTvHomeVpTitle;
    @BindView(R.id.view_home_0)
    View mViewHome0;
    @BindView(R.id.view_home_1)
    View mViewHome1;
    @BindView(R.id.view_home_2)
    View mViewHome2;
    @BindView(R.id.viewPager_home)
    ViewPager mViewPagerHome;
    @BindView(R.id.rv_home)
    RecyclerView mRvHome;
    @BindView(R.id.srl_home)
    SwipeRefreshLayout mSrlHome;
    @BindView(R.id.fl_choice_course)
    FrameLayout mFlChoiceCourse;
    @BindView(R.id.fl_questionnaire)
    FrameLayout mFlQuestionnaire;
    @BindView(R.id.fl_learn_news)
    FrameLayout mFlLearnNews;
    @BindView(R.id.fl_learn_star)
    FrameLayout mFlLearnStar;

    /**
     * The page passed to getNewCourse. It is only ever set to 1 in this class.
     */
    private int mPageIndex = 1;
    private HomeAdapter mAdapter;
    private HomeContract.Presenter mPresenter;
    private SimpleBannerAdapter mBannerAdapter;
    /**
     * The subscription for the banner auto-advance. It is null until startTimer first runs.
     */
    private Disposable mTimerSubscribe;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_frag, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The presenter object is not stored here, so initData and the refresh listener depend on
        // setPresenter having been called already.
        new HomePresenter(this);
        return rootView;
    }

    @Override
    protected void initView() {
        initToolbar();
        // Swipe refresh is enabled only in the EXPANDED state. COLLAPSED disables it, and IDLE
        // leaves it unchanged.
        mAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case COLLAPSED:
                        mTvToolbarTitle.setText(getString(R.string.main_home));
                        mSrlHome.setEnabled(false);
                        break;
                    case EXPANDED:
                        mTvToolbarTitle.setText("");
                        mSrlHome.setEnabled(true);
                        break;
                    case IDLE:
                        mTvToolbarTitle.setText(getString(R.string.main_home));
                        break;
                }
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // 阈值
                final float threshold = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                if (threshold > 0.7) {
                    mTvToolbarTitle.setText(getString(R.string.main_home));
                } else {
                    mTvToolbarTitle.setText("");
                }
                mToolbar.setAlpha(threshold);
            }
        });
        mAdapter = new HomeAdapter();
        mRvHome.setAdapter(mAdapter);
        // There are two columns, and each call to showNewCourses adds at most four items, which is
        // two rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRvHome.setLayoutManager(manager);
        // Pull-to-refresh reloads only page 1 of the courses. Banners are not requested again.
        mSrlHome.setOnRefreshListener(() -> {
            mPageIndex = 1;
            mPresenter.getNewCourse(mPageIndex);
        });
        mAdapter.setOnItemClickListener((holder, position, dataSet) -> {
            // The listener's third argument is treated as the clicked entry itself. Anything that
            // is not a NewCourseModel is ignored.
            if (!(dataSet instanceof NewCourseModel)) {
                return;
            }
            HomeAdapter.HomeVH vh = (HomeAdapter.HomeVH) holder;
            NewCourseModel entity = (NewCourseModel) dataSet;
            CourseDetailActivity.actionStart(getActivity(), entity.id, entity.imageUrl, vh.mIvHomeCourseItem);
        });
        initHeadBanner();
    }

    private void initToolbar() {
        // The toolbar starts fully transparent. The offset listener raises its alpha as the app
        // bar collapses.
        mToolbar.setAlpha(0);
    }

    private void initHeadBanner() {
        mBannerAdapter = new SimpleBannerAdapter(getActivity());
        mBannerAdapter.setOnClickListener(entity -> {
            NewsDetailActivity.actionStart(getActivity(), entity.id);
        });
        mViewPagerHome.setAdapter(mBannerAdapter);
        mViewPagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                List<BannerModel> list = mBannerAdapter.getBannerModels();
                // The pager position is not bounded here; changeViewPagerIndicator reduces it
                // modulo the banner count.
                changeViewPagerIndicator(position, list);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the selected banner's title and highlights the indicator at position mod size. For
     * example, position 7 with 3 banners gives index 1, so mViewHome1 turns blue and the other two
     * turn white. An empty list returns before any view changes.
     */
    private void changeViewPagerIndicator(int position, List<BannerModel> list) {
        if (list.size() == 0) {
            return;
        }
        int i = position % list.size();
        BannerModel entity = list.get(i);
        mTvHomeVpTitle.setText(entity.title);
        // Which indicators are visible depends on the banner count. Three shows all of them, one
        // or two hide some, and any other count only logs.
        switch (list.size()) {
            case 0:
                mViewHome0.setVisibility(View.GONE);
                mViewHome1.setVisibility(View.GONE);
                mViewHome2.setVisibility(View.GONE);
                break;
            case 1:
                mViewHome1.setVisibility(View.GONE);
                mViewHome2.setVisibility(View.GONE);
                break;
            case 2:
                mViewHome1.setVisibility(View.GONE);
                break;
            case 3:
                mViewHome0.setVisibility(View.VISIBLE);
                mViewHome1.setVisibility(View.VISIBLE);
                mViewHome2.setVisibility(View.VISIBLE);
                break;
            default:
                LoggerUtils.e("BannerModes size error:" + list.size());
                break;
        }
        // All three indicators are reset to white before the selected one is painted, so at most
        // one is highlighted. An index of 3 or more only logs.
        mViewHome0.setBackgroundColor(getResources().getColor(R.color.white));
        mViewHome1.setBackgroundColor(getResources().getColor(R.color.white));
        mViewHome2.setBackgroundColor(getResources().getColor(R.color.white));
        switch (i) {
            case 0:
                mViewHome0.setBackgroundColor(getResources().getColor(R.color.blue_258cff));
                break;
            case 1:
                mViewHome1.setBackgroundColor(getResources().getColor(R.color.blue_258cff));
                break;
            case 2:
                mViewHome2.setBackgroundColor(getResources().getColor(R.color.blue_258cff));
                break;
            default:
                LoggerUtils.e("error banner i:" + i);
                break;
        }
    }

    @Override
    protected void initData() {
        mPageIndex = 1;
        // Courses are requested before banners. Both results arrive through the show callbacks
        // below.
        mPresenter.getNewCourse(mPageIndex);
        mPresenter.getBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null, so the show callbacks must not run after
        // this point.
        unbinder.unbind();
        mPresenter.unsubscribe();
    }

    @Override
    public void showLoading(boolean isShow) {
        // Ending a load also tells the adapter that its load-more step has finished.
        mSrlHome.setRefreshing(isShow);
        if (!isShow) {
            mAdapter.setLoadMoreComplete();
        }
    }

    @Override
    public void showBanner(List<BannerModel> list) {
        // At most three banners are kept, which matches the three indicator views. For example,
        // five banners add only the first three.
        if (list.size() > 3) {
            for (int i = 0; i < 3; i++) {
                mBannerAdapter.add(list.get(i));
            }
        } else {
            mBannerAdapter.addAll(list);
        }
        // The indicator starts on banner 0, and only then does the auto-advance begin.
        changeViewPagerIndicator(0, mBannerAdapter.getBannerModels());
        startTimer();
    }

    @Override
    public void showNewCourses(@NonNull List<NewCourseModel> list, boolean isRefresh) {
        // A refresh clears the grid first. Otherwise the new picks are appended after the items
        // already shown.
        if (isRefresh) {
            mAdapter.clear();
        }
        int cnt = 4;
        // 两列，每次随机显示4个课程
        List<NewCourseModel> dataSet = new ArrayList<>();
        // A list larger than four is sampled by drawing random indexes and keeping only entries
        // not already held (compared by equals) until four are collected. For example, ten courses
        // give four distinct random ones, while a list of three is added whole and in order.
        if (list.size() > cnt) {
            Random random = new Random();
            random.nextInt();
            while (true) {
                int index = (int) (Math.random() * list.size());
                NewCourseModel entity = list.get(index);
                if (!dataSet.contains(entity)) {
                    dataSet.add(entity);
                    if (dataSet.size() == cnt) {
                        break;
                    }
                }
            }
        } else {
            dataSet.addAll(list);
        }
        mAdapter.addAll(dataSet);
    }

    @Override
    public void showQuestionnaireHasNew(boolean hasNew) {

    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Each of the four shortcut tiles opens its own screen. The course-list tile passes CHOICE as
     * its origin.
     */
    @OnClick({R.id.fl_choice_course, R.id.fl_questionnaire, R.id.fl_learn_news, R.id.fl_learn_star})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_choice_course:
                CourseListActivity.actionStart(getActivity(), AppConstants.CourseListFrom.CHOICE);
                break;
            case R.id.fl_questionnaire:
                QuestionnaireActivity.actionStart(getActivity());
                break;
            case R.id.fl_learn_news:
                LearnNewsActivity.actionStart(getActivity());

                break;
            case R.id.fl_learn_star:
                LearnStarActivity.actionStart(getActivity());
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts only when banners exist. This relies on initView having created
        // mBannerAdapter before the first onResume.
        if (mBannerAdapter.getBannerModels().size() > 0) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * 自动轮播banner，每2秒翻到下一页
     */
    public void startTimer() {
        // Stopping first keeps just one interval alive when startTimer is called repeatedly, for
        // example from both showBanner and onResume.
        stopTimer();
        // The interval ticks every 2000 ms on the io scheduler and delivers on the main thread.
        // There, each tick moves the pager forward one page with animation. retry() resubscribes
        // after an upstream error, which restarts the count.
        mTimerSubscribe = Observable.interval(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(aLong -> {
                    int currentItem = mViewPagerHome.getCurrentItem();
                    mViewPagerHome.setCurrentItem(currentItem + 1, true);
                }, throwable -> {
                    LoggerUtils.e("banner timer: " + throwable.getMessage());
                });
    }

    /**
     * Does nothing when the timer never started or is already disposed. The field keeps the
     * disposed reference afterwards.
     */
    public void stopTimer() {
        if (mTimerSubscribe != null) {
            if (!mTimerSubscribe.isDisposed()) {
                mTimerSubscribe.dispose();
            }
        }

    }
}
