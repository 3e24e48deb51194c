/*
 * Pairs the news screen's view, which can show data and toggle a loading indicator, with a
 * presenter that loads data.
 */
package com.daltelor.communityedu.module.learnnews;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;

/**
 * 新闻
 */

public interface LearnNewsContract {

    interface View extends BaseView<Presenter> {
        void showData();

        void showLoading(boolean trigger);
    }

    interface Presenter extends BasePresenter {
        void loadData();
    }
}
