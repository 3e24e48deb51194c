/*
 * Shows two tabbed news lists, each a NewsFragment in a ViewPager with tabs from a TabLayout, plus
 * an optional toolbar chosen by a creation argument. A LearnNewsContract.Presenter is attached
 * through setPresenter. The fragment asks it to drop its subscriptions when the view or the
 * fragment is destroyed. Loading requests toggle the base fragment's loading dialog.
 */
package com.daltelor.communityedu.module.learnnews;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.baselibrary.adapter.SimpleFragmentPagerAdapter;
import com.daltelor.baselibrary.utils.TabLayoutUtils;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.module.learnnews.news.NewsFragment;

/**
 * 新闻
 */

public class LearnNewsFragment extends BaseFragment implements LearnNewsContract.View {
    @BindView(R.id.tabLayout_learn_news)
    TabLayout mTabLayoutLearnNews;
    @BindView(R.id.viewPager_learn_news)
    ViewPager mViewPagerLearnNews;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    Unbinder unbinder;

    private static final String SHOW_TOOLBAR = "show_toolbar";
    private boolean mShowToolbar;
    private LearnNewsContract.Presenter mPresenter;

    /**
     * Sets an empty argument bundle, so the toolbar flag falls back to false and the toolbar stays
     * hidden.
     */
    public static LearnNewsFragment newInstance() {
        Bundle bundle = new Bundle();
        LearnNewsFragment learnNewsFragment = new LearnNewsFragment();
        learnNewsFragment.setArguments(bundle);
        return learnNewsFragment;
    }

    public static LearnNewsFragment newInstance(boolean showToolbar) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_TOOLBAR, showToolbar);
        LearnNewsFragment learnNewsFragment = new LearnNewsFragment();
        learnNewsFragment.setArguments(bundle);
        return learnNewsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learn_news_frag, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // This relies on the bundle that both newInstance factories set; without one,
        // getArguments() would be null.
        mShowToolbar = getArguments().getBoolean(SHOW_TOOLBAR, false);
        if (mShowToolbar) {
            mToolbar.setVisibility(View.VISIBLE);
            mTvToolbarTitle.setText(getString(R.string.main_news));
        } else {
            mToolbar.setVisibility(View.GONE);
        }
        Fragment[] fragments = new Fragment[]{
                NewsFragment.newInstance(33),
                NewsFragment.newInstance(47),
        };

        String[] titles = new String[]{
                getString(R.string.learn_news_news),
                "通知公告"
        };
        // getChildFragmentManager() ties the nested page fragments to this fragment rather than to
        // the activity.
        SimpleFragmentPagerAdapter simpleFragmentPagerAdapter =
                new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPagerLearnNews.setAdapter(simpleFragmentPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and swiping in step.
        mTabLayoutLearnNews.setupWithViewPager(mViewPagerLearnNews);
        TabLayoutUtils.fixLineWidth(getContext(), mTabLayoutLearnNews);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showData() {

    }

    @Override
    public void setPresenter(@NonNull LearnNewsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading(boolean trigger) {
        if (trigger) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPresenter is null if no presenter was ever attached; the guard prevents a crash while
        // the view is torn down.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        // unbinder is set in onCreateView; unbinding nulls the bound view fields, so the destroyed
        // view hierarchy is not kept.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second clear() after the one in onDestroyView only disposes observers that were
        // registered since.
        mPresenter.unsubscribe();
    }
}
