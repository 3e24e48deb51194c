/*
 * Main screen that shows five tab fragments in a pager, with a bottom navigation bar choosing the
 * page. onCreate inflates and binds the layout, connects the navigation listener, builds the
 * fragments and their titles in one fixed order, and installs them through
 * SimpleFragmentPagerAdapter. Because of mFirst, checkAppUpdateWhileWifi runs only on the first
 * onResume of each activity instance.
 */
package com.daltelor.communityedu.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.adapter.SimpleFragmentPagerAdapter;
import com.daltelor.baselibrary.utils.NetWorkUtil;
import com.daltelor.baselibrary.widgets.NoScrollViewPager;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;
import com.daltelor.communityedu.module.course.CourseFragment;
import com.daltelor.communityedu.module.home.HomeFragment2;
import com.daltelor.communityedu.module.learnnews.LearnNewsFragment;
import com.daltelor.communityedu.module.learnnews.LearnNewsPresenter;
import com.daltelor.communityedu.module.mine.MineFragment;
import com.daltelor.communityedu.module.study.StudyFragment;
import com.daltelor.communityedu.utils.BottomNavigationViewHelper;
import com.daltelor.updatemodule.UpdateHelper;

public class MainActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.navigation)
    BottomNavigationView mNavigation;

    /**
     * Maps each menu id to a pager index from 0 to 4, in the same order as fragmentTabs. It
     * returns true for every item, so the bar marks the tapped item as selected. An id not listed
     * leaves the page unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mNavigationListener =
                           new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.home_navigation:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.news_navigation:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.course_navigation:
                    mViewPager.setCurrentItem(2);
                    break;
                case R.id.study_navigation:
                    mViewPager.setCurrentItem(3);
                    break;
                case R.id.mine_navigation:
                    mViewPager.setCurrentItem(4);
                    break;
            }

            return true;
        }
    };

    /**
     * Starts true and is cleared after the first onResume, so returning to this activity later
     * does not repeat the update check.
     */
    private boolean mFirst = true;

    /**
     * Preferred entry point: it builds an explicit intent to this activity and starts it from the
     * given context.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private UpdateHelper mUpdateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout. mNavigation and mViewPager are null until this call.
        ButterKnife.bind(this);

        if (getIntent() == null) {
            throw new RuntimeException("use actionStart");
        }

        mNavigation.setOnNavigationItemSelectedListener(mNavigationListener);
        BottomNavigationViewHelper.disableShiftMode(mNavigation);

        LearnNewsFragment learnNewsFragment = LearnNewsFragment.newInstance(true);
        // the presenter attaches itself to the fragment
        new LearnNewsPresenter(learnNewsFragment);

        // Titles and fragments share index order, so position i in both arrays and in the
        // navigation switch refers to the same tab.
        final Fragment[] fragmentTabs = {
                HomeFragment2.newInstance(), learnNewsFragment, CourseFragment.newInstance(),
                StudyFragment.newInstance(), MineFragment.newInstance()};
        final String[] titles = {getString(R.string.main_home), getString(R.string.main_news),
                                 getString(R.string.main_course), getString(R.string.main_study),
                                 getString(R.string.main_mine)};

        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentTabs, titles);
        mViewPager.setAdapter(adapter);
        // With five tabs the limit is 5 - 2 = 3 pages on each side. From tab 0 this keeps tabs 1
        // to 3 alive and tab 4 is recreated. From tab 2 every tab stays alive.
        mViewPager.setOffscreenPageLimit(fragmentTabs.length - 2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (Fragment fragment : fragmentTabs) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mFirst) {
            checkAppUpdateWhileWifi();
            mFirst = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUpdateHelper != null) {
            mUpdateHelper.unconnectUpdate();
        }
    }

    private void checkAppUpdateWhileWifi() {
        if (!NetWorkUtil.isWifiConnected(this)) {
            return;
        }
    }
}
