/*
 * Opens the learn-star screen. actionStart launches it, and onCreate either reuses or adds a
 * LearnStarFragment in the content container. It then builds a LearnStarPresenter around that
 * fragment, and the presenter registers itself through setPresenter. The toolbar back button only
 * finishes the activity.
 */
package com.daltelor.communityedu.module.learnstar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;

public class LearnStarActivity extends BaseActivity {


    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LearnStarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_star_act);
        ButterKnife.bind(this);
        if (getIntent() == null) {
            throw new RuntimeException("use actionStart");
        }
        // Looking up the fragment first means a recreated activity keeps the instance the fragment
        // manager restored, instead of adding a second one on top.
        LearnStarFragment learnStarFrag = (LearnStarFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (learnStarFrag == null) {
            learnStarFrag = LearnStarFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content, learnStarFrag);
            ft.commit();
        }
        // The presenter is not stored here. The fragment holds it after setPresenter, so this must
        // run on every onCreate, including recreation.
        new LearnStarPresenter(learnStarFrag);
        mIvToolbarBack.setVisibility(View.VISIBLE);
        mTvToolbarTitle.setText(getString(R.string.learn_star));
    }

    @OnClick(R.id.fl_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
