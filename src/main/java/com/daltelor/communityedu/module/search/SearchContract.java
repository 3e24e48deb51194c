/*
 * Pairs the search screen's view, which shows result pages, loading and failure, with a presenter
 * that searches a text by page number.
 */
package com.daltelor.communityedu.module.search;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.SearchCourseModel;

import java.util.List;

public interface SearchContract {

    interface View extends BaseView<Presenter> {
        /**
         * When isFirst is true, the results replace the shown list; otherwise they are appended to
         * it.
         */
        void showSearchResult(List<SearchCourseModel> searchList, boolean isFirst);

        void showLoading(boolean isLoading);

        void showSearchFail();
    }

    interface Presenter extends BasePresenter {
        void search(String content, int pageIndex);

        void getData();
    }
}
