package com.pelvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.old.module.guild.GuideActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old part's splash, password login and login by scanned code, against the stand-in server. */
public class OldLoginTest extends AppTestBase {

    /** Asserts the screen the activity started last, without opening it. */
    private static Intent started(Activity from, Class<?> screen) {
        // Removes the returned intent from the queue, so each start is asserted once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * An empty taskcode opens the password form; a scanned URL as taskcode starts a login with
     * that code.
     */
    private static LoginActivity login(String taskcode) {
        return launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("taskcode", taskcode));
    }

    private static void splashLeadsTo(Class<?> screen) {
        // The intent started by navigating this router path is then used to launch the splash.
        ARouter.getInstance().build("/test/1").navigation(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivity splash = launch(SplashActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Nothing may start by 1900 ms, but the next screen must have started by 2000 ms, which
        // pins the splash delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = started(splash, screen);
        if (screen == LoginActivity.class) assertEquals("", next.getStringExtra("taskcode"));
    }

    @Test
    public void splashRoutesByStoredLoginStatusAndUser() {
        // The checks run in order, each adding to the preferences left by the one before: no
        // stored data, a user with status "0", status "1", and status "1" with no user.
        splashLeadsTo(GuideActivity.class);
        prefs("user_info").edit().putString("uId", "1001").commit();
        prefs("system_setting_info").edit().putString("loginStatus", "0").commit();
        splashLeadsTo(GuideActivity.class);
        prefs("system_setting_info").edit().putString("loginStatus", "1").commit();
        splashLeadsTo(CourseMeActivity.class);
        prefs("user_info").edit().remove("uId").commit();
        splashLeadsTo(LoginActivity.class);
    }

    @Test
    public void leavingTheSplashByBackBeforeTheDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Back and destroy come before the delay; running 2000 ms past it must start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensMyCourses() throws Exception {
        LoginActivity login = login("");
        ((EditText) login.findViewById(R.id.login_edit_email)).setText("student");
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("123456");
        login.findViewById(R.id.login_btn_layout).performClick();
        waitFor(login::isFinishing);
        started(login, CourseMeActivity.class);
        assertEquals("1", prefs("system_setting_info").getString("loginStatus", null));
        assertEquals("1001", prefs("user_info").getString("uId", null));
        assertEquals("student", prefs("user_info").getString("uName", null));
        // The stored avatar is the server address joined with the returned file path.
        assertEquals(server.baseUrl() + "files/avatar1001.png", prefs("user_info").getString("uImg", null));
    }

    @Test
    public void wrongPasswordOrAnEmptyFieldShowsTheCodesMessage() throws Exception {
        LoginActivity login = login("");
        EditText name = login.findViewById(R.id.login_edit_email), pwd = login.findViewById(R.id.login_edit_password);
        name.setText("student");
        // A password of spaces counts as empty, so the check fails before any request.
        pwd.setText("  ");
        login.findViewById(R.id.login_btn_layout).performClick();
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
        pwd.setText("654321");
        login.findViewById(R.id.login_btn_layout).performClick();
        waitFor(() -> "登录失败，用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(prefs("user_info").contains("uId"));
    }

    @Test
    public void scannedLoginCodeLogsInThroughTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With no stored address, the address must come from the scanned URL and be saved as
        // "interfaceUrl".
        prefs("system_setting_info").edit().remove("interfaceUrl").commit();
        SettingGuideActivity guide = launch(SettingGuideActivity.class, new Intent());
        guide.findViewById(R.id.setting_btn_layout).performClick();
        CaptureActivity capture = next(guide, CaptureActivity.class);
        ((EditText) capture.findViewById(R.id.ls_capture_text)).setText(server.baseUrl() + "api/M_User/ScanLogin?code=T9001");
        capture.findViewById(R.id.ls_capture_ok).performClick();
        LoginActivity login = next(capture, LoginActivity.class);
        waitFor(login::isFinishing);
        started(login, CourseMeActivity.class);
        SharedPreferences setting = prefs("system_setting_info");
        assertEquals(server.baseUrl(), setting.getString("interfaceUrl", null));
        assertEquals("1", setting.getString("loginStatus", null));
        assertEquals(server.baseUrl() + "files/logo.png", setting.getString("systemLogo", null));
        assertEquals("1001", prefs("user_info").getString("uId", null));
        assertEquals("student", prefs("user_info").getString("uName", null));
        JsonObject task = server.table("loginTasks").get(0).getAsJsonObject();
        // The login task on the server must carry a non-empty device identifier, read with the
        // phone-state permission granted above.
        assertFalse(task.get("mobileIdentifier").getAsString().isEmpty());
    }

    @Test
    public void anUnknownScannedCodeLeavesTheLoginForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = login(server.baseUrl() + "api/M_User/ScanLogin?code=NOPE");
        // An unknown code only closes the progress dialog; no user, status or screen change
        // follows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(prefs("user_info").contains("uId"));
        assertFalse(prefs("system_setting_info").contains("loginStatus"));
    }

    @Test
    public void anUnreachableServerClosesTheProgressOfEitherLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity scanned = login("http://127.0.0.1:1/api/M_User/ScanLogin?code=T9001");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(scanned.isFinishing());
        // The scanned login uses its own URL; the password login needs the stored address pointed
        // at the same closed port.
        prefs("system_setting_info").edit().putString("interfaceUrl", "http://127.0.0.1:1/").commit();
        LoginActivity login = login("");
        ((EditText) login.findViewById(R.id.login_edit_email)).setText("student");
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("123456");
        login.findViewById(R.id.login_btn_layout).performClick();
        waitFor(() -> "网络连接异常，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }
}
