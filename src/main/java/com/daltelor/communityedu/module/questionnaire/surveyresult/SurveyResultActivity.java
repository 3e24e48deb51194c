/*
 * Hosts the survey result screen. actionStart puts the survey id into the launching intent, and
 * onCreate reads it back. onCreate then adds a SurveyResultFragment under R.id.content unless the
 * fragment manager already holds one there, and pairs that fragment with a new
 * SurveyResultPresenter. The toolbar shows the generic questionnaire title until the fragment
 * calls setTitle with the survey's own name. Tapping the back frame finishes the activity.
 */
package com.daltelor.communityedu.module.questionnaire.surveyresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseActivity;

public class SurveyResultActivity extends BaseActivity {


    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    /**
     * The "survey_id" key must match the key onCreate reads and passes on to the fragment.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, SurveyResultActivity.class);
        intent.putExtra("survey_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_result_act);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (null == intent) {
            throw new RuntimeException("use actionStart");
        }
        String id = intent.getStringExtra("survey_id");

        // After a configuration change the fragment manager restores the earlier fragment, so
        // looking it up first avoids stacking a second copy over R.id.content.
        SurveyResultFragment resultFragment = (SurveyResultFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        if (null == resultFragment) {
            resultFragment = SurveyResultFragment.newInstance(id);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content, resultFragment);
            ft.commit();
        }

        // A presenter is built on every onCreate, including when the fragment was restored,
        // because its constructor calls setPresenter on the fragment. The fragment's reference is
        // the only thing that keeps it alive.
        new SurveyResultPresenter(resultFragment);
        mTvToolbarTitle.setText(getString(R.string.questionnaire_title));
        mIvToolbarBack.setVisibility(View.VISIBLE);
    }

    /**
     * 设置问卷具体标题
     *
     * @param title 标题
     */
    public void setTitle(@NonNull String title) {
        mTvToolbarTitle.setText(title);
    }

    @OnClick(R.id.fl_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
