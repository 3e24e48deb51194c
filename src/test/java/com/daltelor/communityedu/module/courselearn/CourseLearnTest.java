/*
 * Exercises the course learning screen for user 1001: its chapter list, the mark on the
 * last-played resource, notices, the video player, downloads, tests and statistics. learn() signs
 * in, opens CourseLearnActivity with the extras a course list sends, and waits until the list has
 * data and the second load has settled. row() scrolls and idles the main looper to get a bound
 * holder. Server tables such as examRecords, joins and progress are seeded or read to set up and
 * check state, and the LitePal store holds the player's saved position.
 */
package com.daltelor.communityedu.module.courselearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.baselibrary.recyclerview.BaseSimpleRVAdapter;
import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.module.courselearn.statistics.StatisticsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ls.entity.Course;
import com.pelvivel.app.CourseExamActivity;
import com.pelvivel.app.CourseNoticeActivity;
import com.pelvivel.app.CourseVideoPlayerActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Course 101 of user 1001: chapter 201 (resources 301-303, homework, test 401), chapter 202 (304, 305, expired test 402). */
public class CourseLearnTest extends AppTestBase {

    private CourseLearnActivity learn(String courseId) throws Exception {
        signIn("1001");
        // course_name and course_type are sent as the extras for the header; the header name is
        // asserted in the first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseLearnActivity.class).putExtra("course_id", courseId)
                .putExtra("img_url", server.baseUrl() + "files/course" + courseId + ".png")
                .putExtra("course_name", "计算机基础入门").putExtra("course_type", "信息技术");
        CourseLearnActivity activity = launch(CourseLearnActivity.class, intent);
        // The fragment loads twice (initData and onResume); the second answer rebuilds the list.
        waitFor(() -> ((BaseSimpleRVAdapter<?>) list(activity).getAdapter()).getDataCount() > 0);
        // The sleep and the drain after it give the second load's answer time to rebuild the list,
        // so rows read later are not replaced under the test.
        Thread.sleep(1000);
        waitFor(() -> true);
        return activity;
    }

    private static RecyclerView list(CourseLearnActivity activity) {
        return activity.findViewById(R.id.rv_course_learn);
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Idling runs the layout that the scroll posted, so the holder exists; without it the
        // lookup returns null and this throws.
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null when the row lacks that id, which the first test uses to tell the kinds of row
     * apart.
     */
    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /** User 1001 has handed in test 401 with 80 points. */
    private void passedTest401() {
        // Seeds a submitted exam record for paper 401 with score 80; the score sync and the
        // statistics both read it.
        server.table("examRecords").add(JsonParser.parseString("{\"userId\":\"1001\",\"paperId\":\"401\",\"answers\":{},"
                + "\"texts\":{},\"score\":80,\"submitted\":true}"));
    }

    @Test
    public void courseShowsHeaderChaptersWithResourcesThenHomeworkAndTestsAndRefreshesTheScore() throws Exception {
        passedTest401();
        CourseLearnActivity activity = learn("101");
        assertEquals("计算机基础入门", text(activity.getWindow().getDecorView(), R.id.tv_course_learn_name).getText().toString());
        TextView count = activity.findViewById(R.id.tv_course_learn_noti_cnt);
        waitFor(() -> "课程通知（4）".equals(count.getText().toString()));
        // A null entry is a row with none of the three text ids. Chapter heads come first with
        // their resources, then homework and tests at the end.
        String[] rows = {"第一章 认识计算机", "1.1 计算机的组成（视频）", "1.2 讲义", "1.3 在线阅读", "第二章 操作系统",
                "2.1 桌面与窗口（视频）", "2.2 课件", null, "作业一：列出电脑的主要部件", "第一章测验", "第二章测验（已截止）"};
        RecyclerView rv = list(activity);
        assertEquals(rows.length, ((BaseSimpleRVAdapter<?>) rv.getAdapter()).getDataCount());
        int[] ids = {R.id.tv_course_learn_category, R.id.tv_course_learn_item, R.id.tv_course_learn_test_item};
        for (int i = 0; i < rows.length; i++) {
            String shown = null;
            // If a row held more than one of the ids, the last one found would win.
            for (int id : ids) if (text(row(rv, i), id) != null) shown = text(row(rv, i), id).getText().toString();
            assertEquals(rows[i], shown);
        }
        // The screen reports the test score to the server, so the join of user 1001 with course
        // 101 must end up with score 80 from the seeded record.
        waitFor(() -> {
            for (JsonElement j : server.table("joins")) {
                JsonObject o = j.getAsJsonObject();
                if (o.get("userId").getAsString().equals("1001") && o.get("courseId").getAsString().equals("101")) return o.has("score") && o.get("score").getAsInt() == 80;
            }
            return false;
        });
    }

    @Test
    public void theResourceOfThisCoursePlayedLastIsMarkedAlsoAfterARestart() throws Exception {
        CourseLearnActivity activity = learn("101");
        // Plays rows 3 then 1 in course 101, then row 1 in course 102, so the mark must follow the
        // last resource of each course, not of the app.
        row(list(activity), 3).performClick();
        row(list(activity), 1).performClick();
        CourseLearnActivity other = learn("102");
        row(list(other), 1).performClick();

        // A fresh learn of course 101 works like a restart, so the mark must come from stored
        // data.
        RecyclerView rv = list(learn("101"));
        int blue = activity.getResources().getColor(R.color.text_blue3191ff);
        // Resource rows only; 0 and 4 are chapter heads, and row 1 was played last in this course.
        int[] resources = {1, 2, 3, 5, 6};
        for (int position : resources) {
            assertEquals("row " + position, position == 1, text(row(rv, position), R.id.tv_course_learn_item).getCurrentTextColor() == blue);
        }
    }

    @Test
    public void noticeCountOpensTheCourseNoticesWithTheOpenTestsAndExams() throws Exception {
        CourseLearnActivity activity = learn("101");
        activity.findViewById(R.id.ll_course_learn_noti_cnt).performClick();
        CourseNoticeActivity notices = next(activity, CourseNoticeActivity.class);
        ListView lv = notices.findViewById(R.id.courseNoticeListView);
        List<String> titles = new ArrayList<>();
        waitFor(() -> {
            titles.clear();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object item = lv.getAdapter().getItem(i);
                // Only HashMap items are notices; any other item is skipped.
                if (item instanceof HashMap) titles.add((String) ((HashMap<?, ?>) item).get("messageTitle"));
            }
            // The list is rebuilt on each pass until all four notices have arrived.
            return titles.size() == 4;
        });
        assertEquals("[第一章测验开放, 期末考试安排, 期末考试截止, 第一章测验截止]", titles.toString());
    }

