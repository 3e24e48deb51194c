/*
 * Defines the two sides of the survey detail screen. The View shows loading state, data, the title
 * and the results of posting, while the Presenter loads a survey by id and posts the answers. The
 * presenter hands itself to the view through setPresenter.
 */
package com.daltelor.communityedu.module.questionnaire.surveydetail;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;

import java.util.List;

public interface SurveyDetailContract {
    interface View extends BaseView<Presenter> {
        void showTitle(String name);

        void showData(List<Object> list);

        void showLoading(boolean show);

        void showNoData();

        void showPostFail(String msg);

        void showPostSuccess();
    }

    interface Presenter extends BasePresenter {
        void loadData(String id);
         /**
          * answers is the string built by the fragment's createAnswers.
          */
         void postAnswer(String userId, String surveyId, String answers);
    }
}
