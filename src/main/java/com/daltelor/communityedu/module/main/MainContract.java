/*
 * Defines the main screen contract: the presenter loads data, and the view shows loading state and
 * the loaded data.
 */
package com.daltelor.communityedu.module.main;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;

/**
 * 功能：main contract .<br/>
 */
public interface MainContract {
    interface Presenter extends BasePresenter {
        void loadData();
    }

    interface View extends BaseView<Presenter> {
        void showLoading(boolean show);
        void showData();
    }
}
