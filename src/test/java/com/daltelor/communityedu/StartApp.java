/*
 * Resolves the launcher activity through the package manager instead of naming it. It then follows
 * the chain of started activities one screen at a time until a screen starts nothing new. Each
 * step advances the test clock, drains the main looper, sleeps for network answers and drains
 * again before it reads the next started intent. The last screen's decor view is drawn into a
 * bitmap of its laid-out size and written out as a PNG.
 */
package com.daltelor.communityedu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the manifest's launcher activity under Robolectric against the
 * stand-in server, follows it to the screen it reaches, prints that screen's class and saves a
 * screenshot as target/screens/start.png. -Dstart.user=ID starts as a stored user.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        // An empty start.user, the default, leaves no stored user, so the run takes the path of a
        // first start.
        if (!user.isEmpty()) signIn(user);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher entry for this package; if the query finds none, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The launcher intent now names the resolved class, so the activity gets the same intent a
        // real launch would give it.
        Activity screen = launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);
        // The update clause launches the intent found by the last pass, so the loop ends with
        // screen as the first activity that started nothing.
        for (Intent next; ; screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)) {
            // One second covers timers such as the splash delay, and the sleep between the two
            // drains gives answers from other threads time to post.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            waitFor(() -> true);
            Thread.sleep(1500);
            waitFor(() -> true);
            next = shadowOf(screen).getNextStartedActivity();
            if (next == null) break;
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        View d = screen.getWindow().getDecorView();
        // Width and height come from the window's layout under the configured qualifiers, and
        // NATIVE graphics mode lets draw fill in real pixels.
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/start.png")) {
            // The quality argument has no effect for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screens/start.png (server " + server.baseUrl() + ")");
    }
}
