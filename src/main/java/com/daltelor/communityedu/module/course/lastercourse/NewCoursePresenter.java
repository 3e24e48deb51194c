/*
 * Fetches course pages for the view and reports the results back to it. Each getCourses call
 * builds an observer that either shows the list, as a refresh when the page is 1, or shows the
 * network error. Both paths then stop loading. Every observer goes into one CompositeDisposable,
 * so unsubscribe cancels all pending requests.
 */
package com.daltelor.communityedu.module.course.lastercourse;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.network.ApiManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * 最新课程数据类
 *
 */

public class NewCoursePresenter implements NewCourseContract.Presenter {

    private final NewCourseContract.View mView;

    private CompositeDisposable mCompositeDisposable;

    public NewCoursePresenter(NewCourseContract.View view) {
        mCompositeDisposable = new CompositeDisposable();
        this.mView = view;
        // Registering with the view here is what gives the fragment its presenter, so creating the
        // presenter is enough.
        this.mView.setPresenter(this);
    }

    @Override
    public void getCourses(int pageIndex) {
        mView.showLoading(true);
        DisposableObserver<List<NewCourseModel>> observer =
                new DisposableObserver<List<NewCourseModel>>() {
                    @Override
                    public void onNext(@NonNull List<NewCourseModel> list) {
                        // Page 1 replaces the list and any other page appends, e.g. pageIndex 3
                        // passes isRefresh false.
                        mView.showCourses(list, pageIndex == 1);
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
        ApiManager.getNewCourses(observer, pageIndex);
        subscribe(observer);
    }

    @Override
    public void subscribe(DisposableObserver observer) {
        mCompositeDisposable.add(observer);
    }

    @Override
    public void unsubscribe() {
        // clear disposes the pending observers but leaves the container usable, so a later
        // getCourses can still add observers.
        mCompositeDisposable.clear();
    }
}
