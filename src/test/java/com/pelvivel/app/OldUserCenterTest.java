/*
 * Robolectric tests that drive the old user centre screens, each starting from the sign-in done
 * before every test, and check what they show against the rows held by the test server. The
 * private helpers find list rows by the text one of their views shows, read text from views, and
 * consume the activity launches Robolectric records, so several launches can be checked in order.
 * The download tests create a DownloadService themselves and pass it every service intent the
 * screens start. Holding the server's monitor stops downloads while a test checks the queued
 * state.
 */
package com.pelvivel.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.communityedu.AppTestBase;
import com.google.gson.JsonParser;
import com.ls.data.LmsDataService;
import com.ls.download.service.DownloadService;
import com.ls.download.utils.ConfigUtils;
import com.ls.download.utils.StorageUtils;
import com.ls.entity.ObjectEntity;
import com.ls.widget.CustomDialogLogin;
import com.ls.widget.CustomDialogStatistics;
import com.ls.widget.CustomDialogStatisticsLearnState;
import com.mozillaonline.providers.downloads.ui.DownloadList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old part's user centre, statistics, portfolio, collections, messages and the old download manager. */
public class OldUserCenterTest extends AppTestBase {

    /** As the old login leaves it for student (1001). */
    @Before
    public void oldLogin() {
        oldSignIn();
    }

