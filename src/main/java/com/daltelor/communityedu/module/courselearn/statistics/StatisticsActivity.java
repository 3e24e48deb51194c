/*
 * Host screen for course statistics. actionStart puts a course id in the intent, and onCreate
 * reads it back. onCreate then adds a StatisticsFragment for that id unless one already sits in
 * R.id.content, attaches a new StatisticsPresenter to that fragment, and sets up the toolbar title
 * and back button.
 */
package com.daltelor.communityedu.module.courselearn.statistics;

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

public class StatisticsActivity extends BaseActivity {


    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    /**
     * Use this to open the screen; the "course_id" extra key must match the one read in onCreate.
     */
    public static void actionStart(Context context, String courseId) {
        Intent intent = new Intent(context, StatisticsActivity.class);
        intent.putExtra("course_id", courseId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_act);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            String courseId = intent.getStringExtra("course_id");

            //设置view

            StatisticsFragment statisticsFragment = (StatisticsFragment) getSupportFragmentManager().findFragmentById(R.id.content);

            // After recreation the fragment manager restores the existing fragment, which then
            // keeps the course id from its own arguments. A fresh presenter is still built on
            // every onCreate, because the fragment's presenter field does not survive recreation.
            if (statisticsFragment == null) {

                statisticsFragment = StatisticsFragment.newInstance(courseId);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content, statisticsFragment);
                transaction.commit();
            }

            //设置presenter
            new StatisticsPresenter(statisticsFragment);
            mTvToolbarTitle.setText(getString(R.string.statistics));
            mIvToolbarBack.setVisibility(View.VISIBLE);

        } else {
            // Only reached without an intent; the message points to actionStart as the way in.
            throw new RuntimeException("use actionStart");
        }


    }

    /**
     * Tapping the back area closes the screen.
     */
    @OnClick(R.id.fl_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