    /**
     * Clicks a resource row and builds the player from the intent it started, keeping the
     * controller so the test can pause, stop and destroy it.
     */
    private ActivityController<CourseVideoPlayerActivity> play(CourseLearnActivity from, int position) {
        row(list(from), position).performClick();
        return Robolectric.buildActivity(CourseVideoPlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void aResourcePlaysInTheOldPlayerAndLeavingUploadsTheTimeAndKeepsThePositionForTheNextOpen() throws Exception {
        // Every media source reports 600 000 ms, ten minutes, and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network to the app.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CourseLearnActivity activity = learn("101");
        ActivityController<CourseVideoPlayerActivity> player = play(activity, 1);
        Intent extras = player.getIntent();
        assertEquals(server.baseUrl() + "files/lesson301.mp4", extras.getStringExtra("resourceUrl"));
        assertEquals("201", extras.getStringExtra("chapterId"));
        assertEquals("1.1 计算机的组成（视频）", text(player.get().getWindow().getDecorView(), R.id.txt_title).getText().toString());
        // the system hands the player its surface; then 30 s of the video play
        JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        JCVideoPlayerStandard view = player.get().findViewById(R.id.custom_video_player_stanard);
        waitFor(() -> view.currentState == JCVideoPlayerStandard.CURRENT_STATE_PLAYING);
        // Moving the main looper's clock 30 s ahead puts the playback position near 30 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        player.get().findViewById(R.id.view_play_back).performClick();
        // Back, then pause and stop as the system does on leaving; the upload and the saved
        // position come from that path.
        player.pause().stop();
        waitFor(() -> player.get().isFinishing() && server.table("progress").size() == 2);
        // This upload is the second progress row; 30 s of playback comes out as 0 whole minutes.
        assertEquals("{\"userId\":\"1001\",\"courseId\":\"101\",\"resourceId\":\"301\",\"minutes\":0}", server.table("progress").get(1).toString());
        player.destroy();
        // The position is kept in the local LitePal table, keyed by user, course and resource.
        Course kept = DataSupport.where("userID = ? and courseID = ? and courseClassID = ?", "1001", "101", "301").find(Course.class).get(0);
        int position = kept.getCurrPlayingResourcePosition();
        // Between 30 000 and 31 000 ms: the 30 s played plus a small overrun.
        assertTrue(String.valueOf(position), position >= 30_000 && position < 31_000);

        JCVideoPlayerStandard again = play(activity, 1).get().findViewById(R.id.custom_video_player_stanard);
        // Reopening the same resource seeks to the saved position.
        assertEquals(position, again.seekToInAdvance);
    }

    @Test
    public void downloadAnimatesWhileItRunsThenTheRowSaysDownloadedAndPlaysTheLocalFile() throws Exception {
        CourseLearnActivity activity = learn("101");
        // Row 2 is the handout; clicking its icon starts the download and the icon's background
        // animation.
        ImageView icon = row(list(activity), 2).findViewById(R.id.iv_course_learn_item_download);
        icon.performClick();
        assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
        File file = new File(Environment.getExternalStoragePublicDirectory("lmsTemp/files"), "handout302.txt");
        // Row 2 is read again on each pass because the list rebinds, and done means the file
        // exists and the icon no longer has a background.
        waitFor(() -> file.exists() && row(list(activity), 2).findViewById(R.id.iv_course_learn_item_download).getBackground() == null);
        ImageView done = row(list(activity), 2).findViewById(R.id.iv_course_learn_item_download);
        assertEquals(R.drawable.res_download_already, shadowOf(done.getDrawable()).getCreatedFromResId());
        assertEquals("stub file handout302.txt\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        done.performClick();
        assertEquals("该资源已下载", ShadowToast.getTextOfLatestToast());
        row(list(activity), 2).performClick();
        // A downloaded resource opens from its local file path instead of a server URL.
        assertEquals(file.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("resourceUrl"));
    }

    @Test
    public void leavingTheCourseStopsTheDownloadPollerItsResumeStarted() throws Exception {
        signIn("1001");
        ActivityController<CourseLearnActivity> learn = Robolectric.buildActivity(CourseLearnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseLearnActivity.class).putExtra("course_id", "101")).setup();
        // The fragment's pool field is private, so reflection reads the executor its resume
        // started.
        Field pool = CourseLearnFragment.class.getDeclaredField("pool");
        pool.setAccessible(true);
        Fragment fragment = learn.get().getSupportFragmentManager().findFragmentById(R.id.content);
        learn.pause();
        assertTrue(((ExecutorService) pool.get(fragment)).isShutdown());
    }

    @Test
    public void anOpenTestOpensTheExamWithItsPaperAndAnExpiredOneShowsTheMessage() throws Exception {
        CourseLearnActivity activity = learn("101");
        row(list(activity), 9).performClick();
        // peekNextStartedActivity leaves the intent in place for next() below, while the wait
        // covers the check the click makes first.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // The extras joined with spaces: paper 401, user 1001, course 101, chapter 201, exam state
        // 2 and an exam time of 30.
        assertEquals("401 1001 101 201 2 30", intent.getStringExtra("paperId") + " " + intent.getStringExtra("userId") + " "
                + intent.getStringExtra("courseId") + " " + intent.getStringExtra("chapterId") + " "
                + intent.getStringExtra("ItemExamState") + " " + intent.getIntExtra("examTime", 0));
        CourseExamActivity exam = next(activity, CourseExamActivity.class);
        TextView question = exam.findViewById(R.id.questionTitleView);
        waitFor(() -> "1. 计算机的核心部件是？".equals(question.getText().toString()));

        // Row 10 is the expired chapter-two test: it shows the message and starts nothing.
        row(list(activity), 10).performClick();
        waitFor(() -> "试卷已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void statisticsListTheUsersStudyAndTestRowsWithTheTotalLast() throws Exception {
        passedTest401();
        CourseLearnActivity activity = learn("101");
        activity.findViewById(R.id.fl_toolbar_right).performClick();
        StatisticsActivity statistics = next(activity, StatisticsActivity.class);
        RecyclerView rv = statistics.findViewById(R.id.rl_statistics);
        // Eight rows: study rows at 0 to 2, the test head at 3, three tests at 4 to 6 and the
        // total at 7, whose score must be filled before checking.
        waitFor(() -> rv.getAdapter().getItemCount() == 8 && text(row(rv, 7), R.id.tv_s_item_score).length() > 0);
        assertEquals("第一章 认识计算机 学习时长：12分钟    笔记：0", text(row(rv, 1), R.id.tv_s_item_study_title).getText() + " "
                + text(row(rv, 1), R.id.tv_s_item_study_subtitle).getText());
        assertEquals("测试情况", text(row(rv, 3), R.id.tv_s_item_head_title).getText().toString());
        String[][] tests = {{"期末考试", "未完成"}, {"第一章测验", "通过"}, {"第二章测验（已截止）", "未完成"}};
        for (int i = 0; i < tests.length; i++) {
            assertEquals(tests[i][0], text(row(rv, 4 + i), R.id.tv_s_item_test_title).getText().toString());
            assertEquals(tests[i][1], text(row(rv, 4 + i), R.id.tv_s_item_test_state).getText().toString());
        }
        View total = row(rv, 7);
        // Total row: pass mark 60, score 80 from the seeded record, passed, and 2 credits.
        assertEquals("60 80 通过 2", text(total, R.id.tv_s_item_pass_score).getText() + " " + text(total, R.id.tv_s_item_score).getText()
                + " " + text(total, R.id.tv_s_item_pass_state).getText() + " " + text(total, R.id.tv_s_item_credit).getText());
        // scrolled up and down, the study head gets the test head's holder and still names its columns
        for (int p : new int[] {0, 7, 1, 3}) row(rv, p);
        View head = row(rv, 0);
        assertEquals("学习情况 学习时长 笔记", text(head, R.id.tv_s_item_head_title).getText() + " "
                + text(head, R.id.tv_s_item_head_learn_time).getText() + " " + text(head, R.id.tv_s_item_head_note).getText());
    }
}
