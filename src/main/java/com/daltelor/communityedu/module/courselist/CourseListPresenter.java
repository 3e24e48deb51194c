/*
 * Fetches course pages through ApiManager, by category in getCourse or of chosen courses in
 * getChoiceCourses, and delivers each page to the view. Both requests turn the view's loading
 * state on first and off on a result or an error, and tell the view to clear its rows only when
 * the page number is 1. Every observer goes into one CompositeDisposable, which unsubscribe clears
 * so that pending results are dropped while new requests stay possible.
 */
package com.daltelor.communityedu.module.courselist;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CourseListPresenter implements CourseListContract.Presenter {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @NonNull
    private final CourseListContract.View mView;

    public CourseListPresenter(@NonNull CourseListContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe(DisposableObserver disposableObserver) {
        mCompositeDisposable.add(disposableObserver);
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void getCourse(String courseType, int pageNo) {
        mView.showLoading(true);
        DisposableObserver<List<NewCourseModel>> disposableObserver = new DisposableObserver<List<NewCourseModel>>() {
            @Override
            public void onNext(@NonNull List<NewCourseModel> newCourseModels) {
                // Page 1 replaces the shown rows; page 2 and later append to them. For example, a
                // load-more for page 3 adds to the first twenty rows.
                mView.showCourses(newCourseModels, (pageNo == 1));
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A category failure is only logged before loading ends, whereas a choice failure
                // also calls showNetError.
                LoggerUtils.e(e.getMessage());
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };

        ApiManager.getCourseByType(disposableObserver, courseType, pageNo);
        subscribe(disposableObserver);
    }

    @Override
    public void getChoiceCourses(int pageNo) {
        mView.showLoading(true);
        DisposableObserver<List<NewCourseModel>> disposableObserver = new DisposableObserver<List<NewCourseModel>>() {
            @Override
            public void onNext(@NonNull List<NewCourseModel> recommendCourseModels) {
                mView.showCourses(recommendCourseModels, (pageNo == 1));
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showNetError();
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };

        ApiManager.getChoiceCourses(disposableObserver, pageNo);
        subscribe(disposableObserver);
    }
}
