/*
 * Covers the resource screen for chapter 201, the players it opens and the HTML viewer, all
 * against the test server's files. Each row shows a type icon and, except for the test row, a
 * download icon. A download runs an animation and swaps the icon when it completes, after which
 * resources open from the stored files. Videos first show a network warning, then start the player
 * at the position kept in the local Course table, and leaving the player uploads one progress row.
 * A relaunch carrying only key 2 reports the course of the earlier launch.
 */
package com.pelvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.google.gson.JsonObject;
import com.ls.download.utils.StorageUtils;
import com.ls.entity.Course;
import com.mozillaonline.providers.downloads.ui.DownloadList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A chapter's resources (CourseAdapterResourceActivity), their downloads, the video player and the HTML page. */
public class CourseResourceTest extends AppTestBase {

    /** Chapter 201 as the chapters screen opens it: 301 Video, 302 Text, 303 Html, then test 401. */
    private CourseAdapterResourceActivity resources() throws Exception {
        CourseAdapterResourceActivity a = launch(CourseAdapterResourceActivity.class, new Intent().putExtra("chapterId", "201")
                .putExtra("courseId", "101").putExtra("classId", "0").putExtra("userId", "1001"));
        ListView list = a.findViewById(R.id.courseChapterResourcelistview);
        // The adapter count 1 + 4 + 1 is header, four resources and footer. Also requiring six
        // children means every row is laid out, so row() can reach each one.
        waitFor(() -> list.getAdapter().getCount() == 1 + 4 + 1 && list.getChildCount() == 6);
        return a;
    }

    /** The row of data position p (the list has one header row). */
    private static View row(CourseAdapterResourceActivity a, int p) {
        // Child 0 is the header, so data position p is child p + 1. This only holds while the list
        // is not scrolled.
        return ((ListView) a.findViewById(R.id.courseChapterResourcelistview)).getChildAt(p + 1);
    }

