/*
 * Shows the splash layout for two seconds, then routes by stored state. A logged-in flag with a
 * stored user ID opens CourseMeActivity, the flag without an ID opens LoginActivity, and no flag
 * opens GuideActivity. Each route finishes the splash, so Back does not return to it.
 */
package com.pelvivel.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.daltelor.communityedu.old.module.guild.GuideActivity;
import com.ls.download.utils.TextUtils;

@Route(path="/test/1")
public class SplashActivity extends BaseActivity
{
    /**
     * Delay in milliseconds before routing.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000;
    private boolean isLogin = false;
    /**
     * Runs the delayed routing; its callback is removed when the splash is destroyed (e.g. left by
     * Back), so it neither outlives the splash nor opens the next screen.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final SharedPreferences system_setting_info = this.getSharedPreferences("system_setting_info", Context.MODE_PRIVATE);
        final SharedPreferences user_info = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String imgPath = system_setting_info.getString("systemStartImage", "");
        Log.i("testStart:", system_setting_info.getString("systemStartImage", ""));

        // Only the exact string "1" counts as logged in; a missing key reads as "0".
        String LoginStatus = system_setting_info.getString("loginStatus", "0");
        if (LoginStatus.equals("1"))
        {
            isLogin = true;
        }

        handler.postDelayed(new Runnable()
        {
            public void run()
            {

                try
                {
                    if (isLogin)
                    {
                        // uId is read when the callback runs, two seconds after onCreate, while
                        // loginStatus was already read above.
                        if (TextUtils.isEmpty(user_info.getString("uId", "")))
                        {
                            Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("taskcode", "");
                            mainIntent.putExtras(bundle);
                            SplashActivity.this.startActivity(mainIntent);
                            SplashActivity.this.finish();
                        } else
                        {
                            Intent mainIntent = new Intent(SplashActivity.this, CourseMeActivity.class);
                            SplashActivity.this.startActivity(mainIntent);
                            SplashActivity.this.finish();
                        }
                    } else
                    {
                        Intent mainIntent = new Intent(SplashActivity.this, GuideActivity.class);
                        SplashActivity.this.startActivity(mainIntent);
                        SplashActivity.this.finish();
                    }

                } catch (Exception e) {
                    // An exception while starting the next screen is only printed, and the splash
                    // stays open.
                    e.printStackTrace();
                }
            }
        }, SPLASH_DISPLAY_LENGHT);

    }

    @Override
    protected void onDestroy()
    {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
