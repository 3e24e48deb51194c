/*
 * Hosts the news screen. It shows a toolbar with a title and a back button, places a
 * LearnNewsFragment in R.id.content and pairs it with a LearnNewsPresenter. Tapping the back frame
 * finishes the activity.
 */
package com.daltelor.communityedu.module.learnnews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;

/**
 * 新闻模块
 */

public class LearnNewsActivity extends BaseActivity {
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.fl_toolbar_back)
    FrameLayout mFlToolbarBack;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LearnNewsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_news_act);
        // Binding has to follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        if (getIntent() == null) {
            throw new RuntimeException("use actionStart");
        }
        LearnNewsFragment learnNewsFragment =
                (LearnNewsFragment) getSupportFragmentManager().
                        findFragmentById(R.id.content);
        // A fragment that the fragment manager restored after recreation is reused, so only a
        // first launch adds one and no duplicate is stacked.
        if (learnNewsFragment == null) {
            learnNewsFragment = LearnNewsFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, learnNewsFragment);
            transaction.commit();
        }
        // The activity does not store the presenter; the presenter's constructor calls
        // setPresenter on the fragment, which holds it from then on.
        new LearnNewsPresenter(learnNewsFragment);

        mTvToolbarTitle.setText(getString(R.string.learn_news));
        mIvToolbarBack.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fl_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
