/*
 * Home screen fragment that acts as the view side of HomeContract and shows a banner carousel, a
 * two-column course grid and four shortcut tiles. Data requests go out through mPresenter, which
 * reports back through showBanner, showNewCourses, showLoading and showQuestionnaireHasNew to fill
 * the views. The banner advances on an RxJava interval timer. The timer starts once banners
 * arrive, restarts on resume if banners are loaded, and stops on pause. A refresh icon reloads
 * courses and rotates until showNewCourses runs. Views are bound through ButterKnife in
 * onCreateView, and in onDestroyView they are released before the presenter is told to
 * unsubscribe.
 */
package com.daltelor.communityedu.module.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.communityedu.App;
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

/**
 * 首页
 */
public class HomeFragment2 extends BaseFragment implements HomeContract.View {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.viewPager_home)
    ViewPager mViewPagerHome;
    @BindView(R.id.fl_learn_news)
    FrameLayout mFlLearnNews;
    @BindView(R.id.fl_choice_course)
    FrameLayout mFlChoiceCourse;
    @BindView(R.id.fl_learn_star)
    FrameLayout mFlLearnStar;
    @BindView(R.id.fl_questionnaire)
    FrameLayout mFlQuestionnaire;
    @BindView(R.id.rv_home)
    RecyclerView mRvHome;
    @BindView(R.id.tv_home_vp_title)
    TextView mTvHomeVpTitle;
    @BindView(R.id.view_home_0)
    View mViewHome0;
    @BindView(R.id.view_home_1)
    View mViewHome1;
    @BindView(R.id.view_home_2)
    View mViewHome2;
    @BindView(R.id.iv_home_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.view_dot)
    View mViewHasNewQuestionnaireIndicator;

    /**
     * Returned by ButterKnife.bind in onCreateView. Unbinding it in onDestroyView nulls the bound
     * view fields, so no view field may be used after that.
     */
    Unbinder unbinder;
    private HomeAdapter mAdapter;
    /**
     * Assigned only in setPresenter. Every data request here dereferences it, so it must be set
     * before initData, a tile click or onResume runs.
     */
    private HomeContract.Presenter mPresenter;
    private SimpleBannerAdapter mBannerAdapter;
    /**
     * Null until the first startTimer call. stopTimer checks both null and disposal, so it can be
     * called at any time.
     */
    private Disposable mTimerSubscribe;
    /**
     * Reset to 1 before each course request made in this class.
     */
    private int mPageIndex = 1;//显示页码
    /**
     * Created anew on each refresh click and null until then, which is why stopRefreshAnimate
     * checks it.
     */
    private ObjectAnimator mRefreshAnimate;

    public HomeFragment2() {
        // Required empty public constructor
    }

    /**
     * The fragment always gets a non-null, empty arguments Bundle.
     */
    public static HomeFragment2 newInstance() {
        Bundle args = new Bundle();
        HomeFragment2 fragment = new HomeFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_frag2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The presenter instance is not kept here. mPresenter is filled only when setPresenter is
        // called with it.
        new HomePresenter(this);

        return rootView;
    }

    @Override
    protected void initView() {
        // Making the title focusable in touch mode is what lets requestFocus succeed on a touch
        // device, where a view that is only focusable refuses focus.
        mTvToolbarTitle.setText("首页");
        mTvToolbarTitle.setFocusable(true);
        mTvToolbarTitle.setFocusableInTouchMode(true);
        mTvToolbarTitle.requestFocus(); //获取焦点

        mAdapter = new HomeAdapter();
        mRvHome.setAdapter(mAdapter);
        // Two columns, so the four courses picked in showNewCourses fill two rows of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvHome.setLayoutManager(gridLayoutManager);
        // Only NewCourseModel items open a detail screen, and other item types are ignored. The
        // holder is cast to HomeAdapter.HomeVH so its course image view can be passed along with
        // the course id and image URL.
        mAdapter.setOnItemClickListener((holder, pos, itemModel) -> {
            if (itemModel instanceof NewCourseModel) {
                CourseDetailActivity.actionStart(getActivity(), ((NewCourseModel) itemModel).id, ((NewCourseModel) itemModel).imageUrl, ((HomeAdapter.HomeVH) holder).mIvHomeCourseItem);
            }
        });

        initHeadBanner();
    }

    private void initHeadBanner() {
        mBannerAdapter = new SimpleBannerAdapter(getActivity());
        // A tapped banner opens the news detail screen for that banner's id.
        mBannerAdapter.setOnClickListener(model -> {
            NewsDetailActivity.actionStart(getActivity(), model.id);
        });

        mViewPagerHome.setAdapter(mBannerAdapter);
        mViewPagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // The raw page index is passed on. changeViewPagerIndicator reduces it modulo the
            // banner count before using it.
            @Override
            public void onPageSelected(int i) {
                List<BannerModel> bannerModels = mBannerAdapter.getBannerModels();
                changeViewPagerIndicator(i, bannerModels);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Updates the caption and the three dot views for page i. It returns early on an empty list,
     * so the modulo below never divides by zero.
     */
    private void changeViewPagerIndicator(int i, List<BannerModel> bannerModels) {
        if (bannerModels.size() == 0) {
            return;
        }
        // Maps the page to a banner. For example, page 4 with 3 banners gives index 1, which shows
        // banner 1's title and highlights mViewHome1.
        int index = i % bannerModels.size();
        BannerModel model = bannerModels.get(index);
        mTvHomeVpTitle.setText(model.title);

        int size = bannerModels.size();
        // Hides the dots beyond the banner count: 1 banner hides dots 1 and 2, 2 banners hide dot
        // 2, and 3 show all three. Any other size is only logged and leaves visibility unchanged.
        switch (size) {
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
                mViewHome2.setVisibility(View.GONE);
                break;
            case 3:
                mViewHome0.setVisibility(View.VISIBLE);
                mViewHome1.setVisibility(View.VISIBLE);
                mViewHome2.setVisibility(View.VISIBLE);
                break;
            default:
                LoggerUtils.e("BannerModes size error:" + size);
        }

        // All dots are reset to white first so that only the current index's dot ends up blue.
        // Without the reset, the previous page's dot would stay highlighted.
        mViewHome0.setBackgroundColor(getResources().getColor(R.color.white));
        mViewHome1.setBackgroundColor(getResources().getColor(R.color.white));
        mViewHome2.setBackgroundColor(getResources().getColor(R.color.white));
        // An index of 3 or more has no dot view and is only logged.
        switch (index) {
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
                LoggerUtils.e("error banner i:" + index);
                break;
        }
    }

    @Override
    protected void initData() {
        // Requests the first page of courses and the banners. The results arrive through
        // showNewCourses and showBanner.
        mPageIndex = 1;
        mPresenter.getNewCourse(mPageIndex);
        mPresenter.getBanner();
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the presenter unsubscribes, so any show callback arriving after
        // unbind would find null view fields.
        super.onDestroyView();
        unbinder.unbind();
        mPresenter.unsubscribe();
    }

    @Override
    public void showLoading(boolean isShow) {
        // Only signals the adapter when loading ends. isShow true is ignored here.
        if (!isShow) mAdapter.setLoadMoreComplete();
    }

    @Override
    public void showBanner(List<BannerModel> models) {
        // At most three banners are added, one per dot view. For example, 5 models add only the
        // first 3, and 2 models add both.
        if (models.size() > 3) {
            for (int i = 0; i < 3; i++) {
                mBannerAdapter.add(models.get(i));
            }
        } else {
            mBannerAdapter.addAll(models);
        }

        // Shows page 0's title and dot at once, because ViewPager does not call onPageSelected for
        // the initial page. Auto-advance starts afterwards.
        changeViewPagerIndicator(0, mBannerAdapter.getBannerModels());
        startTimer();
    }

    @Override
    public void showNewCourses(@NonNull List<NewCourseModel> newCourseModels, boolean isRefresh) {
        // Existing items are cleared only when isRefresh is true. Otherwise the new items are
        // appended.
        if (isRefresh) mAdapter.clear();

        List<NewCourseModel> array = new ArrayList<>();
        // Only lists longer than four are sampled. Lists of four or fewer are shown in their given
        // order.
        if (newCourseModels.size() > 4) {
            new Random().nextInt();
            // pick 4 distinct courses at random
            while (true) {
                // Draws a random index from 0 to size-1 and rejects a model already in array,
                // using contains and therefore equals. For example, 7 courses yield 4 distinct
                // entries in random order.
                NewCourseModel newCourseModel = newCourseModels.get((int) (Math.random() * newCourseModels.size()));
                if (array.contains(newCourseModel)) {
                    continue;
                }

                array.add(newCourseModel);
                if (array.size() == 4) {
                    break;
                }
            }
        } else {
            array.addAll(newCourseModels);
        }

        // Added after any clear above, so a call with isRefresh false appends up to four more
        // items to the grid.
        mAdapter.addAll(array);
        // Ends the rotation started by a refresh click. It does nothing if no animation was ever
        // started.
        stopRefreshAnimate();
    }

    @Override
    public void showQuestionnaireHasNew(boolean isHasNew) {
        // INVISIBLE rather than GONE keeps the dot's layout space, so the tile's content does not
        // shift when the dot toggles.
        if (isHasNew) {
            mViewHasNewQuestionnaireIndicator.setVisibility(View.VISIBLE);
        } else {
            mViewHasNewQuestionnaireIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick({R.id.fl_learn_news, R.id.fl_choice_course, R.id.fl_learn_star, R.id.fl_questionnaire, R.id.iv_home_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_learn_news:
                LearnNewsActivity.actionStart(getActivity());
                break;
            case R.id.fl_choice_course:
                CourseListActivity.actionStart(getActivity(), AppConstants.CourseListFrom.CHOICE);
                break;
            case R.id.fl_learn_star:
                LearnStarActivity.actionStart(getActivity());
                break;
            case R.id.fl_questionnaire:
                QuestionnaireActivity.actionStart(getActivity());
                break;
            // Refresh reloads course page 1 and rotates the icon. showNewCourses cancels the
            // rotation when courses arrive.
            case R.id.iv_home_refresh:
                mPageIndex = 1;
                mPresenter.getNewCourse(mPageIndex);
                startRefreshAnimate();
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
        // The timer restarts here only if banners are already loaded. Otherwise showBanner starts
        // it.
        if (mBannerAdapter.getBannerModels().size() > 0) startTimer();

        // Checks for a new questionnaire on every resume, using the app's current user id. The
        // answer comes back through showQuestionnaireHasNew.
        mPresenter.checkIsHaveNewQuestionaire(App.getInstance().mUserId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-advance while the fragment is paused.
        stopTimer();
    }

    public void startTimer() {
        // Disposing any earlier subscription first means that repeated calls, such as showBanner
        // followed by onResume, never leave two timers advancing the pager.
        stopTimer();
        // Emits every 2000 ms on the io scheduler and is observed on the main thread, because the
        // ViewPager may only be touched there. retry resubscribes after an error.
        mTimerSubscribe = Observable.interval(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(aLong -> {
                    // Moves one page forward with smooth scrolling on each tick. The resulting
                    // page change triggers onPageSelected, which updates the caption and dots.
                    int currentItem = mViewPagerHome.getCurrentItem();
                    currentItem++;
                    mViewPagerHome.setCurrentItem(currentItem, true);
                }, throwable -> {
                    LoggerUtils.e("banner timer: " + throwable.getMessage());
                });
    }

    public void stopTimer() {
        // Skips a null or already disposed subscription, so it can run before any timer exists or
        // twice in a row.
        if (mTimerSubscribe != null && !mTimerSubscribe.isDisposed()) {
            mTimerSubscribe.dispose();
        }
    }

    public void startRefreshAnimate() {
        // Rotates the refresh icon one full turn, from 0 to 360 degrees, over 800 ms.
        mRefreshAnimate = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0f, 360f);
        mRefreshAnimate.setDuration(800);
        mRefreshAnimate.setRepeatMode(ValueAnimator.RESTART);
        mRefreshAnimate.start();
    }

    public void stopRefreshAnimate() {
        if (mRefreshAnimate != null) {
            mRefreshAnimate.cancel();
        }
    }
}
