/*
 * Starts a screen whose only content is one SearchFragment placed in the content container of the
 * search_act layout.
 */
package com.daltelor.communityedu.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;

/**
 * Hosts SearchFragment, which has its own back button and builds its own presenter.
 */
public class SearchActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_act);
        // After recreation the fragment manager restores the earlier fragment into R.id.content,
        // so adding again here would put a second one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, SearchFragment.newInstance())
                    .commit();
        }
    }
}
