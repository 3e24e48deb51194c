/*
 * Opens CourseDetailActivity for a given user and course, passing course_id and img_url extras,
 * and checks what it shows and its join, rating and share actions. signIn runs before launch so
 * the activity sees that user. ask sends a direct HTTP request to the server to confirm what the
 * app changed there. Most tests wait for the course name to fill in before acting, because the
 * detail arrives over the network.
 */
package com.daltelor.communityedu.module.coursedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CourseDetailTest extends AppTestBase {
    private CourseDetailActivity detail;

    /**
     * Stores the activity in detail for text(); a second call replaces it, as the share test does.
     */
    private CourseDetailActivity open(String userId, String courseId) throws Exception {
        signIn(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", courseId).putExtra("img_url", server.baseUrl() + "files/course" + courseId + ".png");
        detail = launch(CourseDetailActivity.class, intent);
        return detail;
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** What the stand-in server answers to a request (a form body makes it a POST). */
    private static String ask(String path, String form) throws Exception {
        // A form body turns on output, which HttpURLConnection sends as a POST. The \A delimiter
        // matches only at the start of input, so next() returns the whole answer.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void detailShowsTheCourseForThisUser() throws Exception {
        open("1001", "101");
        waitFor(() -> text(R.id.tv_course_detail_name).length() > 0);
        assertEquals("计算机基础入门", text(R.id.tv_course_detail_name));
        assertEquals("4.5分", text(R.id.tv_course_detail_score));
        // The stars show a whole-star value near the score: 4.5 shows as 5 here, and later 3.8
        // shows as 4.
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.rb_course_detail)).getRating(), 0);
        assertEquals("2人已学习", text(R.id.tv_course_detail_learned_cnt));
        assertTrue(text(R.id.tv_course_detail_introduce).startsWith("计算机基础入门：面向社区居民"));
        // User 1001 has already joined course 101, so the button starts in its joined state.
        assertEquals("已加入", text(R.id.btn_course_detail_add));
        RecyclerView teachers = detail.findViewById(R.id.rv_course_detail);
        waitFor(() -> teachers.getAdapter().getItemCount() == 2);
        // Exact width with a 0 height spec, which is UNSPECIFIED, so both teacher rows get laid
        // out.
        teachers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        teachers.layout(0, 0, 480, 800);
        View second = teachers.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("赵老师", ((TextView) second.findViewById(R.id.tv_course_detail_teacher_name)).getText().toString());
        assertEquals("市开放大学", ((TextView) second.findViewById(R.id.tv_course_detail_teacher_source)).getText().toString());
    }

    @Test
    public void joinAddsThisUserToThisCourse() throws Exception {
        open("1001", "103");
        waitFor(() -> text(R.id.tv_course_detail_name).length() > 0);
        // User 1001 has not joined course 103, so the button starts with its join text.
        assertEquals("加入课程", text(R.id.btn_course_detail_add));
        detail.findViewById(R.id.btn_course_detail_add).performClick();
        waitFor(() -> "已加入".equals(text(R.id.btn_course_detail_add)));
        assertEquals("加入课程成功", ShadowToast.getTextOfLatestToast());
        // Checks the join on the server side: the user's course list with learnStatus 1 now holds
        // 103.
        assertTrue(ask("api/mycourses?userId=1001&learnStatus=1", null).contains("\"id\":\"103\""));

        detail.findViewById(R.id.btn_course_detail_add).performClick();
        // The toast is read straight after the click, so a joined course answers this second click
        // without a network wait.
        assertEquals("您已加入该课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinRefusedByTheServerShowsItsMessage() throws Exception {
        // The server refuses the join for user 9999, and its message shows while the button keeps
        // its join text.
        open("9999", "103");
        waitFor(() -> text(R.id.tv_course_detail_name).length() > 0);
        detail.findViewById(R.id.btn_course_detail_add).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入课程", text(R.id.btn_course_detail_add));
    }

    @Test
    public void ratingSendsTheScoreAndReloadsTheDetail() throws Exception {
        open("1001", "103");
        waitFor(() -> "4.3分".equals(text(R.id.tv_course_detail_score)));
        RatingBar stars = detail.findViewById(R.id.rb_course_detail);
        stars.setRating(2);
        // After the rating, the detail reloads and the average drops from 4.3 to 3.8.
        waitFor(() -> "3.8分".equals(text(R.id.tv_course_detail_score)));
        assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
        // A direct second rating for the same user and course is refused, which proves the app's
        // rating was stored.
        assertTrue(ask("api/course/score", "userId=1001&courseId=103&score=3").contains("您已经评过分了"));

        // a second rating is refused; the message shows and the server's score comes back
        stars.setRating(1);
        waitFor(() -> "评分失败您已经评过分了".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused rating the stars return to 4, the whole-star value of the server's
        // 3.8.
        waitFor(() -> stars.getRating() == 4f);
        assertEquals("3.8分", text(R.id.tv_course_detail_score));
    }

    @Test
    public void shareOpensTheShareBoardOnceTheCourseHasLoaded() throws Exception {
        // Course 999 loads no detail, so at the click there is no content to share.
        open("1001", "999");
        waitFor(() -> true);
        detail.findViewById(R.id.tv_course_detail_share).performClick();
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());

        open("1001", "102");
        waitFor(() -> text(R.id.tv_course_detail_name).length() > 0);
        detail.findViewById(R.id.tv_course_detail_share).performClick();
        // Once course 102 has loaded, the share board shows as a dialog.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

}
