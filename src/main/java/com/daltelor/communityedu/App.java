package com.daltelor.communityedu;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.daltelor.baselibrary.utils.SPUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.pelvivel.app.MyApplication;

import io.realm.Realm;

/**
 * The old part's MyApplication (LitePal and its own set-up) is this application's base, so both run.
 */
public class App extends MyApplication {
    private static App sInstance;
    private static DRMServer sDRMServer;
    /**
     * The signed-in user's id, "" when nobody is signed in.
     */
    public String mUserId;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mUserId = SPUtils.getString(this, "user_id", "");
        ARouter.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        Realm.init(this);
    }

    /**
     * The local DRM server the CC player reads through, started on first use.
     */
    public static synchronized DRMServer getDRMServer() {
        if (sDRMServer == null) {
            sDRMServer = new DRMServer();
            sDRMServer.start();
        }
        return sDRMServer;
    }

    public static int getDrmServerPort() {
        return getDRMServer().getPort();
    }
}
