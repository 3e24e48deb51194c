/*
 * Hosts the questionnaire list screen. It inflates a layout with a toolbar and a content
 * container. If the fragment manager does not already hold a QuestionnaireFragment there, it adds
 * one. It then ties a new QuestionnairePresenter to that fragment, and the presenter registers
 * itself through setPresenter, so the fragment's data calls work only after this step. The
 * toolbar's back container finishes the activity.
 */
package com.daltelor.communityedu.module.questionnaire;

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

public class QuestionnaireActivity extends BaseActivity {

    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    /**
     * Entry point for other screens; the intent carries no extras, so the screen needs no
     * arguments.
     */
    public static void actionStart(Context applicationContext) {
        applicationContext.startActivity(new Intent(applicationContext, QuestionnaireActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionnaire_act);
        ButterKnife.bind(this);
        if (getIntent() == null) {
            throw new RuntimeException("use actionStart");
        }
        // Looking up the existing fragment first keeps the one restored after recreation, so a
        // second copy is not stacked in the same container.
        QuestionnaireFragment questionnaireFragment = (QuestionnaireFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (questionnaireFragment == null) {
            questionnaireFragment = QuestionnaireFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, questionnaireFragment);
            transaction.commit();
        }
        // Runs on every onCreate, including after recreation, so a restored fragment also gets a
        // presenter; the constructor hands itself to the fragment, so no reference is kept here.
        new QuestionnairePresenter(questionnaireFragment);
        mTvToolbarTitle.setText(getString(R.string.questionnaire_title));
        mIvToolbarBack.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fl_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
