package com.daltelor.communityedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.daltelor.communityedu.module.videoplaycc.CourseVideoPlayerCCActivity;
import com.daltelor.communityedu.utils.RouterUtils;
import com.mozillaonline.providers.downloads.ui.DownloadList;
import com.pelvivel.app.CourseExamActivity;
import com.pelvivel.app.CourseNoticeActivity;
import com.pelvivel.app.CourseVideoPlayerActivity;
import com.pelvivel.app.SignUpActivity;
import com.pelvivel.app.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every route opens its screen through ARouter, with the extras the screen reads. */
public class RoutesTest extends AppTestBase {

    private Intent opened(Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void routerUtilsOpensTheOldScreensWithTheirExtras() {
        signIn("1001");
        RouterUtils.toDownlaod();
        opened(DownloadList.class);

        RouterUtils.toCourseNoti("1001", "101", "0", "0");
        Intent noti = opened(CourseNoticeActivity.class);
        assertEquals("101", noti.getStringExtra("courseId"));
        assertEquals("0", noti.getStringExtra("classId"));

        RouterUtils.toResVideoPlay("301", "101", "201", "1001", "Video", server.baseUrl() + "files/v.mp4", "v");
        Intent play = opened(CourseVideoPlayerActivity.class);
        assertEquals("301", play.getStringExtra("resourceId"));
        assertEquals("201", play.getStringExtra("chapterId"));
        assertEquals(server.baseUrl() + "files/v.mp4", play.getStringExtra("resourceUrl"));

        RouterUtils.toExam("401", "1001", "paper", "101", "2", 30, "201");
        Intent exam = opened(CourseExamActivity.class);
        assertEquals("401", exam.getStringExtra("paperId"));
        assertEquals("2", exam.getStringExtra("ItemExamState"));
        assertEquals(30, exam.getIntExtra("examTime", 0));
        launch(CourseExamActivity.class, exam);
    }

    @Test
    public void theRemainingRoutesOpenTheirScreens() {
        ARouter.getInstance().build("/test/1").navigation(RuntimeEnvironment.getApplication());
        opened(SplashActivity.class);
        ARouter.getInstance().build("/oldapp/activity").navigation(RuntimeEnvironment.getApplication());
        launch(SignUpActivity.class, opened(SignUpActivity.class));
        ARouter.getInstance().build("/newapp/videoplaycc").navigation(RuntimeEnvironment.getApplication());
        opened(CourseVideoPlayerCCActivity.class);
    }
}
