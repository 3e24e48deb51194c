/*
 * Pairs the course-learning screen with its presenter. The presenter loads chapters, notice
 * counts, scores and test details for a user and course, and reports back through the view's
 * display and loading callbacks. getRecentResourceId is the one call that returns a value
 * directly; the view compares that id while building its list.
 */
package com.daltelor.communityedu.module.courselearn;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.ResCategoryModel;
import com.daltelor.communityedu.entity.ResourceModel;
import com.daltelor.communityedu.entity.TestDetailModel;

import java.util.List;

public interface CourseLearnContract {
    interface View extends BaseView<Presenter> {

        void showData(List<ResCategoryModel> models);

        void showLoading(boolean show);

        void showCourseNotiCount(int total);

        void showExamLoading(boolean show);

        void showExamDetail(TestDetailModel test);
    }

    interface Presenter extends BasePresenter {

        void loadData(String userId, String courseId);

        void saveResourceModel(ResourceModel resourceModel);

        void updateStudentScore(String userId, String courseId);

        void getCourseNotiCount(String courseId, String msgType);

        String getRecentResourceId(String courseId);

        void getTestDetail(String userId, String courseId, String itemId, String typeId);
    }
}
