/*
 * Static pass-throughs to the Logger library; the two-argument d sets a one-off tag first.
 */
package com.daltelor.communityedu.utils;

import com.orhanobut.logger.Logger;

public class LoggerUtils {

    public static void d(String msg) {
        Logger.d(msg);
    }

    public static void d(String tag, String msg) {
        Logger.t(tag).d(msg);
    }

    public static void e(String msg) {
        Logger.e(msg);
    }
}
