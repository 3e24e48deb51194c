/*
 * Launches a screen whose guide_act layout hosts a LoginFragment in its content container;
 * actionStart starts it with a plain Intent from the given Context.
 */
package com.daltelor.communityedu.old.module.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;
import com.daltelor.communityedu.module.login.LoginFragment;

/**
 * Opened by the splash when no user is stored; shows the login form.
 */
public class GuideActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_act);
        // A restored activity already has its LoginFragment back in R.id.content, so the check
        // prevents stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, LoginFragment.newInstance())
                    .commit();
        }
    }
}
