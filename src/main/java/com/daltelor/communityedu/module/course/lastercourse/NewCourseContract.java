/*
 * Pairs the course list screen with its presenter: the view shows loading state and pages of
 * courses, and the presenter fetches a page by its index.
 */
package com.daltelor.communityedu.module.course.lastercourse;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.NewCourseModel;

import java.util.List;

/**
 * 最新课程界面契约类
 *
 */

public interface NewCourseContract {
    interface View extends BaseView<Presenter> {
        void showLoading(boolean isLoading);
        /**
         * When isRefresh is true, the list replaces what is shown rather than being appended.
         */
        void showCourses(@NonNull List<NewCourseModel> list, boolean isRefresh);
    }

    interface Presenter extends BasePresenter {
        /**
         * Page indexes start at 1, and only page 1 counts as a refresh.
         */
        void getCourses(int pageIndex);
    }

}
