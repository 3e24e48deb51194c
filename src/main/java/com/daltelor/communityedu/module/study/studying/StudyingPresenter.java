/*
 * Loads a user's courses for a learn status and passes them to the view. Each request turns the
 * loading indicator on, hands an observer to ApiManager and keeps that observer in a composite
 * disposable. unsubscribe therefore cancels every request still in flight.
 */
package com.daltelor.communityedu.module.study.studying;

import com.daltelor.communityedu.entity.CourseModel;
import com.daltelor.communityedu.network.ApiManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class StudyingPresenter implements StudyingContract.Presenter {
    private final StudyingContract.View mView;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public StudyingPresenter(StudyingContract.View view) {
        mView = view;
        // Registering with the view here means constructing the presenter is all it takes to wire
        // it up.
        mView.setPresenter(this);
    }

    @Override
    public void getCourses(String userId, int learnStatus) {
        mView.showLoading(true);
        DisposableObserver<List<CourseModel>> observer = new DisposableObserver<List<CourseModel>>() {
            @Override
            public void onNext(@NonNull List<CourseModel> courseModels) {
                // Each result is sent as a refresh, so it replaces the shown list before the
                // indicator turns off.
                mView.showCourses(courseModels, true);
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure the view shows its network error, and the indicator is turned off in
                // this path too.
                mView.showNetError();
                mView.showLoading(false);
            }

            // Nothing to do here, since both onNext and onError already turn the indicator off.
            @Override
            public void onComplete() {

            }
        };
        ApiManager.getCourses(observer, userId, learnStatus);
        // Keeping the observer lets unsubscribe dispose it. The view can then leave without
        // receiving a late result.
        subscribe(observer);
    }

    @Override
    public void subscribe(DisposableObserver observer) {
        mCompositeDisposable.add(observer);
    }

    @Override
    public void unsubscribe() {
        // clear disposes the held observers but leaves the composite usable, so a later getCourses
        // still works.
        mCompositeDisposable.clear();
    }
}
