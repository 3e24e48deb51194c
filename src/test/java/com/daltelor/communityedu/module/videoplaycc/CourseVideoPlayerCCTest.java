/*
 * Drives the CC video player activity under Robolectric's media player shadow. It opens the player
 * through its router path or a plain Intent, gives it a surface, and runs the main looper to move
 * playback on. It then checks what leaving the player records: one more progress row on the test
 * server and, in the first test, the position kept in the local Course table. The other tests
 * follow the player through pause, resume and destroy, and check that a launch carrying only key 2
 * reports the course of the launch before it.
 */
package com.daltelor.communityedu.module.videoplaycc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.ls.entity.Course;

import java.time.Duration;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class CourseVideoPlayerCCTest extends AppTestBase {

    @Test
    public void theRoutePlaysTheVideoIdAndLeavingUploadsTheTimeAndKeepsThePosition() throws Exception {
        String url = server.baseUrl() + "files/lesson304.mp4";
        // the CC stand-in resolves the video id to the media it names
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(url)) ? new ShadowMediaPlayer.MediaInfo(600_000, 0) : null);
        // The router starts the activity with these extras. getNextStartedActivity then hands that
        // Intent to the controller, so the activity receives the extras exactly as the route built
        // them.
        ARouter.getInstance().build("/newapp/videoplaycc").withString("userId", "1001").withString("courseId", "101")
                .withString("chapterId", "202").withString("resourceId", "304").withString("videoId", url)
                .withString("resourceUrl", url).withString("resourceType", "Video").withString("resourceName", "2.1 桌面与窗口（视频）")
                .navigation();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<CourseVideoPlayerCCActivity> player =
                Robolectric.buildActivity(CourseVideoPlayerCCActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("2.1 桌面与窗口（视频）", ((TextView) player.get().findViewById(R.id.txt_title)).getText().toString());
        // the system hands the player its surface; then 30 s of the video play
        TextureView view = player.get().findViewById(R.id.tv_play_video);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // Advancing the main looper by 30 s also moves the shadow player's clock, which is why the
        // kept position below must be at least 30 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // No toast at all means playback raised no error message.
        assertNull(ShadowToast.getTextOfLatestToast());

        player.get().findViewById(R.id.view_play_back).performClick();
        player.pause().stop();
        // The progress table must reach two rows, the one already there plus the upload, so get(1)
        // is the new one. The upload reports 30 s of play as 0 minutes.
        waitFor(() -> player.get().isFinishing() && server.table("progress").size() == 2);
        assertEquals("{\"userId\":\"1001\",\"courseId\":\"101\",\"resourceId\":\"304\",\"minutes\":0}", server.table("progress").get(1).toString());
        // The saved row is keyed by user, course and resource 304, which is held in courseClassID.
        Course kept = DataSupport.where("userID = ? and courseID = ? and courseClassID = ?", "1001", "101", "304").find(Course.class).get(0);
        assertTrue(String.valueOf(kept.getCurrPlayingResourcePosition()), kept.getCurrPlayingResourcePosition() >= 30_000);
        assertEquals(600_000, kept.getCurrPlayingResourceDuration());
    }

    @Test
    public void homePausesTheVideoReturningPlaysItOnAndClosingReleasesThePlayer() throws Exception {
        String url = server.baseUrl() + "files/lesson304.mp4";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // Captures the MediaPlayer the activity creates so its shadow state can be read. A later
        // creation would overwrite this single slot.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created[0] = mp);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoPlayerCCActivity.class).putExtra("userId", "1001")
                .putExtra("courseId", "101").putExtra("resourceId", "304").putExtra("videoId", url).putExtra("resourceUrl", url);
        ActivityController<CourseVideoPlayerCCActivity> player = Robolectric.buildActivity(CourseVideoPlayerCCActivity.class, intent).setup();
        TextureView view = player.get().findViewById(R.id.tv_play_video);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ShadowMediaPlayer shadow = shadowOf(created[0]);

        // Stopping the activity, as pressing home does, must leave the player paused rather than
        // released.
        player.pause().stop();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        player.restart().resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // Destroying the activity must release the player, which the shadow reports as END.
        player.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    @Test
    public void aLaunchWithKey2UploadsForTheCourseOfTheLaunchBefore() throws Exception {
        String url = server.baseUrl() + "files/lesson304.mp4";
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(CourseVideoPlayerCCActivity.class, new Intent(app, CourseVideoPlayerCCActivity.class).putExtra("userId", "1001")
                .putExtra("courseId", "101").putExtra("resourceId", "304").putExtra("videoId", url).putExtra("resourceUrl", url)).setup();
        // The second launch carries no user, course or resource extras, so the ids in the upload
        // can only come from the first launch.
        CourseVideoPlayerCCActivity again = Robolectric.buildActivity(CourseVideoPlayerCCActivity.class,
                new Intent(app, CourseVideoPlayerCCActivity.class).putExtra("key", 2)).setup().get();
        again.findViewById(R.id.view_play_back).performClick();
        waitFor(() -> again.isFinishing() && server.table("progress").size() == 2);
        assertEquals("{\"userId\":\"1001\",\"courseId\":\"101\",\"resourceId\":\"304\",\"minutes\":0}", server.table("progress").get(1).toString());
    }
}
