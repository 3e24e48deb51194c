/*
 * Contract between the statistics fragment and its presenter: the View receives the study and test
 * statistics lists and loading on/off calls, and the Presenter fetches both lists for a user id,
 * course id and type string.
 */
package com.daltelor.communityedu.module.courselearn.statistics;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.StudyStatisticsModel;
import com.daltelor.communityedu.entity.TestStatisticsModel;

import java.util.List;

public interface StatisticsContract {

    /**
     * Implemented by StatisticsFragment, which keeps each list and rebuilds its adapter data after
     * either callback.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 学习统计数据显示
         */
        void showStudyStatistics(List<StudyStatisticsModel> studyList);
        /**
         * 显示测验统计数据
         */
        void showTestStatistics(List<TestStatisticsModel> testList);

        void showLoading(boolean isShow);
    }

    interface Presenter extends BasePresenter {
        /**
         * 获取学习统计
         */
        void getStudyStatistics(String userId, String courseId, String type);

        /**
         * 获取测验统计
         */
        void getTestStatistics(String userId, String courseId, String type);
    }
}
