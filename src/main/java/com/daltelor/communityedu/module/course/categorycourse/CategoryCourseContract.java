/*
 * Pairs the category-browsing view with its presenter: the presenter fetches a page and the view
 * shows the result and the loading state.
 */
package com.daltelor.communityedu.module.course.categorycourse;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.CourseCategory;

import java.util.List;

public interface CategoryCourseContract {
    interface View extends BaseView<Presenter> {
        void showLoading(boolean isLoading);

        /**
         * isRefresh true means the list replaces the rows shown; false means it is appended to
         * them.
         */
        void showCourseCategory(List<CourseCategory> courseCategories, boolean isRefresh);
    }

    interface Presenter extends BasePresenter {
        /**
         * Page 1 is reported to the view as a refresh.
         */
        void getCourseCategory(int page);
    }
}
