package com.daltelor.communityedu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.baselibrary.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stand-in server with fresh seed data on one port for the whole run, and drives time. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int port;
    protected static StubServer server;
    /** The computation scheduler (timers, intervals) runs only when a test advances it. */
    protected TestScheduler clock = new TestScheduler();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(port);
        port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        App app = (App) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("system_setting_info", 0).edit()
                .putString("apiUrl", server.baseUrl()).putString("interfaceUrl", server.baseUrl())
                .putString("updateUrl", server.baseUrl() + "communityedu_update").commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // ARouter keeps the first Application it was initialised with; each test has a new one.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // ButterKnife ignores clicks until a runnable it posts has run; a test that ended first left it shut.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Stops the stand-in server, as when the network drops, and returns its port for the restart. */
    protected static int dropNetwork() {
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        server.stop();
        return port;
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Stores the old part's signed-in user (student, 1001) as its login does. */
    protected void oldSignIn() {
        prefs("system_setting_info").edit().putString("loginStatus", "1").commit();
        prefs("user_info").edit().putString("uId", "1001").putString("uName", "student")
                .putString("uImg", server.baseUrl() + "files/avatar1001.png").commit();
    }

    /** Stores a signed-in user as the login does. */
    protected void signIn(String userId) {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "user_id", userId);
        App.getInstance().mUserId = userId;
    }

    /** Ends a pull on a list as the gesture does (the gesture ends in a draw pass, which the host does not run). */
    protected static void pull(SwipeRefreshLayout srl) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    /** The texts a list shows in the view with this id, row by row (headers and footers have none). */
    protected static List<String> shown(ListView list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return launch(type, intent);
    }
}
