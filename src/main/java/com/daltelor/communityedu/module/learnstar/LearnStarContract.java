/*
 * Pairs the learn-star view with its presenter. The presenter loads data on request and pushes the
 * list and the loading-indicator state back to the view.
 */
package com.daltelor.communityedu.module.learnstar;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.LearnStarModel;

import java.util.List;

public interface LearnStarContract {

    interface View extends BaseView<Presenter> {

        void showData(List<LearnStarModel> list);

        void showLoading(boolean toShow);
    }

    interface Presenter extends BasePresenter {

        void loadData();

    }
}
