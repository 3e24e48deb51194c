/*
 * Declares what the course list screen and its presenter call on each other: the presenter loads a
 * page by category or of chosen courses, and the view shows rows and loading state.
 */
package com.daltelor.communityedu.module.courselist;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.NewCourseModel;

import java.util.List;

public interface CourseListContract {

    interface View extends BaseView<Presenter> {

        void showCourses(List<NewCourseModel> courseModels, boolean isClear);

        void showLoading(boolean isLoading);

    }

    interface Presenter extends BasePresenter {

        void getCourse(String courseType, int pageNo);

        void getChoiceCourses(int pageNo);
    }
}
