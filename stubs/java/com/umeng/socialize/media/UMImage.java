// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage.
package com.umeng.socialize.media;

import android.content.Context;

/** An image given by URL, shown as a shared link's thumbnail. */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
