/*
 * Runs searches for the search view. Each call shows loading, starts ApiManager.search with a
 * fresh observer and adds that observer to a CompositeDisposable. The observer passes a non-null
 * list to the view, marked as first when the page index is 1, and hides loading on both success
 * and error.
 */
package com.daltelor.communityedu.module.search;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.SearchCourseModel;
import com.daltelor.communityedu.network.ApiManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {
    @NonNull
    private final SearchContract.View mView;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public SearchPresenter(@NonNull SearchContract.View view) {
        mView = view;
        // Registering with the view here means that creating the presenter is enough to wire both
        // sides.
        view.setPresenter(this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void subscribe(DisposableObserver observer) {
        mCompositeDisposable.add(observer);
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void search(String content, int pageIndex) {
        mView.showLoading(true);
        DisposableObserver<List<SearchCourseModel>> subscriber = new DisposableObserver<List<SearchCourseModel>>() {
            @Override
            public void onNext(@NonNull List<SearchCourseModel> searchCourseModels) {
                // A null list is skipped, but loading is still hidden.
                if (searchCourseModels != null) {
                    mView.showSearchResult(searchCourseModels, pageIndex == 1);
                }
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showLoading(false);
                mView.showSearchFail();
            }

            @Override
            public void onComplete() {
            }
        };
        ApiManager.search(subscriber, content, pageIndex);
        // Added once the request has started, so unsubscribe can still dispose it while the
        // request is pending.
        subscribe(subscriber);
    }
}
