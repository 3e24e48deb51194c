/*
 * Fetches pages of course categories through ApiManager and passes each result to the view,
 * keeping every request in one CompositeDisposable. getCourseCategory turns the spinner on and
 * builds an observer that shows the list, as a refresh when the page is 1, and then turns the
 * spinner off. It then starts the request and registers the observer. unsubscribe disposes all
 * pending observers, so no late result reaches a destroyed view, and clear leaves the container
 * usable for later requests.
 */
package com.daltelor.communityedu.module.course.categorycourse;

import com.daltelor.communityedu.entity.CourseCategory;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CategoryCoursePresenter implements CategoryCourseContract.Presenter {
    /**
     * Holds every request observer so that unsubscribe can dispose them all at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final CategoryCourseContract.View mView;

    public CategoryCoursePresenter(CategoryCourseContract.View view) {
        mView = view;
        // Registering in the constructor means creating the presenter is enough to link it to its
        // view.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe(DisposableObserver observer) {
        mCompositeDisposable.add(observer);
    }

    @Override
    public void unsubscribe() {
        // clear disposes the observers but, unlike dispose, lets later additions work.
        mCompositeDisposable.clear();
    }

    @Override
    public void getCourseCategory(int pageIndex) {
        // The spinner is turned on before the request, and each observer turns it off in onNext or
        // onError.
        mView.showLoading(true);
        DisposableObserver<List<CourseCategory>> observer = new DisposableObserver<List<CourseCategory>>() {
            @Override
            public void onNext(@NonNull List<CourseCategory> courseCategories) {
                // pageIndex is the captured argument, so the flag matches the page this request
                // asked for.
                mView.showCourseCategory(courseCategories, pageIndex == 1);
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On error the list is left as it was and only the loading state is reset.
                LoggerUtils.e(e.getMessage());
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getCourseCategory(observer, pageIndex);
        // The observer is added to the container so unsubscribe can dispose it if the response has
        // not come yet.
        subscribe(observer);
    }
}
