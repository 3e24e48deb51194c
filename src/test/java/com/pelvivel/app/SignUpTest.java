/*
 * Robolectric tests for sign-up. The sign-up screen loads a city, district and street tree from
 * the test server's schools into three spinners, checks the form, creates the user on the server
 * and returns the name and password to the screen that opened it. Robolectric only records the
 * request for a result, so each test starts the screen from the recorded intent and hands the
 * result back with receiveResult.
 */
package com.pelvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.daltelor.communityedu.AppTestBase;
import com.daltelor.communityedu.old.module.guild.GuideActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ls.entity.UserAddressObj;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Sign-up with the school address tree, from the old login screen and from the new app's login form. */
public class SignUpTest extends AppTestBase {

    private static List<String> names(Spinner spinner) {
        // Reads each spinner item as a UserAddressObj and takes its name. A spinner without an
        // adapter gives an empty list.
        List<String> l = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
            l.add(((UserAddressObj) spinner.getAdapter().getItem(i)).getName());
        return l;
    }

    private static SignUpActivity loaded(Intent intent) throws Exception {
        SignUpActivity signUp = launch(SignUpActivity.class, intent);
        // The street spinner is the last in the chain to be filled, so waiting for its adapter
        // waits for the whole tree to load.
        waitFor(() -> ((Spinner) signUp.findViewById(R.id.spinner_street)).getAdapter() != null);
        return signUp;
    }

    private static void fill(SignUpActivity signUp, String name, String pwd, String confirm) {
        ((EditText) signUp.findViewById(R.id.edt_userName)).setText(name);
        ((EditText) signUp.findViewById(R.id.edt_pd)).setText(pwd);
        ((EditText) signUp.findViewById(R.id.edt_pdConfirm)).setText(confirm);
        // Pressing the button checks the form. Failures show a toast straight away; only the
        // server's answer comes later.
        signUp.findViewById(R.id.setting_btn_layout).performClick();
    }

    private static JsonElement user(String number) {
        // Scans the users table for the given number and returns null when no user has it.
        for (JsonElement u : server.table("users"))
            if (u.getAsJsonObject().get("number").getAsString().equals(number)) return u;
        return null;
    }

    @Test
    public void signingUpCreatesTheUserAndFillsTheLoginForm() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("taskcode", ""));
        // The login screen's sign-up button starts sign-up for a result, and the recorded request
        // carries the intent to launch.
        login.findViewById(R.id.setting_btn_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        SignUpActivity signUp = loaded(request.intent);
        Spinner city = signUp.findViewById(R.id.spinner_city), district = signUp.findViewById(R.id.spinner_district),
                street = signUp.findViewById(R.id.spinner_street);
        assertEquals("[本市]", names(city).toString());
        assertEquals("[和平区, 河西区]", names(district).toString());
        assertEquals("[和平社区学院, 南营门街道]", names(street).toString());
        // Choosing the second district reloads the streets from the server.
        district.setSelection(1);
        waitFor(() -> names(street).toString().equals("[友谊路街道]"));
        fill(signUp, "wangwu", "abc123", "abc123");
        waitFor(signUp::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("友谊路街道", user("wangwu").getAsJsonObject().get("schoolName").getAsString());
        assertEquals("abc123", user("wangwu").getAsJsonObject().get("pwd").getAsString());
        // Passes sign-up's result code and intent back to the login screen, which fills its name
        // and password fields from them.
        shadowOf(login).receiveResult(request.intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        assertEquals("wangwu", ((EditText) login.findViewById(R.id.login_edit_email)).getText().toString());
        assertEquals("abc123", ((EditText) login.findViewById(R.id.login_edit_password)).getText().toString());
    }

    @Test
    public void aCityWithoutDistrictsEmptiesTheLowerListsAndTheFormAsksForTheArea() throws Exception {
        // Adds a second top-level city with no districts below it.
        server.table("schools").add(JsonParser.parseString("{id:7,schoolName:'外市',parentId:0,Deep:1}"));
        SignUpActivity signUp = loaded(new Intent());
        Spinner district = signUp.findViewById(R.id.spinner_district), street = signUp.findViewById(R.id.spinner_street);
        ((Spinner) signUp.findViewById(R.id.spinner_city)).setSelection(1);
        // Selecting that city empties both the district and street spinners.
        waitFor(() -> names(district).isEmpty() && names(street).isEmpty());
        fill(signUp, "wangwu", "abc123", "abc123");
        assertEquals("请选择您的所在地区！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadFormOrATakenNameShowsTheMessageAndCreatesNoUser() throws Exception {
        SignUpActivity signUp = loaded(new Intent());
        // Each bad form shows its message at once; these checks are all made before anything is
        // sent.
        fill(signUp, "", "abc123", "abc123");
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
        fill(signUp, "a", "abc123", "abc123");
        assertEquals("用户名只能包含字母、数字和下划线，长度在2-18位之间！", ShadowToast.getTextOfLatestToast());
        fill(signUp, "wangwu", "abc12", "abc12");
        assertEquals("密码不得少于6位", ShadowToast.getTextOfLatestToast());
        fill(signUp, "wangwu", "abc123", "abc124");
        assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
        fill(signUp, "student", "abc123", "abc123");
        // Only the taken name needs the server, so this message is waited for.
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.isFinishing());
        // No new user was created, so the users table still holds only its two existing rows.
        assertEquals(2, server.table("users").size());
    }

    @Test
    public void theNewLoginFormsCreateAccountLinkOpensSignUpAndTakesItsAnswer() throws Exception {
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        // The create-account link uses the new app's resource ids.
        guide.findViewById(com.daltelor.communityedu.R.id.tv_create_account).performClick();
        ShadowActivity.IntentForResult request = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(SignUpActivity.class.getName(), request.intent.getComponent().getClassName());
        SignUpActivity signUp = loaded(request.intent);
        fill(signUp, "wangwu", "abc123", "abc123");
        waitFor(signUp::isFinishing);
        shadowOf(guide).receiveResult(request.intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        assertEquals("wangwu", ((EditText) guide.findViewById(com.daltelor.communityedu.R.id.et_login_name)).getText().toString());
        assertEquals("abc123", ((EditText) guide.findViewById(com.daltelor.communityedu.R.id.et_login_pwd)).getText().toString());
    }
}
