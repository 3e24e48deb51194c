// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI (the share service is not reachable here).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The stand-in's share board answers its listener itself, so no activity result carries a share. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
