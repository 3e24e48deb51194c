/*
 * Drives the Mine tab of the main screen under Robolectric against the stub server: its profile
 * lines, its menu items, the change-password dialog and the update check. mineTab signs in, opens
 * the tab and stores the activity in main, which mine and text then read. changePassword opens the
 * dialog through mineTab on its first call only and keeps the fragment in pwd, so later calls in
 * the same test refill the same dialog. Each click runs the main looper to idle before the next
 * step, and get reads the stub server directly to check what the app changed.
 */
package com.daltelor.communityedu.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.baselibrary.utils.SPUtils;
import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.module.mine.mineinfo.MineInfoActivity;
import com.daltelor.updatemodule.CommunityEduUpdateRequest;
import com.daltelor.updatemodule.UpdateHelper;
import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.UpdateModelChecker;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;
import com.mozillaonline.providers.downloads.ui.DownloadList;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTestBase {

    /**
     * Set by mineTab; the helpers that read views or fragments need mineTab called first.
     */
    private MainActivity main;

    /** The Mine tab of the main screen, signed in as student. */
    private MainActivity mineTab() {
        signIn("1001");
        main = launch(MainActivity.class, new Intent());
        click(main.findViewById(R.id.mine_navigation));
        return main;
    }

    /**
     * Searches the fragments of main for the Mine page and fails the test rather than returning
     * null.
     */
    private MineFragment mine() {
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return (MineFragment) f;
        throw new AssertionError("no Mine page");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsStoredAvatarNameAndSource() throws Exception {
        // These values are stored before the tab is opened, so the tab shows them as it starts.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "photo_url", server.baseUrl() + "files/avatar1001.png");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "user_true_name", "张小明");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "user_source", "和平社区学院");
        mineTab();
        assertEquals("张小明", text(R.id.tv_mine_user_name));
        assertEquals("和平社区学院", text(R.id.tv_mine_from));
        // The avatar loads asynchronously, so the test waits until the image view holds a rounded
        // drawable.
        waitFor(() -> ((ImageView) main.findViewById(R.id.iv_mine_avatar)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void withoutSourceTheSourceLineIsHidden() {
        mineTab();
        // No source is stored in this test, so its line is expected INVISIBLE, which keeps its
        // space, rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_mine_from).getVisibility());
    }

    @Test
    public void itemsOpenPersonalInfoThePolicyPageAndTheDownloadList() {
        mineTab();
        click(main.findViewById(R.id.ll_mine_my_res));
        next(main, MineInfoActivity.class);
        click(main.findViewById(R.id.ll_mine_privacy_protocol));
        SimpleWebViewActivity page = next(main, SimpleWebViewActivity.class);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("http://www.app-site.example/ysqzc.html", shadowOf(page.mWebView).getLastLoadedUrl());
        // Besides the title and URL, the policy page's web view must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.mWebView.getSettings().getMixedContentMode());
        click(main.findViewById(R.id.ll_mine_my_download));
        next(main, DownloadList.class);
    }

    /**
     * Starts null in each test, since JUnit makes a new instance per test method; changePassword
     * fills it on first use.
     */
    private DialogFragment pwd;

    private EditText field(int id) {
        return (EditText) pwd.getDialog().findViewById(id);
    }

    /** Fills in the Mine tab's password dialog (opened on first use) and presses OK. */
    private void changePassword(String old, String neu, String again) {
        // Only the first call opens the tab and the dialog. Later calls reuse the dialog, which
        // stays up after a refused attempt.
        if (pwd == null) {
            click(mineTab().findViewById(R.id.ll_mine_modify_pwd));
            pwd = (DialogFragment) mine().getChildFragmentManager().findFragmentByTag("Dialog");
        }
        // All three fields are set on every call, so text from an earlier attempt never carries
        // into the next.
        field(R.id.et_modify_pwd_old).setText(old);
        field(R.id.et_modify_new).setText(neu);
        field(R.id.et_modify_new_1).setText(again);
        click(pwd.getDialog().findViewById(R.id.btn_positive));
    }

    /** ButterKnife drops a second click until the main looper has run. */
    private static void click(View v) {
        v.performClick();
        waitForIdle();
    }

    private static void waitForIdle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fetches a stub server path and returns the whole body. The \A delimiter matches only at the
     * start of input, so a single next() reads everything.
     */
    private String get(String path) throws Exception {
        try (Scanner s = new Scanner(new URL(server.baseUrl() + path).openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void changePasswordSendsOldAndNewInTheirPlaces() throws Exception {
        changePassword("123456", "abc789", "abc789");
        // The toast follows the server's answer. Idling afterwards lets the dismissal run, after
        // which the dialog fragment no longer holds a dialog.
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        waitForIdle();
        assertNull(pwd.getDialog());
        // Logging in with the new password proves that the old and new values reached the server
        // in their own places.
        assertTrue(get("api/login?number=student&userPwd=abc789").contains("1001"));
    }

    @Test
    public void passwordDialogChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        // Each step leaves the dialog open and refills every field: first an empty old password,
        // then an empty repeat, then mismatched new values, then a wrong old password that the
        // server refuses.
        changePassword("", "a", "a");
        assertEquals("不能为空", field(R.id.et_modify_pwd_old).getError().toString());
        changePassword("123456", "a", "");
        assertEquals("不能为空", field(R.id.et_modify_new_1).getError().toString());
        changePassword("123456", "a", "b");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // The refusal comes from the server, so it is awaited; afterwards the old password must
        // still log in.
        changePassword("000000", "a", "a");
        waitFor(() -> "密码修改失败：原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pwd.getDialog().isShowing());
        assertTrue(get("api/login?number=student&userPwd=123456").contains("1001"));
    }

    @Test
    public void updateCheckShowsTheNewVersionAndOpensItsDownload() throws Exception {
        // A bare FragmentActivity hosts the check, so only the update module's own dialog is on
        // screen.
        FragmentActivity host = launch(FragmentActivity.class, new Intent());
        new UpdateHelper().checkVersionDialog(host.getSupportFragmentManager());
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("Update") != null);
        waitForIdle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Update")).getDialog();
        // The message is the version, a newline, then the release notes.
        assertEquals("v1.1.0\n修复已知问题，优化学习体验", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Accepting starts an ACTION_VIEW intent for the package file on the stub server.
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "files/communityedu.apk", view.getDataString());
    }

    @Test
    public void updateCheckerTellsUpdateNoUpdateAndFailureApart() throws Exception {
        List<String> shown = new ArrayList<>();
        IUpdateUI ui = new IUpdateUI() {
            public void showHaveUpdate(UpdateModel u) { shown.add("update " + u.version); }
            public void showNoUpdate(UpdateModel u) { shown.add("none " + u.version); }
            public void showCheckVersionFail() { shown.add("fail"); }
            public void showNothing() { shown.add("nothing"); }
        };
        // Per the expected list at the end, passing 1 reports an update to version 2, and passing
        // 2 reports no update.
        new UpdateModelChecker(new CommunityEduUpdateRequest(), ui).checkVersion(1);
        // Waiting after each check keeps the callbacks in call order, so the final list has a
        // fixed order.
        waitFor(() -> shown.size() == 1);
        new UpdateModelChecker(new CommunityEduUpdateRequest(), ui).checkVersion(2);
        waitFor(() -> shown.size() == 2);
        // Pointing the stored update URL at a path the stub server lacks turns the third check
        // into a failure callback. Mode 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("system_setting_info", 0).edit()
                .putString("updateUrl", server.baseUrl() + "no_such_file").commit();
        new UpdateModelChecker(new CommunityEduUpdateRequest(), ui).checkVersion(1);
        waitFor(() -> shown.size() == 3);
        assertEquals("[update 2, none 2, fail]", shown.toString());
    }
}
