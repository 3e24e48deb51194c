/*
 * Checks where the app goes at start and how the main screen's bottom navigation maps to its
 * pages. startsAfterSplash builds the splash, moves the test clock past its delay and checks the
 * activity the splash started next. Whether signIn stored a user id decides between the guide and
 * main. The navigation test clicks each item in turn, then checks the pager index and the fragment
 * shown there.
 */
package com.daltelor.communityedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.daltelor.communityedu.module.course.CourseFragment;
import com.daltelor.communityedu.module.home.HomeFragment2;
import com.daltelor.communityedu.module.learnnews.LearnNewsFragment;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.module.mine.MineFragment;
import com.daltelor.communityedu.module.splash.SplashActivity;
import com.daltelor.communityedu.module.study.StudyFragment;
import com.daltelor.communityedu.old.module.guild.GuideActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    private void startsAfterSplash(Class<?> expected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 500 ms advance lets a computation-scheduler timer of up to that length fire, because
        // AppTestBase routes that scheduler to clock; without it the splash would start nothing.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        // next() asserts that the started intent names the expected class, so a wrong target fails
        // here before the finishing check.
        next(splash, expected.asSubclass(android.app.Activity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutStoredUserTheLauncherOpensTheGuide() {
        startsAfterSplash(GuideActivity.class);
    }

    @Test
    public void withStoredUserTheLauncherOpensMain() {
        signIn("1001");
        startsAfterSplash(MainActivity.class);
    }

    @Test
    public void eachBottomNavigationItemShowsItsPage() {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        int[] items = {R.id.study_navigation, R.id.news_navigation, R.id.mine_navigation,
                R.id.course_navigation, R.id.home_navigation};
        Class<?>[] pages = {StudyFragment.class, LearnNewsFragment.class, MineFragment.class,
                CourseFragment.class, HomeFragment2.class};
        // Expected pager positions, paired by index with items and pages: the study item shows
        // page 3, news 1, mine 4, course 2 and home 0.
        int[] index = {3, 1, 4, 2, 0};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(index[i], pager.getCurrentItem());
            // Asks the pager's adapter for the fragment it holds at the current position, so the
            // check reads the page on show.
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            assertEquals(pages[i], shown.getClass());
            // The page counts as shown only if its view exists and is visible, not just if the
            // index moved.
            assertTrue(shown.getView() != null && shown.getView().getVisibility() == View.VISIBLE);
        }
    }
}
