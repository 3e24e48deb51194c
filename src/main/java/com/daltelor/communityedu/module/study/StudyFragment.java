/*
 * Hosts the study page: a toolbar title and two tabs backed by a ViewPager, each tab a
 * StudyingFrag list created with a different learn status. Views are bound with ButterKnife in
 * onCreateView and unbound in onDestroyView. initView reads the bound fields, so it can only work
 * after onCreateView has bound them.
 */
package com.daltelor.communityedu.module.study;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.daltelor.communityedu.module.study.studying.StudyingFrag;

public class StudyFragment extends BaseFragment {
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.tabLayout_study)
    TabLayout mTabLayoutStudy;
    @BindView(R.id.viewPager_study)
    ViewPager mViewPagerStudy;
    Unbinder unbinder;


    /**
     * The bundle is empty; it exists only so the fragment is created through setArguments like
     * other fragments.
     */
    public static StudyFragment newInstance() {
        Bundle args = new Bundle();
        StudyFragment studyFragment = new StudyFragment();
        studyFragment.setArguments(args);
        return studyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.study_frag, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView() {
        mTvToolbarTitle.setText(getString(R.string.main_study));
        // Pages and titles are paired by index: page 0 is learn status 1 under the studying title,
        // and page 1 is status 2 under the studied title.
        Fragment[] fragments = {StudyingFrag.newInstance(1), StudyingFrag.newInstance(2)};
        String[] titles = {getString(R.string.study_studying), getString(R.string.study_studied)};
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(
                getChildFragmentManager(), fragments, titles);
        mViewPagerStudy.setAdapter(pagerAdapter);
        // Tabs are built from the pager's adapter, so they follow the order of the arrays above.
        mTabLayoutStudy.setupWithViewPager(mViewPagerStudy);
        TabLayoutUtils.fixLineWidth(getContext(), mTabLayoutStudy);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. The binding throws if unbind is called a second time.
        unbinder.unbind();
    }
}
