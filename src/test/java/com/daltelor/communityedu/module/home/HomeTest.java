/*
 * Exercises MainActivity's home screen for user 1001 against the stub server's banners and courses
 * tables. home() builds the activity and waits until a banner title and the course grid are both
 * present, and it stores controller and main for the helpers that read views. tick() moves the
 * banner pager on by one page by advancing the test clock. dots() renders the three indicator
 * views as a string, so titles and dots can be checked step by step. Other tests cover the random
 * four-course grid and its refresh icon, the four tiles, and tables cut down to edge sizes.
 */
package com.daltelor.communityedu.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.module.coursedetail.CourseDetailActivity;
import com.daltelor.communityedu.module.courselist.CourseListActivity;
import com.daltelor.communityedu.module.learnnews.LearnNewsActivity;
import com.daltelor.communityedu.module.learnnews.news.newsdetail.NewsDetailActivity;
import com.daltelor.communityedu.module.learnstar.LearnStarActivity;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.module.questionnaire.QuestionnaireActivity;

import com.google.gson.JsonArray;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTestBase {
    /**
     * Set by home(). Every test calls home() before the helpers below read from main.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** MainActivity as user 1001, once the banners and the course grid have arrived. */
    private MainActivity home() throws Exception {
        signIn("1001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Banners and courses arrive separately, so the wait needs a non-empty banner title and at
        // least one course.
        waitFor(() -> title().length() > 0 && courses().size() > 0);
        return main;
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_home_vp_title)).getText().toString();
    }

    private List<NewCourseModel> courses() {
        return ((HomeAdapter) ((RecyclerView) main.findViewById(R.id.rv_home)).getAdapter()).getDatas();
    }

    /** One auto-scroll step: advances the clock until the pager moves on by one page. */
    private void tick() throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPager_home);
        int from = pager.getCurrentItem();
        // Each poll either sees the pager past its starting page or advances the clock 2000 ms and
        // tries again. A step therefore takes as many clock advances as the auto-scroll needs.
        waitFor(() -> {
            if (pager.getCurrentItem() > from) return true;
            clock.advanceTimeBy(2000, TimeUnit.MILLISECONDS);
            return false;
        });
        // Fails if the pager moved on by more than one page while the clock was advancing.
        assertEquals(from + 1, pager.getCurrentItem());
    }

    /** "V" visible and marked, "v" visible, "-" gone, one letter per dot. */
    private String dots() {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.view_home_0, R.id.view_home_1, R.id.view_home_2}) {
            View v = main.findViewById(id);
            // A dot counts as marked when its background color equals the blue_258cff resource.
            // The cast needs each dot's background to be a ColorDrawable.
            boolean marked = ((ColorDrawable) v.getBackground()).getColor() == main.getResources().getColor(R.color.blue_258cff);
            // With three banners, for example, the first page reads Vvv and one tick later reads
            // vVv.
            b.append(v.getVisibility() != View.VISIBLE ? "-" : marked ? "V" : "v");
        }
        return b.toString();
    }

    @Test
    public void bannersShowMoveOnByThemselvesAndOpenTheirArticle() throws Exception {
        home();
        ViewPager pager = main.findViewById(R.id.viewPager_home);
        assertEquals("春季课程开课啦", title());
        assertEquals("Vvv", dots());
        tick();
        assertEquals("志愿者培训", title());
        assertEquals("vVv", dots());
        // The page on screen is the child whose left edge equals the current item times the pager
        // width, because pages are laid out side by side.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) page = pager.getChildAt(i);
        }
        View shown = page;
        // The click is made only once the banner image has loaded into the ImageView.
        waitFor(() -> ((ImageView) shown).getDrawable() != null);
        shown.performClick();
        NewsDetailActivity news = next(main, NewsDetailActivity.class);
        // The second banner must open the news detail for its own article.
        waitFor(() -> "社区学习动态（2）：志愿者培训".equals(
                ((TextView) news.findViewById(R.id.tv_news_detail_title)).getText().toString()));
    }

    @Test
    public void fourRandomNewCoursesShowTheRefreshIconPicksAgainAndATapOpensTheCourse() throws Exception {
        home();
        Set<String> first = names(courses());
        Set<String> now = first;
        // The grid picks four courses at random, so a refresh can return the same set. Up to 20
        // refreshes are tried until the names differ.
        for (int i = 0; i < 20 && now.equals(first); i++) {
            NewCourseModel before = courses().get(0);
            main.findViewById(R.id.iv_home_refresh).performClick();
            // Waiting for a different object at position 0 makes sure the refreshed list is read
            // rather than the old one.
            waitFor(() -> courses().size() == 4 && courses().get(0) != before);
            now = names(courses());
        }
        assertNotEquals(first, now);
        RecyclerView grid = main.findViewById(R.id.rv_home);
        NewCourseModel second = courses().get(1);
        // Grid child 1 must show the second course's name, and tapping it must pass that course's
        // id as course_id.
        assertEquals(second.name, ((TextView) grid.getChildAt(1).findViewById(R.id.tv_home_course_item_name)).getText().toString());
        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.id, detail.getStringExtra("course_id"));
    }

    /**
     * A repeated name would make the set smaller than the list, so the size check fails on any
     * duplicate course in the grid.
     */
    private static Set<String> names(List<NewCourseModel> models) {
        Set<String> names = new HashSet<>();
        for (NewCourseModel m : models) names.add(m.name);
        assertEquals("no repeats in " + names, models.size(), names.size());
        return names;
    }

    @Test
    public void theFourTilesOpenTheirScreensAndTheQuestionnaireTileLeavesTheCourses() throws Exception {
        home();
        // next() takes the activity that main started, so each tile is clicked and checked before
        // the following one on the same main activity.
        main.findViewById(R.id.fl_learn_news).performClick();
        next(main, LearnNewsActivity.class);
        main.findViewById(R.id.fl_choice_course).performClick();
        CourseListActivity list = next(main, CourseListActivity.class);
        // The choice tile must open the course list with the choice title in its toolbar.
        assertEquals("精选课程", ((TextView) list.findViewById(R.id.tv_toolbar_title)).getText().toString());
        main.findViewById(R.id.fl_learn_star).performClick();
        next(main, LearnStarActivity.class);
        NewCourseModel shown = courses().get(0);
        main.findViewById(R.id.fl_questionnaire).performClick();
        QuestionnaireActivity questionnaires = next(main, QuestionnaireActivity.class);
        RecyclerView rows = questionnaires.findViewById(R.id.rv_questionnaire);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // the questionnaire tile opens its screen and leaves the course grid as it was
        assertSame(shown, courses().get(0));
        assertEquals(4, courses().size());
    }

    @Test
    public void fiveCoursesGiveFourDistinctOnesAndFourOrFewerShowAsTheyAre() throws Exception {
        // With the table cut to 5 courses, each of 10 refreshes must still give 4 distinct
        // courses. Removing two more leaves 3, and a refresh must then show all 3 with no repeats.
        JsonArray all = server.table("courses");
        while (all.size() > 5) all.remove(0);
        home();
        for (int i = 0; i < 10; i++) {
            names(courses());
            assertEquals(4, courses().size());
            NewCourseModel before = courses().get(0);
            main.findViewById(R.id.iv_home_refresh).performClick();
            waitFor(() -> courses().get(0) != before);
        }
        all.remove(0);
        all.remove(0);
        NewCourseModel before = courses().get(0);
        main.findViewById(R.id.iv_home_refresh).performClick();
        waitFor(() -> courses().get(0) != before);
        assertEquals(3, names(courses()).size());
    }

    @Test
    public void theDotsFollowOneTwoOrThreeBannersAndAFourthIsLeftOut() throws Exception {
        JsonArray banners = server.table("banners");
        // A fourth banner is made by copying the first and giving it a new title. The loop then
        // shrinks the table from 4 banners to 1 and restarts the screen with home() for each size.
        banners.add(banners.get(0).deepCopy());
        banners.get(3).getAsJsonObject().addProperty("title", "第四条");
        for (int n = 4; n >= 1; n--) {
            while (banners.size() > n) banners.remove(banners.size() - 1);
            home();
            // Only three dot views exist, so four banners still show three dots.
            int shown = Math.min(n, 3);
            // Taking shown ticks wraps back to the first banner. For n = 3, steps 0 to 3 expect
            // Vvv, vVv, vvV and Vvv. With 4 banners the pattern is the same, and the title check
            // after the loop shows the cycle skips the fourth banner.
            for (int step = 0; step <= shown; step++) {
                if (step > 0) tick();
                assertEquals(n + " banners, step " + step, dotsFor(shown, step % shown), dots());
            }
            assertEquals("春季课程开课啦", title());
        }
    }

    /**
     * For example, n = 2 and index 1 give vV-, with the first n letters visible, the one at index
     * marked and the rest gone.
     */
    private static String dotsFor(int n, int index) {
        char[] d = "---".toCharArray();
        for (int i = 0; i < n; i++) d[i] = i == index ? 'V' : 'v';
        return new String(d);
    }
}
