/*
 * Pairs the survey result view with its presenter. The view calls loadData with a survey id, and
 * the presenter answers through showTitle, showData, showLoading and showNoData.
 */
package com.daltelor.communityedu.module.questionnaire.surveyresult;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;

import java.util.List;

/**
 * 调查结果契约
 */

public interface SurveyResultContract {

    interface View extends BaseView<Presenter> {
        void showTitle(String title);

        void showData(List<Object> list);

        void showLoading(boolean isShow);

        void showNoData();
    }


    interface Presenter extends BasePresenter {
        void loadData(String id);
    }
}
