/*
 * Pairs the news detail screen with its presenter: the view shows a loaded NewsDetailModel and
 * toggles a loading indicator, and the presenter loads an item by id.
 */
package com.daltelor.communityedu.module.learnnews.news.newsdetail;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.NewsDetailModel;

/**
 * 契约类
 */
public interface NewsDetailContract {
    interface View extends BaseView<NewsDetailContract.Presenter> {
        void showData(NewsDetailModel data);

        void showLoading(boolean show);
    }

    interface Presenter extends BasePresenter {
        void loadData(String id);
    }
}
