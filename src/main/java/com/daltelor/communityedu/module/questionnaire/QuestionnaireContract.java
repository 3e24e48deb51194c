/*
 * Defines both sides of the questionnaire list screen: the view shows pages of items and the
 * loading state, and the presenter fetches pages and updates a user's questionnaire state.
 */
package com.daltelor.communityedu.module.questionnaire;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.QuestionnaireModel;

import java.util.List;

public interface QuestionnaireContract {
  interface View extends BaseView<Presenter> {

    /**
     * When isRefresh is true, the current rows are replaced rather than appended to.
     */
    void showData(List<QuestionnaireModel> data, boolean isRefresh);

    void showLoading(boolean isRefresh);
  }

  interface Presenter extends BasePresenter {

    void loadData(String userId, int pageIndex);

    void updateQuestionnaireState(String userId);
  }
}
