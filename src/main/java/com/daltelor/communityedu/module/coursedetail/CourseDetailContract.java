/*
 * Defines the pair of interfaces the course detail screen uses. The view shows loading state,
 * course data, teachers and the outcome of scoring and joining. The presenter loads the data and
 * sends those two actions.
 */
package com.daltelor.communityedu.module.coursedetail;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.CourseDetailModel;
import com.daltelor.communityedu.entity.TeacherModel;

import java.util.List;

public interface CourseDetailContract {
    interface View extends BaseView<Presenter> {

        void showLoading(boolean loadingFlag);

        void showCourseDetail(CourseDetailModel model);

        void showTeachers(List<TeacherModel> teacherList);

        void showScoreResult(boolean success, String message);

        void showAddCourseResult(boolean success, String message);
    }

    interface Presenter extends BasePresenter {
        void loadCourseDetail(String sid, String courseId);

        void getTeachers(String courseId);

        void postScore(String sid, String courseId, int score);

        /**
         * The fragment passes "0" as status when the user asks to join.
         */
        void joinCourse(String sid, String courseId, String status);
    }
}
