/*
 * Opens the course tab of MainActivity as user 1001 before each test, then checks its two pages,
 * the course list and search. page selects a page of the inner pager and returns its RecyclerView.
 * row forces a measure and layout so a position's holder exists, and laying out the last row is
 * what triggers a load-more. Tests wait on adapter counts for server answers, then check row texts
 * and the course_id carried by each started intent.
 */
package com.daltelor.communityedu.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.module.coursedetail.CourseDetailActivity;
import com.daltelor.communityedu.module.courselist.CourseListActivity;
import com.daltelor.communityedu.module.courselist.CourseListAdapter;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.module.search.SearchActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class CourseTest extends AppTestBase {
    private MainActivity main;
    private CourseFragment course;

    @Before
    public void openCourseTab() {
        signIn("1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.course_navigation).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The fragment held at the current position is the course tab after the click.
        course = (CourseFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The list of the course tab's page (0 categories, 1 new courses), shown. */
    private RecyclerView page(int index) {
        // The course tab has its own pager, separate from main's, holding the category page and
        // the new-courses page.
        ViewPager pager = course.getView().findViewById(R.id.viewPager_course);
        pager.setCurrentItem(index);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return page.getView().findViewById(R.id.rv_studying);
    }

    private static View row(RecyclerView rv, int position) {
        // scrollToPosition only records the wish; the fixed 480x800 px measure and layout that
        // follow apply it and bind the visible holders. The result is null when the position is
        // not laid out.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        return vh == null ? null : vh.itemView;
    }

    private static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        // Reads ids from the adapter's data rather than its views, so rows off screen count too.
        for (NewCourseModel m : ((CourseListAdapter) rv.getAdapter()).getDatas()) ids.add(m.id);
        return ids;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryPageListsCategoriesWithCountAndCourses() throws Exception {
        RecyclerView rv = page(0);
        // At least four categories must be present before rows 0 and 3 are read.
        waitFor(() -> rv.getAdapter().getItemCount() >= 4);
        View first = row(rv, 0);
        assertEquals("信息技术", text(first, R.id.tv_course_category_item_name));
        assertEquals("共4门课程", text(first, R.id.tv_course_category_item_cnt));
        assertEquals("共3门课程", text(row(rv, 3), R.id.tv_course_category_item_cnt));

        // A click on the first category row starts the course list with that category's id, "1",
        // as course_type.
        first.findViewById(R.id.ll_category_item).performClick();
        CourseListActivity list = next(main, CourseListActivity.class);
        assertEquals("1", list.getIntent().getStringExtra("course_type"));
        assertEquals("课程列表", ((TextView) list.findViewById(R.id.tv_toolbar_title)).getText().toString());
        RecyclerView courses = list.findViewById(R.id.rv_course_list);
        waitFor(() -> courses.getAdapter().getItemCount() > 0);
        // The category's courses in the order the server returns them.
        assertEquals("[101, 102, 103, 104]", ids(courses).toString());

        // Each category row holds a horizontal RecyclerView of its courses; the second entry is
        // course 102, and its click starts the detail from main.
        RecyclerView strip = first.findViewById(R.id.rv_category_item);
        View course = row(strip, 1);
        assertEquals("智能手机使用技巧", text(course, R.id.tv_course_category_item_child_name));
        course.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("course_id"));
    }

    @Test
    public void aCategoryPageThatFailedComesOnTheNextScroll() throws Exception {
        // Adds categories 5 to 14, making fourteen in all. It runs again after the restart because
        // a newly started server begins with fresh seed data.
        Runnable fourteen = () -> {
            for (int id = 5; id <= 14; id++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", "" + id);
                c.addProperty("name", "分类" + id);
                server.table("categories").add(c);
            }
        };
        fourteen.run();
        RecyclerView rv = page(0);
        // The list's parent is the SwipeRefreshLayout, and the pull reloads from the first page
        // with the added categories.
        pull((SwipeRefreshLayout) rv.getParent());
        // Eleven items are the first page of ten categories plus the load-more footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Stops the server but keeps its port, so the server started again below answers at the
        // URL the app already stores.
        int port = dropNetwork();
        // Laying out the footer asks for the next page, which fails while the server is down; the
        // hidden progress bar marks the end of that attempt.
        View footer = row(rv, 10);
        waitFor(() -> footer.findViewById(R.id.base_pb_load_more).getVisibility() == View.GONE);
        server = StubServer.start(port);
        fourteen.run();
        // Scrolling to the top and back lays the footer out again, and that asks for the failed
        // page once more.
        row(rv, 0);
        row(rv, 10);
        // Fifteen is all fourteen categories plus the footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals("分类14", text(row(rv, 13), R.id.tv_course_category_item_name));
    }

    @Test
    public void newCoursesPageLoadsPagesOfTenAndStopsAtAShortPage() throws Exception {
        RecyclerView rv = page(1);
        // Eleven items are the first page of ten courses plus the footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        View first = row(rv, 0);
        assertEquals("太极拳入门", text(first, R.id.tv_studying_item_title));
        assertEquals("健康养生", text(first, R.id.tv_course_item_type));
        assertEquals("1人学习", text(first, R.id.tv_course_item_learn_cnt));

        // Laying out the footer loads the second page. Its four courses make 14, fewer than a full
        // page, so the footer switches to its end text at row 14.
        row(rv, 10);
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals("计算机基础入门", text(row(rv, 13), R.id.tv_studying_item_title));
        assertEquals("没有更多了", text(row(rv, 14), R.id.base_tv_load_more));
        // Going to the top and back to the footer must not load again after a short page; one
        // drain of the looper comes before the count is checked.
        row(rv, 0);
        row(rv, 14);
        waitFor(() -> true);
        assertEquals(15, rv.getAdapter().getItemCount());

        first = row(rv, 0);
        first.performClick();
        // The first row carries course 112 to the detail as course_id.
        assertEquals("112", shadowOf(main).getNextStartedActivity().getStringExtra("course_id"));
    }

    @Test
    public void searchListsMatchingCoursesAndOpensTheDetail() throws Exception {
        // The right-hand toolbar button on the course tab opens search.
        course.getView().findViewById(R.id.fl_toolbar_right).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        RecyclerView rv = search.findViewById(R.id.rv_search);
        keyword.setText("入门");
        search.findViewById(R.id.iv_search_right).performClick();
        // Four courses match the keyword; rows 0 and 3 fix the order of the server's answer.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("计算机基础入门", text(row(rv, 0), R.id.tv_studying_item_title));
        assertEquals("太极拳入门", text(row(rv, 3), R.id.tv_studying_item_title));

        row(rv, 2).performClick();
        // The third match is course 108.
        assertEquals("108", next(search, CourseDetailActivity.class).getIntent().getStringExtra("course_id"));

        // enter on an empty keyword sends it as it is; the server matches nothing
        keyword.setText("");
        // IME_NULL is the action an enter key sends, so this takes the keyboard path rather than
        // the search icon.
        keyword.onEditorAction(EditorInfo.IME_NULL);
        SwipeRefreshLayout srl = search.findViewById(R.id.srl_search);
        // The refresh indicator turns on at once, and it goes off when the answer arrives.
        assertTrue(srl.isRefreshing());
        waitFor(() -> !srl.isRefreshing());
        assertEquals(0, rv.getAdapter().getItemCount());
        // The empty result is shown as an empty list, with no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
