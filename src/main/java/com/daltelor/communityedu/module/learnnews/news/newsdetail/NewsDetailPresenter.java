/*
 * Loads one news item for the detail view. The constructor registers with the view. loadData shows
 * the loading indicator and passes an observer to ApiManager.getNewsDetail; the observer shows the
 * item, or on error only hides the indicator. Observers are collected so unsubscribe can dispose
 * them.
 */
package com.daltelor.communityedu.module.learnnews.news.newsdetail;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.NewsDetailModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 详情页面
 */
public class NewsDetailPresenter implements NewsDetailContract.Presenter {
    @NonNull
    private final NewsDetailContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    public NewsDetailPresenter(@NonNull NewsDetailContract.View view) {
        mCompositeDisposable = new CompositeDisposable();
        mView = view;
        // Constructing the presenter is all it takes to wire the pair, since the view receives it
        // here.
        mView.setPresenter(this);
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
    public void loadData(String id) {
        mView.showLoading(true);
        DisposableObserver<NewsDetailModel> observer = new DisposableObserver<NewsDetailModel>() {
            @Override
            public void onNext(@NonNull NewsDetailModel data) {
                mView.showData(data);
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error is only logged; the view hides the indicator but shows no message.
                LoggerUtils.e(e.getMessage());
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };

        ApiManager.getNewsDetail(observer, id);
        // Tracked so unsubscribe disposes it and late results no longer reach the view.
        subscribe(observer);
    }
}
