// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction (the share service is not reachable here).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** Opens a share board listing the platforms; choosing one counts as a share done on it. */
public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the board; a choice gives onStart then onResult for it, a dismissal onCancel(null). */
    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle(web.getTitle())
                .setItems(names, (dialog, which) -> {
                    listener.onStart(platforms[which]);
                    listener.onResult(platforms[which]);
                })
                .setOnCancelListener(dialog -> listener.onCancel(null))
                .show();
    }
}
