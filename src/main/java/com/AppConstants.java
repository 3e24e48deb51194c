/*
 * Holds four route path strings, all under the /oldapp prefix, as constants in the nested Router
 * class.
 */
package com;

public class AppConstants {

    public static class Router {
        public static final String DOWNLOAD = "/oldapp/download";
        public static final String COURSE_NOTI = "/oldapp/coursenoti";
        public static final String COURSE_EXAM = "/oldapp/courseexam";
        public static final String VIDEO_PLAYER = "/oldapp/videoplay";
    }

}
