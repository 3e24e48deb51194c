/*
 * Shows the course screen: a toolbar title, a search icon, and a tab strip over a pager holding
 * two child fragments, category browsing then new courses. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView. initView reads the bound fields, so it needs
 * the views bound first. The search icon is shown only while this fragment is visible to the user,
 * and a tap on the right toolbar area opens the search screen.
 */
package com.daltelor.communityedu.module.course;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.baselibrary.adapter.SimpleFragmentPagerAdapter;
import com.daltelor.baselibrary.utils.TabLayoutUtils;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.module.course.categorycourse.CategoryCourseFrag;
import com.daltelor.communityedu.module.course.lastercourse.NewCourseFrag;
import com.daltelor.communityedu.module.search.SearchActivity;

public class CourseFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind and used in onDestroyView to null the view fields, so they do
     * not keep a destroyed layout alive.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.tabLayout_course)
    TabLayout mTabLayoutCourse;
    @BindView(R.id.viewPager_course)
    ViewPager mViewPagerCourse;
    @BindView(R.id.iv_toolbar_search)
    ImageView mIvToolbarSearch;
    @BindView(R.id.ll_root_course)
    LinearLayout mLLRoot;

    /**
     * Gives the fragment an empty argument bundle, so getArguments returns a bundle rather than
     * null.
     */
    public static CourseFragment newInstance() {
        Bundle args = new Bundle();
        CourseFragment fragment = new CourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_frag, container, false);
        // Binding must come before initView, which reads these fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTvToolbarTitle.setText(getString(R.string.main_course));
        // The fragment array and the title array are passed side by side, so keep each title at
        // the same index as its fragment.
        Fragment[] fragments = {CategoryCourseFrag.newInstance(),
                NewCourseFrag.newInstance()};
        String[] titles = {getString(R.string.course_category),
                getString(R.string.new_courses)};
        // The child fragment manager is used because the pages live inside this fragment and
        // should follow its lifecycle.
        mViewPagerCourse.setAdapter(new SimpleFragmentPagerAdapter(this.getChildFragmentManager(), fragments, titles));
        // The tabs are built from the pager adapter's page titles and stay in step with swipes.
        mTabLayoutCourse.setupWithViewPager(mViewPagerCourse);
        TabLayoutUtils.fixLineWidth(getContext(), mTabLayoutCourse);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The framework can call this before onCreateView has bound the icon, while the field is
        // still null, so nothing is done in that case.
        if (mIvToolbarSearch == null) return;
        if (isVisibleToUser) {
            mIvToolbarSearch.setVisibility(View.VISIBLE);
        } else {
            mIvToolbarSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this relies on the view having been created.
        unbinder.unbind();
    }

    /**
     * The generated binding attaches this to the fl_toolbar_right container rather than to the
     * search icon itself.
     */
    @OnClick(R.id.fl_toolbar_right)
    public void onViewClicked(View view) {
        // search
        SearchActivity.actionStart(getActivity());
    }
}
