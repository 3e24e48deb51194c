package com.daltelor.updatemodule.lib;

import android.app.Application;

public class UpdateModuleUtils {

    /**
     * versionCode of the running app, found without a Context through the current Application;
     * 0 when it cannot be read.
     */
    public static int getCurrentVersion() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
