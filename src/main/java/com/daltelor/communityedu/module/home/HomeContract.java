/*
 * Defines the contract between the home screen's view and presenter. The presenter offers requests
 * for banners, pages of new courses and questionnaire news. The view offers display callbacks for
 * each result, plus a loading flag.
 */
package com.daltelor.communityedu.module.home;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.BannerModel;
import com.daltelor.communityedu.entity.NewCourseModel;

import java.util.List;

public interface HomeContract {

    interface View extends BaseView<Presenter> {

        void showLoading(boolean isShow);

        void showBanner(List<BannerModel> list);

        /**
         * When isRefresh is true, the view drops the courses it is showing before it adds the new
         * list.
         */
        void showNewCourses(@NonNull List<NewCourseModel> list, boolean isRefresh);

        void showQuestionnaireHasNew(boolean hasNew);

    }

    interface Presenter extends BasePresenter {

        void getBanner();

        void getNewCourse(int pageIndex);

        void checkIsHaveNewQuestionaire(String id);

    }
}
