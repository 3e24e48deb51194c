/*
 * Drives the login form on GuideActivity and the logout from the mine page against the StubServer.
 * submit fills the name and password fields and clicks the login button. Tests then wait on the
 * main looper for the network answer and check the started activity, the latest toast and the
 * stored user id. The logout test confirms the dialog, then starts the splash again to check that
 * without a user it leads to the guide.
 */
package com.daltelor.communityedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.daltelor.baselibrary.utils.SPUtils;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.module.splash.SplashActivity;
import com.daltelor.communityedu.old.module.guild.GuideActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Each call builds a new GuideActivity, so the empty-fields test uses two separate forms, and
     * the latest toast belongs to the latest click.
     */
    private GuideActivity submit(String name, String pwd) {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((EditText) guide.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) guide.findViewById(R.id.et_login_pwd)).setText(pwd);
        guide.findViewById(R.id.btn_login).performClick();
        return guide;
    }

    @Test
    public void goodCredentialsLogInStoreTheUserAndOpenMain() throws Exception {
        GuideActivity guide = submit("student", "123456");
        // Waiting on isFinishing lets the login answer come back on the main looper before the
        // stored values are read.
        waitFor(guide::isFinishing);
        next(guide, MainActivity.class);
        assertEquals("1001", App.getInstance().mUserId);
        // The user id must reach both the in-memory App field and the preferences that the next
        // start reads.
        assertEquals("1001", SPUtils.getString(guide, "user_id", ""));
        assertEquals("student", SPUtils.getString(guide, "login_name", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswerAndStaysOnTheForm() throws Exception {
        GuideActivity guide = submit("student", "bad");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(guide.isFinishing());
        // SPUtils returns the given default "" when no user_id was stored, so the failed login
        // left nothing behind.
        assertEquals("", SPUtils.getString(guide, "user_id", ""));
    }

    @Test
    public void emptyFieldsShowTheCodesMessageWithoutARequest() {
        submit("", "123456");
        // The toast is read right after the click, with no waitFor, so the empty-field check
        // answers before any network round trip.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_user_name_empty), ShadowToast.getTextOfLatestToast());
        GuideActivity guide = submit("student", "");
        assertEquals(guide.getString(R.string.login_pwd_empty), ShadowToast.getTextOfLatestToast());
        // No started activity shows that the second form, with an empty password, led nowhere
        // either.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void loggingOutClearsTheUserAndTheNextStartOpensTheGuide() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_navigation).performClick();
        main.findViewById(R.id.btn_mine_exit).performClick();
        // Idling runs the work posted by the exit click, so the confirm dialog exists before it is
        // fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted before checking that main finishes and the
        // in-memory user id is empty.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals("", App.getInstance().mUserId);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Same 500 ms advance as in LaunchTest; with the user cleared, the splash must now go to
        // the guide.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        next(splash, GuideActivity.class);
    }
}
