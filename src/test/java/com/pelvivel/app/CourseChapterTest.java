/*
 * Exercises the course chapters screen against course 101 on the test server. Its rows are a
 * notices row whose count adds notices and open-paper alerts, one row per chapter, and the course
 * exam row. Each row tap is checked through the Intent the screen starts. An exam whose end time
 * has passed must start nothing and show a toast instead. The notices screen is then checked for
 * its merged list of notices and alerts, and for paging, where loading more appends notices
 * without adding the alerts a second time.
 */
package com.pelvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.google.gson.JsonObject;
import com.ls.widget.AbPullToRefreshListView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Course chapters (CourseAdapterActivity) and the course's notices (CourseNoticeActivity). */
public class CourseChapterTest extends AppTestBase {

    private CourseAdapterActivity chapters() throws Exception {
        // The user id is written to the user_info preferences before launch, and the chapter
        // Intent's userId of 1001 comes from here. commit() finishes the write synchronously,
        // before the activity can read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("uId", "1001").commit();
        CourseAdapterActivity a = launch(CourseAdapterActivity.class, new Intent().putExtra("courseId", "101").putExtra("classId", "0"));
        ListView list = a.findViewById(R.id.courseChapterlistview);
        // Four rows are expected: notices, two chapters and the exam.
        waitFor(() -> list.getChildCount() == 4);
        return a;
    }

    /**
     * Clicks a row as the user would and returns the Intent the activity started, or null when the
     * click started nothing.
     */
    private static Intent click(Activity a, ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void chaptersListTheNoticesEachChapterAndTheCourseExam() throws Exception {
        CourseAdapterActivity a = chapters();
        ListView list = a.findViewById(R.id.courseChapterlistview);
        // 2 notices + 2 open papers' alerts; the expired chapter test raises none
        assertEquals("[通知公告(4), 第一章 认识计算机, 第二章 操作系统, 期末考试]", shown(list, R.id.chapterName).toString());

        Intent notices = click(a, list, 0);
        assertEquals(CourseNoticeActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("101", notices.getStringExtra("courseId"));
        // Position 2 is the second chapter, 202, because position 0 is the notices row.
        Intent chapter = click(a, list, 2);
        assertEquals(CourseAdapterResourceActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("202", chapter.getStringExtra("chapterId"));
        assertEquals("1001", chapter.getStringExtra("userId"));
        Intent exam = click(a, list, 3);
        assertEquals(CourseExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("403", exam.getStringExtra("paperId"));
        // The exam row passes state "2" and its 60 minute limit on to the exam screen.
        assertEquals("2", exam.getStringExtra("ItemExamState"));
        assertEquals(60, exam.getIntExtra("examTime", 0));

        a.findViewById(R.id.top_statistics_img).performClick();
        Intent stats = shadowOf(a).getNextStartedActivity();
        assertEquals(UserStatisticsDetailActivity.class.getName(), stats.getComponent().getClassName());
        assertEquals("101", stats.getStringExtra("courseId"));
    }

    @Test
    public void anExpiredCourseExamShowsTheExpiredMessage() throws Exception {
        JsonObject course = server.table("courses").get(0).getAsJsonObject();
        assertEquals("101", course.get("id").getAsString());
        // The server table is changed before chapters() launches the screen, so the screen loads
        // an exam whose end time has already passed.
        course.getAsJsonArray("exams").get(0).getAsJsonObject().addProperty("endTime", "2020-01-01T00:00:00");
        CourseAdapterActivity a = chapters();
        ListView list = a.findViewById(R.id.courseChapterlistview);
        assertNull(click(a, list, 3));
        assertEquals(a.getString(R.string.toast_exam_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesShowTheCourseNoticesAndItsAlerts() throws Exception {
        CourseAdapterActivity a = chapters();
        CourseNoticeActivity n = launch(CourseNoticeActivity.class, click(a, a.findViewById(R.id.courseChapterlistview), 0));
        AbPullToRefreshListView list = n.findViewById(R.id.courseNoticeListView);
        waitFor(() -> list.getAdapter().getCount() == 1 + 4 + 1); // header, 2 notices + 2 alerts, footer
        // Notices and alerts share one list. The alerts carry an empty user, as the next assertion
        // shows.
        assertEquals("[第一章测验开放, 期末考试安排, 期末考试截止, 第一章测验截止]", shown(list, R.id.messageTitle).toString());
        assertEquals("[王老师, 王老师, , ]", shown(list, R.id.messgeUser).toString());
        assertTrue(shown(list, R.id.messageDesc).contains("第一章测验已开放，请按时完成。"));
    }

    /** The list's "load more" footer (the last position of the list's adapter). */
    private static TextView footer(ListView list) {
        // For a position past the data, a ListView's header and footer wrapper returns the footer
        // view itself. The click and the later text reads therefore act on the real footer.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void loadingMoreNoticesAppendsTheNextPageWithoutRepeatingTheAlerts() throws Exception {
        // Ten more notices for course 101 bring the total to 12, which is more than the first page
        // holds.
        for (int i = 1; i <= 10; i++) {
            JsonObject x = new JsonObject();
            x.addProperty("id", "x" + i);
            x.addProperty("courseId", "101");
            x.addProperty("title", "通知" + i);
            x.addProperty("time", "2020-04-01T09:00:00");
            server.table("notices").add(x);
        }
        CourseNoticeActivity n = launch(CourseNoticeActivity.class, new Intent().putExtra("courseId", "101").putExtra("classId", "0"));
        AbPullToRefreshListView list = n.findViewById(R.id.courseNoticeListView);
        // 1 + 10 + 2 + 1 = 14. The first page shows 10 of the 12 notices, followed by the 2
        // alerts.
        waitFor(() -> list.getAdapter().getCount() == 1 + 10 + 2 + 1); // page 1: 10 notices, then the alerts
        TextView footer = footer(list);
        footer.performClick();
        // The footer shows the loading text while the next page is fetched, and its change marks
        // the end of that load. The result, 16, adds the 2 remaining notices and still holds only
        // 2 alerts.
        waitFor(() -> !footer.getText().toString().equals(n.getString(R.string.ls_loading)));
        // header + 12 notices + 2 alerts + footer
        assertEquals(1 + 12 + 2 + 1, list.getAdapter().getCount());
    }
}
