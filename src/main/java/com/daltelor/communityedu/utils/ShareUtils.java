/*
 * Builds a web share for one course and opens the share board with it. The link is the stored base
 * URL followed by "course/" and the course id, and the caller's listener receives the outcome.
 */
package com.daltelor.communityedu.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {
    /**
     * Shares a link to the course page on the apiUrl setting's host with its title, description and image.
     */
    public static void share(Activity activity, UMShareListener listener, String imgUrl, String courseId,
                             String title, String desc) {
        // Preferences mode 0 is MODE_PRIVATE. When apiUrl was never stored, the built-in default
        // is used. The base must end with "/", because "course/" is appended directly: a base
        // ending in "/" and id 7 give base + "course/7".
        String base = activity.getSharedPreferences("system_setting_info", 0).getString("apiUrl", "https://api.tech-skills.org.cn/");
        UMWeb web = new UMWeb(base + "course/" + courseId);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(activity, imgUrl));
        // The display list limits the board to the three SHARE_MEDIA targets named. open() shows
        // the board, and setCallback routes the result to the listener.
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(listener)
                .open();
    }
}
