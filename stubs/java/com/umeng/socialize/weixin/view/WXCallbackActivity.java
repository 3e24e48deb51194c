// Stand-in for the Umeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (WeChat's answer screen).
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat never answers here, so the screen has nothing to pass on and closes at once. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
