package com.daltelor.communityedu.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.AppConstants;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the old app's screens by route, with the extras each of them reads.
 */
public class RouterUtils {
    private static final String SIGN_UP = "/oldapp/activity";

    public static void toDownlaod() {
        ARouter.getInstance().build(AppConstants.Router.DOWNLOAD).navigation();
    }

    /**
     * The notice screen reads only courseId and classId.
     */
    public static void toCourseNoti(String userId, String courseId, String classId, String msgType) {
        ARouter.getInstance().build(AppConstants.Router.COURSE_NOTI)
                .withString("courseId", courseId)
                .withString("classId", classId)
                .navigation();
    }

    /**
     * "key" is not sent, so the player reads the extras instead of its saved preferences.
     */
    public static void toResVideoPlay(String resourceId, String courseId, String chapterId, String userId,
                                      String resourceType, String resourceUrl, String resourceName) {
        ARouter.getInstance().build(AppConstants.Router.VIDEO_PLAYER)
                .withString("userId", userId)
                .withString("courseId", courseId)
                .withString("chapterId", chapterId)
                .withString("resourceId", resourceId)
                .withString("resourceUrl", resourceUrl)
                .withString("resourceType", resourceType)
                .withString("resourceName", resourceName)
                .navigation();
    }

    /**
     * examState "2" opens the paper for answering; examTime is in minutes. The new app has no
     * class id, so "0" is sent, as for the notices.
     */
    public static void toExam(String paperId, String userId, String paperName, String courseId,
                              String examState, int examTime, String chapterId) {
        ARouter.getInstance().build(AppConstants.Router.COURSE_EXAM)
                .withString("paperId", paperId)
                .withString("userId", userId)
                .withString("courseId", courseId)
                .withString("classId", "0")
                .withString("chapterId", chapterId)
                .withString("paperName", paperName)
                .withString("ItemExamState", examState)
                .withInt("examTime", examTime)
                .navigation();
    }

    /**
     * Started from the fragment so that its onActivityResult receives the new account.
     */
    public static void toSignUp(Fragment fragment, int requestCode) {
        Postcard postcard = ARouter.getInstance().build(SIGN_UP);
        LogisticsCenter.completion(postcard);
        fragment.startActivityForResult(new Intent(fragment.getActivity(), postcard.getDestination()), requestCode);
    }
}
