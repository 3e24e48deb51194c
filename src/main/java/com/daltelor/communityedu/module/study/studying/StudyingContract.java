/*
 * Couples the course list view with its presenter. The view asks for courses by user id and learn
 * type, and gets back a loading flag and lists that either replace or extend what is shown.
 */
package com.daltelor.communityedu.module.study.studying;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.CourseModel;

import java.util.List;

public interface StudyingContract {

    interface Presenter extends BasePresenter{
        void getCourses(String userId, int learnType);
    }

    interface View extends BaseView<Presenter>{
        void showLoading(boolean isLoading);

        void showCourses(@NonNull List<CourseModel> courseList, boolean isRefresh);
    }

}
