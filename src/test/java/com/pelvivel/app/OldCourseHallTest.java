package com.pelvivel.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.daltelor.communityedu.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ls.widget.AbPullToRefreshListView;
import com.ls.widget.TabSwicherControl;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old part after its login: my courses, the drawer, the course hall, course detail, search and the resource hall. */
public class OldCourseHallTest extends AppTestBase {

    /** As the old login leaves it for student (1001). */
    @Before
    public void oldLogin() {
        // Runs before each test, so no test has to sign in itself.
        oldSignIn();
    }

    /** Lets the main looper's clock run (the lists wait before they load). */
    private static void pass(long ms) {
        // Advances the looper's virtual clock and runs every task that falls due inside that span;
        // no real time passes, so real background threads still need waitFor or a sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Clicks the first row whose TextView with the given id shows exactly the given text. Each row
     * is built afresh through getView with a null convertView, so the search does not depend on
     * what the ListView has laid out. Rows without that id, such as a footer, are skipped by the
     * null check.
     */
    private static void tap(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                // The freshly built row, its position and the list's own item id go to the item
                // click listener, which is what the screens react to.
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Reached only when no row matched, so a wrong text fails loudly instead of clicking
        // nothing.
        fail("no row " + text);
    }

    /**
     * Reaches a page's list through FragmentPagerAdapter.getItem. It works only if getItem hands
     * back the fragment already attached to the pager, because a fragment without a created view
     * makes getView return null and the chain throw.
     */
    private static ListView page(Activity a, int pagerId, int index, int listId) {
        ViewPager pager = a.findViewById(pagerId);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(listId);
    }

    /** The screen the activity started last, with the given extra, without opening it. */
    private static Intent started(Activity from, Class<?> screen, String key, String value) {
        // getNextStartedActivity removes the intent it returns, so each start can be checked once;
        // a second call for the same start sees the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing start compares the expected class name with null and fails as an assertion,
        // not as a NullPointerException. This also guards the extra lookup that follows.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        if (key != null) assertEquals(value, intent.getStringExtra(key));
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the title text is non-empty, which is the sign that the course details have been
     * bound to the screen.
     */
    private static CourseShowFragementActivity detail(String courseId) throws Exception {
        CourseShowFragementActivity d = launch(CourseShowFragementActivity.class,
                new Intent().putExtra("courseId", courseId));
        waitFor(() -> !text(d, R.id.lectureTitle).isEmpty());
        return d;
    }

    @Test
    public void myCoursesShowsCurrentAndPastCoursesRefreshesAndOpensACourse() throws Exception {
        CourseMeActivity me = launch(CourseMeActivity.class, new Intent());
        // Lets the delayed first loads of both pages run before their lists are read.
        pass(1000);
        ListView current = page(me, R.id.courseMeViewPager, 0, R.id.mListView);
        ListView past = page(me, R.id.courseMeViewPager, 1, R.id.mListView);
        waitFor(() -> shown(current, R.id.lectureTitle).size() == 2 && shown(past, R.id.lectureTitle).size() == 1);
        assertEquals(asList("计算机基础入门", "智能手机使用技巧"), shown(current, R.id.lectureTitle));
        assertEquals(asList("和平社区学院", "市开放大学"), shown(current, R.id.lectureSource));
        assertEquals(asList("书法入门"), shown(past, R.id.lectureTitle));
        // Adds a join of user 1001 to course 103 with status 1, so a pull refresh of the current
        // page must show it as a third row.
        server.table("joins").add(JsonParser.parseString("{userId:'1001',courseId:'103',status:1}"));
        pull((SwipeRefreshLayout) current.getParent());
        pass(1000);
        waitFor(() -> shown(current, R.id.lectureTitle).size() == 3);
        assertEquals("办公软件实用教程", shown(current, R.id.lectureTitle).get(2));
        tap(current, R.id.lectureTitle, "智能手机使用技巧");
        Intent course = started(me, CourseAdapterActivity.class, "courseId", "102");
        // The tapped course is expected to open with classId "0" alongside its courseId.
        assertEquals("0", course.getStringExtra("classId"));
    }

    @Test
    public void myCoursesKeepsItsRowsAndSaysSoWhenTheServerFails() throws Exception {
        CourseMeActivity me = launch(CourseMeActivity.class, new Intent());
        pass(1000);
        ListView current = page(me, R.id.courseMeViewPager, 0, R.id.mListView);
        waitFor(() -> shown(current, R.id.lectureTitle).size() == 2);
        // Nothing is expected to answer on port 1 of the loopback address, so the next request
        // fails with a connection error.
        prefs("system_setting_info").edit().putString("interfaceUrl", "http://127.0.0.1:1/").commit();
        pull((SwipeRefreshLayout) current.getParent());
        pass(1000);
        waitFor(() -> "网络连接异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed refresh must still stop the refresh spinner and leave the two rows loaded
        // earlier in place.
        assertFalse(((SwipeRefreshLayout) current.getParent()).isRefreshing());
        assertEquals(2, shown(current, R.id.lectureTitle).size());
    }

    @Test
    public void theDrawerShowsTheUserAndOpensEachEntry() throws Exception {
        CourseMeActivity me = launch(CourseMeActivity.class, new Intent());
        me.findViewById(R.id.top_head).performClick();
        assertTrue(me.side_drawer.isMenuShowing());
        assertEquals("student", text(me, R.id.userEmail));
        ImageView avatar = me.findViewById(R.id.left_drawer_head);
        // The colour the avatar image is expected to have at its top-left pixel. Since & binds
        // tighter than |, this is 0xFF000000 | (abs(hash) & 0xFFFFFF): an opaque colour made from
        // the low 24 bits of the file name's hash.
        int served = 0xFF000000 | Math.abs("avatar1001.png".hashCode()) & 0xFFFFFF;
        waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0) == served);
        // its own screen's entry only closes the menu
        me.findViewById(R.id.learning_btn).performClick();
        assertFalse(me.side_drawer.isMenuShowing());
        assertNull(shadowOf(me).getNextStartedActivity());
        me.findViewById(R.id.message_btn).performClick();
        started(me, SystemMessageActivity.class, null, null);
        // The message entry starts its screen but keeps this one alive, unlike the course entry
        // below, which finishes it.
        assertFalse(me.isFinishing());
        me.findViewById(R.id.course_btn).performClick();
        CourseActivity hall = next(me, CourseActivity.class);
        assertTrue(me.isFinishing());
        hall.findViewById(R.id.resource_btn).performClick();
        // Each hop is taken from the screen just opened, so the drawer is checked on three
        // different screens.
        ResourceActivity resources = next(hall, ResourceActivity.class);
        resources.findViewById(R.id.setting_btn).performClick();
        started(resources, UserCenterActivity.class, null, null);
        resources.findViewById(R.id.learning_btn).performClick();
        started(resources, CourseMeActivity.class, null, null);
    }

    @Test
    public void loggingOutFromTheDrawerAsksFirstThenClearsTheUserAndOpensTheLogin() {
        CourseActivity hall = launch(CourseActivity.class, new Intent());
        hall.findViewById(R.id.register_out_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出当前账号吗？", ((TextView) ask.findViewById(R.id.ls_dialog_message)).getText().toString());
        // The negative button must close the dialog and keep the stored user id.
        ask.findViewById(R.id.negativeButton).performClick();
        assertFalse(ask.isShowing());
        assertEquals("1001", prefs("user_info").getString("uId", null));
        hall.findViewById(R.id.register_out_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The login screen is opened with an empty taskcode, which is how the password form is
        // asked for.
        started(hall, LoginActivity.class, "taskcode", "");
        assertTrue(hall.isFinishing());
        assertFalse(prefs("user_info").contains("uId"));
    }

    @Test
    public void theCourseHallListsNewestCoursesAPageAtATimeAndOpensOne() throws Exception {
        CourseActivity hall = launch(CourseActivity.class, new Intent());
        // The first page shows 10 courses; selecting row 9, the last one, makes the list ask for
        // the next page.
        pass(1000);
        ListView newest = page(hall, R.id.courseViewPager, 0, R.id.mListView);
        waitFor(() -> shown(newest, R.id.lectureTitle).size() == 10);
        assertEquals("太极拳入门", shown(newest, R.id.lectureTitle).get(0));
        assertEquals("健康养生", shown(newest, R.id.lectureSort).get(0));
        newest.setSelection(9);
        // Runs the pending layout and scroll work so the end of the list is reached before time is
        // advanced.
        shadowOf(Looper.getMainLooper()).idle();
        pass(1000);
        // 10 plus a second page of 4 gives 14. The same count in the failure test shows that a
        // retried page is neither skipped nor doubled.
        waitFor(() -> shown(newest, R.id.lectureTitle).size() == 14);
        assertEquals("计算机基础入门", shown(newest, R.id.lectureTitle).get(13));
        pull((SwipeRefreshLayout) newest.getParent());
        pass(1000);
        // A pull refresh drops the extra page and goes back to the first 10 rows.
        waitFor(() -> shown(newest, R.id.lectureTitle).size() == 10);
        tap(newest, R.id.lectureTitle, "手工编织");
        started(hall, CourseShowFragementActivity.class, "courseId", "111");
    }

    @Test
    public void aFailedLoadMoreOfTheNewestCoursesAsksForThatPageAgain() throws Exception {
        CourseActivity hall = launch(CourseActivity.class, new Intent());
        pass(1000);
        ListView newest = page(hall, R.id.courseViewPager, 0, R.id.mListView);
        ListView catalog = page(hall, R.id.courseViewPager, 1, R.id.mListView);
        // Both pages must finish their first loads before the server is cut off, so that only the
        // load-more request fails.
        waitFor(() -> shown(newest, R.id.lectureTitle).size() == 10 && shown(catalog, R.id.catalogTitle).size() == 4);
        prefs("system_setting_info").edit().putString("interfaceUrl", "http://127.0.0.1:1/").commit();
        newest.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pass(1000);
        waitFor(() -> "网络连接异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Restores the working address; the same selection must then ask for the same second page
        // again.
        prefs("system_setting_info").edit().putString("interfaceUrl", server.baseUrl()).commit();
        newest.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pass(1000);
        waitFor(() -> shown(newest, R.id.lectureTitle).size() == 14);
        assertEquals("计算机基础入门", shown(newest, R.id.lectureTitle).get(13));
    }

    @Test
    public void aCatalogOfTheCourseHallOpensItsCourses() throws Exception {
        CourseActivity hall = launch(CourseActivity.class, new Intent());
        hall.findViewById(R.id.txtCatalogCourse).performClick();
        pass(1000);
        ListView catalog = page(hall, R.id.courseViewPager, 1, R.id.mListView);
        waitFor(() -> shown(catalog, R.id.catalogTitle).size() == 4);
        // One count per catalog row, in row order.
        assertEquals(asList("4", "3", "4", "3"), shown(catalog, R.id.catalogCount));
        tap(catalog, R.id.catalogTitle, "职业技能");
        CatalogCourseActivity courses = next(hall, CatalogCourseActivity.class);
        assertEquals("职业技能", text(courses, R.id.title));
        ListView list = courses.findViewById(R.id.catalogCourseListView);
        waitFor(() -> shown(list, R.id.lectureTitle).equals(asList("家政服务技能", "中式烹饪基础", "电工入门")));
        tap(list, R.id.lectureTitle, "电工入门");
        started(courses, CourseShowFragementActivity.class, "courseId", "107");
    }

    @Test
    public void leavingTheCourseHallWhileItsListsLoadStopsThemWithoutACrash() throws Exception {
        // setup runs create, start and resume without idling the looper, so both first loads are
        // still in flight when the flags are read.
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        XRefreshView newest = (XRefreshView) page(controller.get(), R.id.courseViewPager, 0, R.id.mListView).getParent();
        XRefreshView catalog = (XRefreshView) page(controller.get(), R.id.courseViewPager, 1, R.id.mListView).getParent();
        assertTrue(newest.mPullRefreshing && catalog.mPullRefreshing);
        // Destroying the hall while both loads run must clear both lists' refreshing flags without
        // throwing, once the loads' answers arrive.
        controller.pause().stop().destroy();
        pass(1000);
        waitFor(() -> !newest.mPullRefreshing && !catalog.mPullRefreshing);
    }

    @Test
    public void theThirdTabListsOrgsAndAnOrgShowsItsInfoAndCourses() throws Exception {
        CourseActivity hall = launch(CourseActivity.class, new Intent());
        ViewPager pager = hall.findViewById(R.id.courseViewPager);
        hall.findViewById(R.id.txtOrgCourse).performClick();
        // The org tab must move the pager to its third page, index 2.
        assertEquals(2, pager.getCurrentItem());
        ListView orgs = page(hall, R.id.courseViewPager, 2, R.id.courseOrgListView);
        waitFor(() -> shown(orgs, R.id.catalogTitle).equals(asList("和平社区学院", "市开放大学")));
        assertEquals(asList("7", "7"), shown(orgs, R.id.catalogCount));
        tap(orgs, R.id.catalogTitle, "和平社区学院");
        OrgCourseActivity org = next(hall, OrgCourseActivity.class);
        waitFor(() -> text(org, R.id.orgTitleView).equals("和平社区学院"));
        // Only the beginning of the description is checked.
        assertTrue(text(org, R.id.orgDescView).startsWith("和平社区学院面向社区居民"));
        TabSwicherControl tabs = org.findViewById(R.id.orgSwicherControl);
        assertEquals("机构课程", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // Choosing the course tab hides the org's detail block.
        assertEquals(View.GONE, org.findViewById(R.id.orgDetailInfo).getVisibility());
        ListView courses = org.findViewById(R.id.orgCourselistview);
        waitFor(() -> shown(courses, R.id.lectureTitle).size() == 7);
        tap(courses, R.id.lectureTitle, "摄影基础");
        started(org, CourseShowFragementActivity.class, "courseId", "109");
    }

    @Test
    public void theOrgTabListsAndOpensOrgsAfterTheSystemRecreatesTheHall() throws Exception {
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, new Intent()).setup();
        pass(1000);
        ListView newest = page(controller.get(), R.id.courseViewPager, 0, R.id.mListView);
        waitFor(() -> shown(newest, R.id.lectureTitle).size() == 10);
        controller.get().findViewById(R.id.txtOrgCourse).performClick();
        // After recreation the org list is found in the recreated activity's own view tree rather
        // than through page(), so it reaches whichever fragment instance is attached after the
        // rebuild.
        CourseActivity hall = controller.recreate().get();
        ListView orgs = hall.findViewById(R.id.courseOrgListView);
        waitFor(() -> shown(orgs, R.id.catalogTitle).equals(asList("和平社区学院", "市开放大学")));
        tap(orgs, R.id.catalogTitle, "市开放大学");
        started(hall, OrgCourseActivity.class, "orgId", "o2");
    }

    @Test
    public void theCourseHallTabsMoveBetweenAllThreePagesAndAnOrgWithoutTextShowsTheCodesText() throws Exception {
        CourseActivity hall = launch(CourseActivity.class, new Intent());
        ViewPager pager = hall.findViewById(R.id.courseViewPager);
        // Tabs and expected pager indexes are paired by position. The org tab is chosen after each
        // other tab, so page 2 is reached from pages 2, 0 and 1.
        int[] tabs = {R.id.txtOrgCourse, R.id.txtRecentCourse, R.id.txtOrgCourse, R.id.txtCatalogCourse, R.id.txtOrgCourse};
        int[] pages = {2, 0, 2, 1, 2};
        for (int i = 0; i < tabs.length; i++) {
            hall.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // Org o2 has no description text, so the description view must show the text the screen
        // supplies itself.
        OrgCourseActivity org = launch(OrgCourseActivity.class, new Intent().putExtra("orgId", "o2"));
        waitFor(() -> text(org, R.id.orgTitleView).equals("市开放大学"));
        assertEquals("暂无简介", text(org, R.id.orgDescView));
    }

    @Test
    public void courseDetailShowsTheCourseItsIntroWithTeachersAndItsRules() throws Exception {
        CourseShowFragementActivity d = detail("101");
        assertEquals("计算机基础入门", text(d, R.id.lectureTitle));
        // The score is shown after the prefix with one decimal digit.
        assertEquals("评分:4.5", text(d, R.id.lecturePointCount));
        View picture = d.findViewById(R.id.lectureImg);
        waitFor(() -> picture.getBackground() != null);
        ViewPager pager = d.findViewById(R.id.viewpager);
        View intro = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The intro starts with a tab character before the course text.
        assertEquals("\t计算机基础入门：面向社区居民的信息技术课程，循序渐进，学以致用。",
                ((TextView) intro.findViewById(R.id.courseDesc)).getText().toString());
        ListView teachers = intro.findViewById(R.id.teacherlistview);
        waitFor(() -> teachers.getAdapter() != null);
        assertEquals(asList("王老师", "赵老师"), shown(teachers, R.id.txtTeacher));
        d.findViewById(R.id.txtDetail).performClick();
        assertEquals(1, pager.getCurrentItem());
        View rules = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor(() -> "4".equals(((TextView) rules.findViewById(R.id.txtShiPin)).getText().toString()));
        // Rule views and their expected values are paired by index.
        int[] ids = {R.id.txtZy, R.id.txtCy, R.id.txtKs, R.id.txtHgf, R.id.txtZf};
        String[] values = {"1", "2", "1", "60", "100"};
        for (int i = 0; i < ids.length; i++) assertEquals(values[i], ((TextView) rules.findViewById(ids[i])).getText().toString());
        assertTrue(((TextView) rules.findViewById(R.id.txtCourseTeach)).getText().toString().contains("达到60分即为通过"));
    }

    @Test
    public void aRecreatedCourseDetailStillLoadsItsRules() throws Exception {
        ActivityController<CourseShowFragementActivity> c = Robolectric.buildActivity(CourseShowFragementActivity.class,
                new Intent().putExtra("courseId", "101")).setup();
        waitFor(() -> !text(c.get(), R.id.lectureTitle).isEmpty());
        c.recreate();
        waitFor(() -> !text(c.get(), R.id.lectureTitle).isEmpty());
        // After recreation the rules fragment is taken from the fragment manager by its type, so
        // the check reaches the instance that actually holds the view.
        View rules = c.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragementCourseDetailActivity).findFirst().get().getView();
        waitFor(() -> "4".equals(((TextView) rules.findViewById(R.id.txtShiPin)).getText().toString()));
    }

    @Test
    public void ratingSendsTheScoreAndAnAlreadyRatedAnswerRestoresTheStars() throws Exception {
        CourseShowFragementActivity d = detail("101");
        RatingBar stars = d.findViewById(R.id.lectureRating);
        float shownStars = stars.getRating();
        // A left key press lowers the bar by one step and sends a rating. The stored score is
        // expected to be the new value truncated to an int: for a bar at 4.5 that is (int) 3.5 =
        // 3.
        stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject rating = server.table("userRatings").get(0).getAsJsonObject();
        assertEquals("1001", rating.get("userId").getAsString());
        assertEquals(String.valueOf((int) (shownStars - 1)), rating.get("score").getAsString());
        stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        waitFor(() -> "您已经评过分了".equals(ShadowToast.getTextOfLatestToast()));
        // After the already-rated answer the bar must return exactly to the stars it showed
        // before, and no second rating row may be stored.
        assertEquals(shownStars, stars.getRating(), 0);
        assertEquals(1, server.table("userRatings").size());
    }

    @Test
    public void aRejectedRatingBeforeTheDetailsAndACommaLocaleLeaveTheDetailWorking() throws Exception {
        // Preloads a rating by this user, so any rating attempt gets the already-rated answer.
        server.table("userRatings").add(JsonParser.parseString("{userId:'1001',courseId:'101',score:4}"));
        prefs("system_setting_info").edit().putString("interfaceUrl", "http://127.0.0.1:1/").commit();
        CourseShowFragementActivity failed = launch(CourseShowFragementActivity.class, new Intent().putExtra("courseId", "101"));
        // The details request runs on a real thread, so real time is needed for it to fail before
        // the address is restored.
        Thread.sleep(300); // the details request fails
        prefs("system_setting_info").edit().putString("interfaceUrl", server.baseUrl()).commit();
        ((RatingBar) failed.findViewById(R.id.lectureRating)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        waitFor(() -> "您已经评过分了".equals(ShadowToast.getTextOfLatestToast()));
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the score must still be shown with a
        // dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("评分:4.3", text(detail("101"), R.id.lecturePointCount));
        } finally {
            // Restores the default locale even when the assertion fails, so later tests keep the
            // original formatting.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void joiningSendsTheJoinAndShowsTheServersMessage() throws Exception {
        CourseShowFragementActivity d = detail("103");
        d.findViewById(R.id.signCourseImg).performClick();
        waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // The joins table is expected to hold six rows after the join, with the new one last, at
        // index 5.
        assertEquals(6, server.table("joins").size());
        JsonObject join = server.table("joins").get(5).getAsJsonObject();
        assertEquals("1001/103", join.get("userId").getAsString() + "/" + join.get("courseId").getAsString());
        // A second join of the same course must get the already-joined message.
        d.findViewById(R.id.signCourseImg).performClick();
        waitFor(() -> "您已加入该课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFindsCoursesByKeywordAPageAtATimeAndOpensOne() throws Exception {
        CourseActivity hall = launch(CourseActivity.class, new Intent());
        hall.findViewById(R.id.top_search_img).performClick();
        SearchActivity search = next(hall, SearchActivity.class);
        EditText key = search.findViewById(R.id.edit_key);
        assertEquals("请输入课程名称", key.getHint().toString());
        search.findViewById(R.id.searchImg).performClick();
        // An empty keyword is rejected with a toast before any request is sent.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        key.setText("入门");
        search.findViewById(R.id.searchImg).performClick();
        ListView results = search.findViewById(R.id.searchCourseListView);
        waitFor(() -> shown(results, R.id.lectureTitle).size() == 4);
        assertEquals(asList("计算机基础入门", "电工入门", "书法入门", "太极拳入门"), shown(results, R.id.lectureTitle));
        // The adapter's last view is the footer, which is a TextView; clicking it asks for the
        // next page of results.
        TextView footer = (TextView) results.getAdapter().getView(results.getAdapter().getCount() - 1, null, results);
        footer.performClick();
        // Four results fill the only page, so the footer must switch to the no-more text and the
        // rows stay at 4.
        waitFor(() -> footer.getText().toString().equals(search.getString(R.string.ls_no_more)));
        assertEquals(4, shown(results, R.id.lectureTitle).size());
        tap(results, R.id.lectureTitle, "书法入门");
        started(search, CourseShowFragementActivity.class, "courseId", "108");
    }

    @Test
    public void theResourceHallShowsNewestResourcesAndCatalogsAndSearchesResources() throws Exception {
        ResourceActivity hall = launch(ResourceActivity.class, new Intent());
        ViewPager pager = hall.findViewById(R.id.courseViewPager);
        // The pager's adapter is set once the load is done, so its presence is the signal to read
        // the lists.
        waitFor(() -> pager.getAdapter() != null);
        ListView newest = page(hall, R.id.courseViewPager, 0, R.id.courseRecentListView);
        assertEquals(7, shown(newest, R.id.lectureTitle).size());
        assertEquals("1.1 计算机的组成（视频）", shown(newest, R.id.lectureTitle).get(0));
        hall.findViewById(R.id.txtCatalogCourse).performClick();
        ListView catalog = page(hall, R.id.courseViewPager, 1, R.id.courseCatalogListView);
        // Only the first catalog holds resources; the counts follow row order.
        assertEquals(asList("7", "0", "0", "0"), shown(catalog, R.id.catalogCount));
        tap(catalog, R.id.catalogTitle, "信息技术");
        CatalogResourceActivity resources = next(hall, CatalogResourceActivity.class);
        ListView list = resources.findViewById(R.id.catalogCourseListView);
        waitFor(() -> shown(list, R.id.lectureTitle).size() == 7);
        assertEquals("智能手机使用技巧", shown(list, R.id.lectureSource).get(6));
        hall.findViewById(R.id.top_search_img).performClick();
        SearchActivity search = next(hall, SearchActivity.class);
        // Searching from the resource hall must show the resource hint, not the course hint.
        assertEquals(search.getString(R.string.search_resource_hint), ((EditText) search.findViewById(R.id.edit_key)).getHint().toString());
        ((EditText) search.findViewById(R.id.edit_key)).setText("视频");
        search.findViewById(R.id.searchImg).performClick();
        ListView results = search.findViewById(R.id.searchCourseListView);
        waitFor(() -> shown(results, R.id.lectureTitle).size() == 3);
        tap(results, R.id.lectureTitle, "2.1 桌面与窗口（视频）");
        // Tapping a resource result starts no other screen.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void theResourceHallRecreatedByTheSystemStillRefreshesItsNewestResources() throws Exception {
        ActivityController<ResourceActivity> controller = Robolectric.buildActivity(ResourceActivity.class, new Intent()).setup();
        waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.courseViewPager)).getAdapter() != null);
        controller.recreate();
        ResourceActivity hall = controller.get();
        waitFor(() -> ((ViewPager) hall.findViewById(R.id.courseViewPager)).getAdapter() != null);
        AbPullToRefreshListView newest = hall.findViewById(R.id.courseRecentListView);
        // The recreated hall's list must still refresh on demand and show all 7 rows again.
        newest.autoRefreshSelf();
        waitFor(() -> shown(newest, R.id.lectureTitle).size() == 7);
    }

    @Test
    public void aResourceCatalogKeepsItsRowsWhenARefreshFails() throws Exception {
        CatalogResourceActivity resources = launch(CatalogResourceActivity.class,
                new Intent().putExtra("catalogId", "1").putExtra("catalogTitle", "信息技术"));
        AbPullToRefreshListView list = resources.findViewById(R.id.catalogCourseListView);
        waitFor(() -> shown(list, R.id.lectureTitle).size() == 7);
        // Only the refresh fails; the 7 rows loaded first must remain.
        prefs("system_setting_info").edit().putString("interfaceUrl", "http://127.0.0.1:1/").commit();
        list.autoRefreshSelf();
        // The row built for position 0 holds the refresh spinner as its first child; the wait ends
        // when it is hidden.
        View spinner = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(7, shown(list, R.id.lectureTitle).size());
    }

    @Test
    public void leavingTheResourceHallWhileItLoadsClosesItsProgressAndLeavesTheScreenAlone() throws Exception {
        ActivityController<ResourceActivity> hall = Robolectric.buildActivity(ResourceActivity.class, new Intent());
        // Holding the server object's monitor stops any server code that locks the same object, so
        // the load cannot be answered until the activity has gone through setup and destroy.
        synchronized (server) {
            hall.setup().pause().stop().destroy();
            // Destroying the hall must close its progress dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Waits in real time, at most 500 × 20 ms = 10 s, until the load's answer is queued on the
        // handler as message 0.
        for (int i = 0; i < 500 && !hall.get().handler.hasMessages(0); i++) Thread.sleep(20); // the load's answer
        shadowOf(Looper.getMainLooper()).idle();
        // Delivering that late answer must leave the destroyed screen's pager without an adapter.
        assertNull(((ViewPager) hall.get().findViewById(R.id.courseViewPager)).getAdapter());
    }
}
