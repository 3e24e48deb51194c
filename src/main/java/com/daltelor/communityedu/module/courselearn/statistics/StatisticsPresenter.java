/*
 * Loads a user's study and test statistics for a course through ApiManager and hands each list to
 * the view, switching the view's loading indicator on before the request and off when a result or
 * an error arrives. Each request's observer is added to one CompositeDisposable so that
 * unsubscribe drops all pending callbacks. Because clear leaves the container usable, requests
 * made after unsubscribe are still tracked.
 */
package com.daltelor.communityedu.module.courselearn.statistics;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.StudyStatisticsModel;
import com.daltelor.communityedu.entity.TestStatisticsModel;
import com.daltelor.communityedu.network.ApiManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class StatisticsPresenter implements StatisticsContract.Presenter {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @NonNull
    private final StatisticsContract.View mView;

    /**
     * The presenter registers itself with the view here, so constructing it is enough to connect
     * the two.
     */
    public StatisticsPresenter(@NonNull StatisticsContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }


    @Override
    public void getStudyStatistics(String userId, String courseId, String type) {
        mView.showLoading(true);
        DisposableObserver<List<StudyStatisticsModel>> disposableObserver = new DisposableObserver<List<StudyStatisticsModel>>() {
            @Override
            public void onNext(@NonNull List<StudyStatisticsModel> studyStatisticsModels) {
                mView.showStudyStatistics(studyStatisticsModels);
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        // courseId is passed before userId here, the reverse of this method's own parameter order.
        ApiManager.getStudyStatistics(disposableObserver, courseId, userId, type);
        // The observer is added after it is handed to ApiManager, so a later unsubscribe disposes
        // it and no onNext reaches the view after that.
        subscribe(disposableObserver);
    }

    @Override
    public void getTestStatistics(String userId, String courseId, String type) {
        mView.showLoading(true);
        DisposableObserver<List<TestStatisticsModel>> disposableObserver = new DisposableObserver<List<TestStatisticsModel>>() {
            @Override
            public void onNext(@NonNull List<TestStatisticsModel> testStatisticsModels) {
                mView.showTestStatistics(testStatisticsModels);
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getTestStatistics(disposableObserver, courseId, userId, type);
        subscribe(disposableObserver);
    }

    @Override
    public void subscribe(DisposableObserver disposableObserver) {
        mCompositeDisposable.add(disposableObserver);
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }
}
