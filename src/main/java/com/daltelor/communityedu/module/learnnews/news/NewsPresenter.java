/*
 * Fetches news pages for the fragment and reports back through NewsContract.View. getCourses first
 * shows loading, then builds one observer for the request. It passes the observer to an ApiManager
 * call chosen by type and adds it to a CompositeDisposable. unsubscribe clears that set, which
 * disposes every observer it still holds.
 */
package com.daltelor.communityedu.module.learnnews.news;

import com.daltelor.communityedu.entity.LearnNewsModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * 新闻 presenter
 */
public class NewsPresenter implements NewsContract.Presenter {
    private final NewsContract.View mView;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public NewsPresenter(NewsContract.View view) {
        mView = view;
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
    public void getCourses(int newsType, int pageIndex) {
        mView.showLoading(true);
        DisposableObserver<List<LearnNewsModel>> observer = new DisposableObserver<List<LearnNewsModel>>() {
            @Override
            public void onNext(@NonNull List<LearnNewsModel> learnNewsModels) {
                // Page 1 is reported as a refresh, so the view clears its list before adding.
                // Every later page is added to the end.
                mView.showCourses(learnNewsModels, pageIndex == 1);
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showNetError();
                // Loading is switched off after both success and error, so the spinner stops
                // either way.
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        // Types 33 and 32 each use their own API call and send only the page. Type 47 also sends
        // the type.
        switch (newsType) {
            case 33:
                ApiManager.getLearnNews(observer, pageIndex);
                break;
            case 32:
                //活动通知
                ApiManager.getActivityNoti(observer, pageIndex);
                break;
            case 47:
                ApiManager.getActivityNoti2(observer, pageIndex, newsType);
                break;

            default:
                LoggerUtils.e("error type newsType");
                break;
        }

        subscribe(observer);
    }
}