    /** The position of the row whose view with this id shows the text. */
    private static int at(ListView list, int id, String text) {
        // Builds a fresh view for each adapter position with no view to reuse, and compares the
        // text under the given id. Rows that lack that id, such as a footer, are skipped by the
        // null check. The first match wins, so with duplicate texts the lowest position is
        // returned. If no row matches, the AssertionError fails the test and names the text it
        // looked for.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return i;
        }
        throw new AssertionError("no row " + text);
    }

    private static View row(ListView list, int id, String text) {
        // Returns a view the adapter builds for that position, separate from any row the list
        // shows, so clicks on its children exercise what the adapter set up for that row.
        return list.getAdapter().getView(at(list, id, text), null, list);
    }

    private static void tap(ListView list, int id, String text) {
        // performItemClick calls the list's item click listener with the row view, its position
        // and the adapter's id for it, as a tap would, but needs no layout or touch events.
        int i = at(list, id, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
    }

    private static String text(View v, int id) {
        // Casts to TextView, so an id that names another kind of view fails with a
        // ClassCastException, and a missing id fails with a NullPointerException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so views anywhere in the activity's window are found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(Dialog d, int id) {
        // Dialogs have their own window, so the lookup goes through the dialog and not through any
        // activity.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Robolectric keeps a queue of started activities and this call removes the next one. Each
        // check therefore consumes the launch it expects, and the following click is checked
        // against its own launch. When nothing was started, the class name is compared with null
        // and the assertion fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void userCentreFromTheDrawerOpensItsRowsAndLogsOut() throws Exception {
        CourseLearningActivity learning = launch(CourseLearningActivity.class, new Intent());
        // The settings button sits in the drawer of the learning screen, and the user centre is
        // reached through it.
        learning.side_drawer.findViewById(R.id.setting_btn).performClick();
        UserCenterActivity centre = next(learning, UserCenterActivity.class);
        assertEquals("设置", text(centre, R.id.title));
        // The version label is read from the user centre as soon as it opens.
        assertEquals("V 1.0", text(centre, R.id.usrUpdateTipsText));
        centre.findViewById(R.id.relativeUsrLayout).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        // The dialog is taken as the latest one shown, so it must be checked before any other
        // dialog opens.
        assertTrue(pwd instanceof CustomDialogLogin && pwd.isShowing());
        assertEquals("修改密码", text(pwd, R.id.title));
        pwd.findViewById(R.id.negativeButton).performClick();
        assertFalse(pwd.isShowing());
        centre.findViewById(R.id.relativeStudyhistoryLayout).performClick();
        // Each click is followed at once by started, which takes that launch off the queue so the
        // next click is matched against its own intent.
        started(centre, UserPortfolioActivity.class);
        centre.findViewById(R.id.relativeStaticsLayout).performClick();
        // The signed-in user's id, 1001, is passed on to the statistics screen.
        assertEquals("1001", started(centre, UserStatisticsActivity.class).getStringExtra("userId"));
        centre.findViewById(R.id.relativeDownloadLayout).performClick();
        started(centre, DownloadList.class);
        centre.findViewById(R.id.relativeCollectLayout).performClick();
        assertEquals("1001", started(centre, UserCollectActivity.class).getStringExtra("userId"));
        centre.findViewById(R.id.relativeAboutusLayout).performClick();
        // About is opened as a real activity, so its back button can be checked to finish it.
        AboutUsActivity about = next(centre, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.title));
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
        centre.findViewById(R.id.register_btn_layout).performClick();
        // Logging out asks for confirmation first, and the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // After logout the login screen opens with an empty task code, and the user_info
        // preferences are cleared.
        assertEquals("", started(centre, LoginActivity.class).getStringExtra("taskcode"));
        assertTrue(centre.isFinishing());
        assertTrue(prefs("user_info").getAll().isEmpty());
    }

    private static void changePassword(UserCenterActivity centre, String old, String neu) {
        centre.findViewById(R.id.relativeUsrLayout).performClick();
        // Takes whatever dialog the click showed last, so each call fills in the dialog opened by
        // its own click.
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.oldPwdEdit)).setText(old);
        ((EditText) pwd.findViewById(R.id.newPwdEdit)).setText(neu);
        // Submitting sends the old and new passwords to the server; the reply shows up later as a
        // toast.
        pwd.findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void changePasswordShowsTheServersAnswerAndTheOldLoginTakesTheNewPassword() throws Exception {
        UserCenterActivity centre = launch(UserCenterActivity.class, new Intent());
        changePassword(centre, "000000", "abc789");
        // The server's reply comes back asynchronously, so the test waits for the toast rather
        // than reading it at once. A wrong old password is rejected here.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // still the old password: it is accepted as the old one
        changePassword(centre, "123456", "abc789");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login screen with an empty task code signs in with the new password, which
        // proves the server stored it.
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("taskcode", ""));
        ((EditText) login.findViewById(R.id.login_edit_email)).setText("student");
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("abc789");
        login.findViewById(R.id.login_btn_layout).performClick();
        // A successful login finishes the login screen and starts CourseMeActivity.
        waitFor(login::isFinishing);
        started(login, CourseMeActivity.class);
    }

    @Test
    public void statisticsListsTheUsersCoursesAndARowShowsItsFigures() throws Exception {
        UserStatisticsActivity stats = launch(UserStatisticsActivity.class, new Intent().putExtra("userId", "1001"));
        assertEquals("学习统计", text(stats, R.id.title));
        ListView list = stats.findViewById(R.id.courseStatisticslistview);
        // The course rows arrive from the server, so the test waits for all three before comparing
        // titles and dates in order.
        waitFor(() -> shown(list, R.id.statisticsTitle).size() == 3);
        assertEquals(asList("计算机基础入门", "智能手机使用技巧", "书法入门"), shown(list, R.id.statisticsTitle));
        assertEquals(asList("2020-01-01", "2020-02-02", "2020-08-08"), shown(list, R.id.statisticsDate));
        // Tapping a course row opens the statistics dialog for that course.
        tap(list, R.id.statisticsTitle, "计算机基础入门");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialogStatistics);
        assertEquals("课程学习情况查看", text(d, R.id.title));
        // The dialog fills its figures after its own request completes, so the test waits until
        // the last figure is set before reading all five.
        waitFor(() -> !text(d, R.id.txt_learn_length).isEmpty());
        assertEquals(asList("0", "0", "0/共3", "0/共1", "1/共5"), asList(text(d, R.id.txt_bj), text(d, R.id.txt_ks),
                text(d, R.id.txt_cs), text(d, R.id.txt_zy), text(d, R.id.txt_learn_length)));
        d.findViewById(R.id.positiveButton).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void theRowIconOpensTheCoursesLearningExamPartsAndTotals() throws Exception {
        UserStatisticsActivity stats = launch(UserStatisticsActivity.class, new Intent().putExtra("userId", "1001"));
        ListView list = stats.findViewById(R.id.courseStatisticslistview);
        waitFor(() -> shown(list, R.id.statisticsTitle).size() == 3);
        // The detail icon is clicked inside the row built for that course, not through an item
        // click on the list.
        row(list, R.id.statisticsTitle, "计算机基础入门").findViewById(R.id.statisticsDetailImg).performClick();
        Intent intent = started(stats, UserStatisticsDetailActivity.class);
        assertEquals("101", intent.getStringExtra("courseId"));
        // Robolectric only records the launch, so the recorded intent, with course id 101, is used
        // to start the detail screen by hand.
        UserStatisticsDetailActivity detail = launch(UserStatisticsDetailActivity.class, intent);
        ListView learn = detail.findViewById(R.id.xxListView), exams = detail.findViewById(R.id.ksListView);
        // Both lists are filled by a load, so the test waits until each has an adapter.
        waitFor(() -> learn.getAdapter() != null && exams.getAdapter() != null);
        assertEquals(asList("第一章 认识计算机", "第二章 操作系统"), shown(learn, R.id.statisticsTitle));
        assertEquals(asList("12分钟", "0分钟"), shown(learn, R.id.txtSc));
        assertEquals(asList("期末考试", "第一章测验", "第二章测验（已截止）"), shown(exams, R.id.txt_ksyz));
        assertEquals(asList("未完成", "未完成", "未完成"), shown(exams, R.id.txt_tgzt));
        // The five totals are read from the activity itself, not from the lists.
        assertEquals(asList("60", "100", "0", "未通过", "0"), asList(text(detail, R.id.txt_ksjgf), text(detail, R.id.txt_zpcjssjs),
                text(detail, R.id.txt_kczdf), text(detail, R.id.txt_tgzt), text(detail, R.id.txt_hdxf)));
        // Tapping an exam row opens a dialog for that part, titled with the row's name.
        tap(exams, R.id.txt_ksyz, "期末考试");
        Dialog part = ShadowDialog.getLatestDialog();
        assertTrue(part instanceof CustomDialogStatisticsLearnState);
        assertEquals(asList("期末考试", "100", "0", "未完成"), asList(text(part, R.id.title), text(part, R.id.txt_fz),
                text(part, R.id.txt_df), text(part, R.id.txt_tgzt)));
        part.findViewById(R.id.negativeButton).performClick();
        assertFalse(part.isShowing());
    }

    @Test
    public void aCourseWithoutFiguresShowsEmptyListsAndAFailedLoadClosesTheProgress() throws Exception {
        // Course 999 has no figures, so the exam list gets an adapter with no rows.
        UserStatisticsDetailActivity none = launch(UserStatisticsDetailActivity.class, new Intent().putExtra("courseId", "999"));
        ListView exams = none.findViewById(R.id.ksListView);
        waitFor(() -> exams.getAdapter() != null);
        assertEquals(0, exams.getAdapter().getCount());
        // Points the interface URL at port 1 on the loopback address, so the next load fails to
        // connect. Commit writes it before the next screen is launched.
        prefs("system_setting_info").edit().putString("interfaceUrl", "http://127.0.0.1:1/").commit();
        launch(UserStatisticsDetailActivity.class, new Intent().putExtra("courseId", "101"));
        waitFor(() -> "网络连接异常，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the most recent dialog, the load's progress, must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void portfolioShowsCreditsByYearItsCoursesAndTheTotal() throws Exception {
        // Adds a join with status 2 for course 101 in 2020, so a 2020 group appears after the 2019
        // one.
        server.table("joins").add(JsonParser.parseString("{userId:'1001',courseId:'101',status:2,year:'2020'}"));
        UserPortfolioActivity portfolio = launch(UserPortfolioActivity.class, new Intent());
        assertEquals("学习档案", text(portfolio, R.id.title));
        ExpandableListView list = portfolio.findViewById(R.id.usrPortfolioExpandListview);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // While every group is collapsed, only the year headers are shown.
        assertEquals(asList("2019", "2020"), shown(list, android.R.id.text1));
        list.expandGroup(1);
        assertEquals(asList("2019", "2020", "计算机基础入门"), shown(list, android.R.id.text1));
        assertEquals("4", text(portfolio, R.id.expandCount));
        // Flat positions count group headers and the children of expanded groups. With 2019
        // collapsed at 0 and 2020 expanded at 1, child 0 of group 1 is at flat position 2.
        int child = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        // The click is passed no view; the dialog it opens shows 2 as its message.
        list.performItemClick(null, child, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void collectionsListTheCollectedCoursesPageByPageAndOpenOne() throws Exception {
        // Adds ten collections, for course ids 104 through 113 inclusive. Together with the rows
        // the table already holds, the list can fill a first page of ten and a second page.
        for (int i = 104; i <= 113; i++)
            server.table("collections").add(JsonParser.parseString("{id:'x" + i + "',userId:'1001',courseId:'" + i + "'}"));
        UserCollectActivity collect = launch(UserCollectActivity.class, new Intent().putExtra("userId", "1001"));
        assertEquals("我的收藏", text(collect, R.id.title));
        ListView list = collect.findViewById(R.id.courseCollectlistview);
        waitFor(() -> shown(list, R.id.resourceTitle).size() == 10);
        assertEquals(asList("办公软件实用教程", "摄影基础"), shown(list, R.id.resourceTitle).subList(0, 2));
        // The last adapter position is the footer, and clicking it asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> shown(list, R.id.resourceTitle).size() == 12);
        // Index 11 is the last of the twelve rows once the second page has been added.
        assertEquals("中医养生常识", shown(list, R.id.resourceTitle).get(11));
        tap(list, R.id.resourceTitle, "摄影基础");
        // Tapping a collected course opens the course screen with that course's id, 109.
        assertEquals("109", started(collect, CourseShowFragementActivity.class).getStringExtra("courseId"));
    }

    @Test
    public void collectionsAskForTheSamePageAgainAfterItFailedToLoad() throws Exception {
        for (int i = 104; i <= 113; i++)
            server.table("collections").add(JsonParser.parseString("{id:'x" + i + "',userId:'1001',courseId:'" + i + "'}"));
        UserCollectActivity collect = launch(UserCollectActivity.class, new Intent().putExtra("userId", "1001"));
        ListView list = collect.findViewById(R.id.courseCollectlistview);
        waitFor(() -> shown(list, R.id.resourceTitle).size() == 10);
        // The footer view is kept, and its text is watched, across both clicks.
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // An unreachable interface URL makes the next page request fail, and the footer then shows
        // the ls_no_more text.
        prefs("system_setting_info").edit().putString("interfaceUrl", "http://127.0.0.1:1/").commit();
        footer.performClick();
        waitFor(() -> footer.getText().toString().equals(collect.getString(R.string.ls_no_more)));
        prefs("system_setting_info").edit().putString("interfaceUrl", server.baseUrl()).commit();
        footer.performClick();
        // After the URL is restored, a second footer click yields twelve rows. This shows that the
        // failed request did not move the list past the page it had asked for.
        waitFor(() -> shown(list, R.id.resourceTitle).size() == 12);
    }

    @Test
    public void systemMessagesFromTheDrawerShowTitleDateAndText() throws Exception {
        UserCenterActivity centre = launch(UserCenterActivity.class, new Intent());
        // The message button is in the user centre's drawer.
        centre.side_drawer.findViewById(R.id.message_btn).performClick();
        SystemMessageActivity messages = next(centre, SystemMessageActivity.class);
        assertEquals("消息", text(messages, R.id.title));
        ListView list = messages.findViewById(R.id.MessageListView);
        waitFor(() -> shown(list, R.id.messageTitle).size() == 2);
        assertEquals(asList("欢迎使用学习平台", "春季课程开课"), shown(list, R.id.messageTitle));
        assertEquals(asList("2020-03-01", "2020-03-05"), shown(list, R.id.messgeDate));
        // The description is checked only for the second message.
        assertEquals("春季课程已开放报名，欢迎选课。", shown(list, R.id.messageDesc).get(1));
    }

    // ---------------------------------------------------------------- the old download manager

    private DownloadService service;

    /** Hands the commands the screens sent to the download service, as the system would. */
    private void deliver() {
        Intent i;
        // Robolectric records started services without running them. This loop drains every
        // recorded service intent in order and passes each to onStartCommand, with flags 0 and
        // start id 1, until none is left.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            service.onStartCommand(i, 0, 1);
    }

    /** Queues a resource as its enqueuer does: its row in the download table, then the add command. */
    private String queue(Activity from, String id, String name, String file) {
        // The file is served from the test server's files path, and this URL also identifies the
        // download in the table, the list rows and the service.
        String url = server.baseUrl() + "files/" + file;
        ObjectEntity e = new ObjectEntity();
        e.setItemId(id);
        e.setItemSort("Video");
        e.setItemTitle(name);
        e.setItemPlayUrl(url);
        // The download table row is written before the add command is sent, the same order the
        // enqueuer uses.
        new LmsDataService(from).InsertDownloadUrlFromLecture(e);
        // The action intent is given the app's package so that the service can be started. Type 6
        // with the URL is the add command, and deliver runs it before the method returns.
        from.startService(new Intent("com.ls.download.service.IDownloadService").setPackage(from.getPackageName()).putExtra("type", 6).putExtra("url", url));
        deliver();
        return url;
    }

    private static View laidOutRow(ListView list, String url) throws Exception {
        // Each poll advances the main looper by 20 milliseconds so that posted list updates and
        // layout can run. The row is found by its tag, which is its URL.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewWithTag(url) != null;
        });
        return list.findViewWithTag(url);
    }

    @Test
    public void oldDownloadManagerRunsPausesContinuesDeletesAndOpensFinishedFiles() throws Exception {
        // Marks external storage as mounted so that download paths can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The service is built and created directly, so the commands deliver passes to it run in
        // this test.
        service = Robolectric.buildService(DownloadService.class).create().get();
        DownloadActivity d = launch(DownloadActivity.class, new Intent());
        assertEquals("下载", text(d, R.id.title));
        ListView downloading = d.findViewById(R.id.downloadinglistview), downloaded = d.findViewById(R.id.downloadedlistview);
        String url, path;
        synchronized (server) { // the server answers nothing while the test holds it
            url = queue(d, "301", "计算机的组成", "lesson301.mp4");
            path = StorageUtils.getCurrentPlayPath(url);
            // While the server is held, the row stays in its queued state with its title and
            // status text.
            View row = laidOutRow(downloading, url);
            assertEquals(asList("计算机的组成", "正在下载"), asList(text(row, R.id.resourceTitle), text(row, R.id.resourceSpeed)));
            // The play button sends a start command to the service, and deliver passes it on
            // before the server is released.
            row.findViewById(R.id.resourcePlay).performClick();
            deliver();
        }
        // Once the server answers, the download writes to the path with .tmp added, while the
        // final path does not exist yet.
        waitFor(() -> new File(path + ".tmp").exists());
        View row = laidOutRow(downloading, url);
        assertEquals("暂停", text(row, R.id.resourceSpeed));
        assertEquals(View.VISIBLE, row.findViewById(R.id.resourcePause).getVisibility());
        assertFalse(new File(path).exists());
        // The pause control sends another command. After deliver, the download finishes and moves
        // the row to the finished list.
        row.findViewById(R.id.resourcePause).performClick();
        deliver();
        waitFor(() -> downloaded.getAdapter().getCount() == 1);
        assertEquals(0, downloading.getAdapter().getCount());
        // Finishing removes the URL from the stored URL list, and the downloading list becomes
        // empty.
        assertTrue(ConfigUtils.getURLArray(d).isEmpty());
        // Among the app's broadcasts there must be one with type 0 whose current value equals the
        // finished file's length.
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                i.getIntExtra("type", -1) == 0 && i.getLongExtra("current", 0) == new File(path).length()));
        ((ViewGroup) d.findViewById(R.id.downloadedSwicherControl)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.downloadedInfo).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.downloadingInfo).getVisibility());
        tap(downloaded, R.id.resourceTitle, "计算机的组成");
        // Tapping a finished video plays its local path in the full-screen player.
        assertEquals(path, ((JCVideoPlayer) d.findViewById(JCVideoPlayer.FULLSCREEN_ID)).url);
        View done = row(downloaded, R.id.resourceTitle, "计算机的组成");
        // A long click on the finished row asks for confirmation. Confirming removes the row,
        // deletes the file and deletes its database entry.
        downloaded.getOnItemLongClickListener().onItemLongClick(downloaded, done, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(0, downloaded.getAdapter().getCount());
        assertFalse(new File(path).exists());
        assertNull(new LmsDataService(d).queryDownloadInfoByID(url));
        ((ViewGroup) d.findViewById(R.id.downloadedSwicherControl)).getChildAt(0).performClick();
        synchronized (server) {
            // This download is queued while the server is held, so it cannot finish before it is
            // deleted from the downloading list.
            String other = queue(d, "311", "连接无线网络", "lesson311.mp4");
            laidOutRow(downloading, other);
            downloading.getOnItemLongClickListener().onItemLongClick(downloading, downloading.findViewWithTag(other), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            deliver();
            assertEquals(0, downloading.getAdapter().getCount());
            // Deleting it from the downloading list also empties the stored URL list.
            assertTrue(ConfigUtils.getURLArray(d).isEmpty());
        }
    }

    @Test
    public void longPressingAFinishedFileAsksToDeleteItWithoutOpeningIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sets up a finished text file directly: its table row, marked as completed, and an empty
        // file at its play path.
        String url = server.baseUrl() + "files/handout302.txt";
        ObjectEntity e = new ObjectEntity();
        e.setItemId("302");
        e.setItemSort("Text");
        e.setItemTitle("1.2 讲义");
        e.setItemPlayUrl(url);
        LmsDataService lms = new LmsDataService(RuntimeEnvironment.getApplication());
        lms.InsertDownloadUrlFromLecture(e);
        lms.UpdateDownloadUrlHasCompleted(url);
        File file = new File(StorageUtils.getCurrentPlayPath(url));
        // The parent folders are made first, because creating the file fails without them.
        file.getParentFile().mkdirs();
        file.createNewFile();
        DownloadActivity d = launch(DownloadActivity.class, new Intent());
        ((ViewGroup) d.findViewById(R.id.downloadedSwicherControl)).getChildAt(1).performClick();
        ListView downloaded = d.findViewById(R.id.downloadedlistview);
        // Waits until the list has laid out its one row, so that the row's position can be used
        // for touches.
        waitFor(() -> downloaded.getChildCount() == 1);
        View row = downloaded.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Touch coordinates are 5 pixels inside the row's top-left corner, in the list's own
        // coordinate space.
        downloaded.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        // Holding the press for one second passes the platform's long-press timeout, so the
        // long-press action runs before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        downloaded.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        // Running the pending main-looper work lets the release be handled. The long press must
        // leave its dialog showing and start no activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(d).getNextStartedActivity());
    }
}
