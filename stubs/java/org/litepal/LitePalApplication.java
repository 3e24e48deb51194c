// Stand-in for LitePal's org.litepal.LitePalApplication: holds the context the stand-in DataSupport opens its database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal is not initialized: the Application must extend LitePalApplication");
        }
        return sContext;
    }
}
