/*
 * Defines how the news list screen and its presenter talk to each other. The presenter fetches one
 * page of items for a news type, and the view shows loading and then the items, with a flag for a
 * refresh.
 */
package com.daltelor.communityedu.module.learnnews.news;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.LearnNewsModel;

import java.util.List;

/**
 * 新闻资讯contract
 */
public interface NewsContract {

    interface View extends BaseView<Presenter> {
        /**
         * 显示加载
         *
         * @param isLoading 是否正在加载
         */
        void showLoading(boolean isLoading);

        /**
         * 显示新闻列表
         */
        void showCourses(@NonNull List<LearnNewsModel> learnNewsModels,boolean isRefresh);
    }

    interface Presenter extends BasePresenter {
        void getCourses(int type,int pageIndex);
    }
}
