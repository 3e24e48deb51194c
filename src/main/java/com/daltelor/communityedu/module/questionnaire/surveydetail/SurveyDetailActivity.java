/*
 * Hosts the survey detail screen. actionStart puts the survey id into the Intent, and onCreate
 * reads it back. onCreate then adds a SurveyDetailFragment to the content container unless one is
 * already there, and pairs a new SurveyDetailPresenter with that fragment. The toolbar starts with
 * a fixed questionnaire title and a visible back control that finishes the activity; the fragment
 * can later replace the title through setTitle.
 */
package com.daltelor.communityedu.module.questionnaire.surveydetail;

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

public class SurveyDetailActivity extends BaseActivity {
    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    /**
     * This is the expected way to open the screen; the extra key "survey_id" must match the key
     * onCreate reads.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, SurveyDetailActivity.class);
        intent.putExtra("survey_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_detail_act);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent == null) {
            throw new RuntimeException("use actionStart");
        }
        String id = intent.getStringExtra("survey_id");
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // only added when none is found; otherwise two fragments would stack in the container.
        SurveyDetailFragment fragment = (SurveyDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = SurveyDetailFragment.newInstance(id);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment);
            transaction.commit();
        }
        // The presenter registers itself with the fragment
        new SurveyDetailPresenter(fragment);
        mTvToolbarTitle.setText(getString(R.string.questionnaire_title));
        mIvToolbarBack.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fl_toolbar_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Called by the fragment's showTitle once the survey name has loaded, overwriting the default
     * title set in onCreate.
     */
    public void setTitle(@NonNull String title) {
        mTvToolbarTitle.setText(title);
    }
}