    private static Intent tap(CourseAdapterResourceActivity a, int p) {
        ListView list = a.findViewById(R.id.courseChapterResourcelistview);
        // The click position p + 1 counts the header, while the id passed is p.
        list.performItemClick(row(a, p), p + 1, p);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns 0 when no image is shown, and otherwise the drawable resource id the image was
     * created from, so rows can be compared with R.drawable ids.
     */
    private static int icon(View row, int id) {
        Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
        // the download icon's image is cleared (a bitmap-less drawable) while its animation runs
        return d == null || d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static String url(String name) {
        // Every resource file is served under the test server's files path.
        return server.baseUrl() + "files/" + name;
    }

    /** Taps the row's download icon and waits for the completion broadcast to mark it. */
    private static void download(CourseAdapterResourceActivity a, int p) throws Exception {
        ImageView icon = row(a, p).findViewById(R.id.resourceDownload);
        icon.performClick();
        // The animated background must already be running as the download starts.
        assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
        waitFor(() -> icon(row(a, p), R.id.resourceDownload) == R.drawable.res_download_already);
    }

    @Test
    public void resourcesShowTheirTypeIconsAndOpenTheTestAndTheDownloadList() throws Exception {
        CourseAdapterResourceActivity a = resources();
        String[] titles = {"1.1 计算机的组成（视频）", "1.2 讲义", "1.3 在线阅读", "第一章测验"};
        int[] icons = {R.drawable.res_video_normal, R.drawable.res_courseware_normal, R.drawable.res_html_normal, R.drawable.tag_exam};
        for (int p = 0; p < 4; p++) {
            assertEquals(titles[p], ((TextView) row(a, p).findViewById(R.id.resourceTitle)).getText().toString());
            assertEquals(icons[p], icon(row(a, p), R.id.resourceTypeImg));
        }
        // The video row starts with the not-yet-downloaded icon, and the test row has no download
        // control at all.
        assertEquals(R.drawable.res_download_normal, icon(row(a, 0), R.id.resourceDownload));
        assertEquals(View.GONE, row(a, 3).findViewById(R.id.resourceDownload).getVisibility());

        // The test row opens the exam screen with the extras the chapters screen gives an exam:
        // paper 401, chapter 201, state "2" and 30 minutes.
        Intent exam = tap(a, 3);
        assertEquals(CourseExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("401", exam.getStringExtra("paperId"));
        assertEquals("201", exam.getStringExtra("chapterId"));
        assertEquals("2", exam.getStringExtra("ItemExamState"));
        assertEquals(30, exam.getIntExtra("examTime", 0));

        // The download button in the top bar opens the download list.
        a.findViewById(R.id.top_download_img).performClick();
        assertEquals(DownloadList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTextResourceOpensWithAChooserOnceTheDownloadIconHasFetchedIt() throws Exception {
        CourseAdapterResourceActivity a = resources();
        // Before its file is downloaded, a text resource opens nothing and shows the not-exists
        // toast.
        assertEquals(null, tap(a, 1));
        assertEquals(a.getString(R.string.toast_resource_not_exists), ShadowToast.getTextOfLatestToast());

        download(a, 1);
        // The file is stored at the path StorageUtils derives from the resource URL, and it holds
        // what the server returned.
        File file = new File(StorageUtils.getCurrentPlayPath(url("handout302.txt")));
        assertEquals("stub file handout302.txt\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // Once downloaded, the resource opens through a chooser that wraps a VIEW Intent on the
        // local file.
        Intent chooser = tap(a, 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file.getPath(), view.getData().getPath());
    }

    @Test
    public void aVideoWarnsOffWifiThenPlaysFromTheStoredPositionAndUploadsTheTimeOnLeaving() throws Exception {
        Course stored = new Course();
        stored.setUserID("1001");
        stored.setCourseID("101");
        stored.setCourseClassID("301");
        stored.setCurrPlayingResourceUrl(url("lesson301.mp4"));
        stored.setCurrPlayingResourceName("1.1 计算机的组成（视频）");
        stored.setCurrPlayingResourcePosition(30000);
        stored.setCurrPlayingResourceDuration(120000);
        // The stored Course row for resource 301 holds a 30 000 ms position in a 120 000 ms video,
        // and the player must resume from it.
        stored.save();
        CourseAdapterResourceActivity a = resources();
        // Tapping the video first raises the network warning dialog, so no activity has started
        // yet.
        assertEquals(null, tap(a, 0));
        View warning = ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton);
        warning.performClick();

        CourseVideoPlayerActivity player = next(a, CourseVideoPlayerActivity.class);
        JCVideoPlayerStandard video = player.findViewById(R.id.custom_video_player_stanard);
        assertEquals(url("lesson301.mp4"), video.url);
        // The stored 30 000 ms position is handed to the player as the seek to apply once it is
        // prepared.
        assertEquals(30000, video.seekToInAdvance);
        assertEquals("1.1 计算机的组成（视频）", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        // the player's own mobile-network notice, then it prepares the stream
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the player's own notice is confirmed and the looper has run, the player must be
        // preparing the stream.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, video.currentState);

        // Counting rows first keeps the check independent of uploads from earlier steps.
        int before = server.table("progress").size();
        player.onBackPressed();
        waitFor(() -> server.table("progress").size() == before + 1);
        JsonObject p = server.table("progress").get(before).getAsJsonObject();
        // The upload names the user, the course and the resource that played.
        assertEquals("1001/101/301", p.get("userId").getAsString() + "/" + p.get("courseId").getAsString() + "/" + p.get("resourceId").getAsString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePlayerKeepsTheAddressQueryAndReopenedWithKeyTwoUploadsForTheSameCourse() throws Exception {
        CourseVideoPlayerActivity first = launch(CourseVideoPlayerActivity.class, new Intent().putExtra("userId", "1001")
                .putExtra("courseId", "101").putExtra("chapterId", "201").putExtra("resourceId", "301")
                .putExtra("resourceUrl", url("lesson301.mp4?v=2")).putExtra("resourceName", "1.1 计算机的组成（视频）"));
        // The URL reaches the player unchanged, query string included.
        assertEquals(url("lesson301.mp4?v=2"), ((JCVideoPlayerStandard) first.findViewById(R.id.custom_video_player_stanard)).url);
        // The second launch carries only key 2, so course 101 in the upload can only come from the
        // first launch.
        CourseVideoPlayerActivity again = launch(CourseVideoPlayerActivity.class, new Intent().putExtra("key", 2));
        int before = server.table("progress").size();
        again.onBackPressed();
        waitFor(() -> server.table("progress").size() == before + 1);
        assertEquals("101", server.table("progress").get(before).getAsJsonObject().get("courseId").getAsString());
    }

    @Test
    public void downloadedVideoAndHtmlOpenFromTheirFiles() throws Exception {
        CourseAdapterResourceActivity a = resources();
        download(a, 0);
        download(a, 2);
        Intent html = tap(a, 2);
        assertEquals("file://" + StorageUtils.getCurrentPlayPath(url("page303.html")), html.getStringExtra("resourceUrl"));
        tap(a, 0);
        // The video still shows the network warning even though a local file exists.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        String path = video.getStringExtra("resourceUrl");
        // A downloaded video is handed over as a plain local path with no scheme, and the file
        // exists there.
        assertEquals(StorageUtils.getCurrentPlayPath(url("lesson301.mp4")), path);
        assertTrue(new File(path).isFile());
    }

    @Test
    public void aDownloadFinishingWhileTheListIsScrolledMarksItsOwnRow() throws Exception {
        CourseAdapterResourceActivity a = resources();
        ListView list = a.findViewById(R.id.courseChapterResourcelistview);
        // Shrinking the list to three row heights pushes some rows off screen, so fewer than six
        // children are laid out.
        list.getLayoutParams().height = list.getChildAt(1).getHeight() * 3;
        list.requestLayout();
        waitFor(() -> list.getChildCount() < 6);
        // Selecting adapter position 2 moves the header and the video row off the top. Child 0 is
        // then data position 1, the text resource, and child 1 is data position 2, the HTML page.
        list.setSelection(2);
        waitFor(() -> list.getFirstVisiblePosition() == 2);
        View html = list.getChildAt(1);
        assertEquals("1.3 在线阅读", ((TextView) html.findViewById(R.id.resourceTitle)).getText().toString());
        html.findViewById(R.id.resourceDownload).performClick();
        // Only the tapped row, child 1, may show the finished icon, while child 0, the text row,
        // must keep the normal one.
        waitFor(() -> icon(list.getChildAt(1), R.id.resourceDownload) == R.drawable.res_download_already);
        assertEquals(R.drawable.res_download_normal, icon(list.getChildAt(0), R.id.resourceDownload));
    }

    @Test
    public void anHtmlResourceShowsItsPageAndBackWalksTheHistory() throws Exception {
        CourseAdapterResourceActivity a = resources();
        CourseAdapterResourceHtmlActivity page = launch(CourseAdapterResourceHtmlActivity.class, tap(a, 2));
        WebView web = page.findViewById(R.id.web_content);
        assertEquals("1.3 在线阅读", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(url("page303.html"), shadowOf(web).getLastLoadedUrl());
        // The test fills in the shadow WebView's history for each page itself, so the back key has
        // an earlier page to return to.
        shadowOf(web).pushEntryToHistory(url("page303.html"));

        // a link on the page opens in the same view
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url("page303b.html"));
        // The link loads in the same WebView, so it becomes the last loaded URL.
        assertEquals(url("page303b.html"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url("page303b.html"));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With history left, back returns to the previous page instead of closing the screen.
        assertFalse(page.isFinishing());
        assertEquals(url("page303.html"), web.getUrl());
        // The top-bar back button closes the screen even while history remains.
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }
}
