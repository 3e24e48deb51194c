/*
 * Screen that shows one news item. It reads the news id from its launching intent, puts a
 * NewsDetailFragment into R.id.content (reusing one already restored there), and pairs it with a
 * NewsDetailPresenter. The toolbar shows a back arrow and the detail title, and tapping the back
 * area closes the screen.
 */
package com.daltelor.communityedu.module.learnnews.news.newsdetail;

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

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {
    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    /**
     * The id goes in under "news_id", the same key onCreate reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_act);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent == null) {
            throw new RuntimeException("use actionStart");
        }
        String id = intent.getStringExtra("news_id");

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when none is found, which avoids stacking two copies.
        NewsDetailFragment fragment = (NewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        if (fragment == null) {
            fragment = NewsDetailFragment.newInstance(id);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment);
            transaction.commit();
        }

        // The result is not kept because the constructor hands itself to the fragment through
        // setPresenter, and the fragment holds it from then on.
        new NewsDetailPresenter(fragment);
        mIvToolbarBack.setVisibility(View.VISIBLE);
        mTvToolbarTitle.setText(getString(R.string.news_detail_title));
    }

    @OnClick(R.id.fl_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
