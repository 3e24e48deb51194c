/*
 * Drives the home screen. Each request method builds an RxJava observer that forwards results or
 * failures to the view, hands it to ApiManager, then registers it in a shared CompositeDisposable.
 * unsubscribe() disposes every registered observer at once, so a view that is going away stops
 * getting callbacks. Because clear() leaves the composite usable, later requests can still be
 * registered. The constructor links presenter and view, so the view has its presenter as soon as
 * this object is built.
 */
package com.daltelor.communityedu.module.home;

import com.daltelor.communityedu.entity.BannerModel;
import com.daltelor.communityedu.entity.BaseResponse;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class HomePresenter implements HomeContract.Presenter {

    private final HomeContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    public HomePresenter(HomeContract.View view) {
        mCompositeDisposable = new CompositeDisposable();
        this.mView = view;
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
    public void getBanner() {
        mView.showLoading(true);
        DisposableObserver<List<BannerModel>> observer = new DisposableObserver<List<BannerModel>>() {
            @Override
            public void onNext(@NonNull List<BannerModel> bannerModels) {
                mView.showBanner(bannerModels);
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
        ApiManager.getBanner(observer, 0, 10);
        // The observer is registered only after ApiManager has it; from then on, an unsubscribe()
        // disposes it and its callbacks no longer reach the view.
        subscribe(observer);
    }

    @Override
    public void getNewCourse(final int pageIndex) {
        mView.showLoading(true);
        DisposableObserver<List<NewCourseModel>> observer = new DisposableObserver<List<NewCourseModel>>() {
            @Override
            public void onNext(@NonNull List<NewCourseModel> newCourseModels) {
                // The flag is true only for the first page: pageIndex 1 gives true and pageIndex 2
                // gives false, so the view can treat page 1 apart from later pages.
                mView.showNewCourses(newCourseModels, pageIndex == 1);
                mView.showLoading(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failure here only ends the loading indicator; unlike getBanner, no
                // network-error view is shown.
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getNewCourses30(observer, pageIndex);
        subscribe(observer);
    }

    @Override
    public void checkIsHaveNewQuestionaire(String id) {
        // This check toggles no loading indicator, and its errors are only logged.
        DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // A result of 0 reports no new questionnaire; every other value, negative ones
                // included, reports one.
                if (baseResponse.result == 0) {
                    mView.showQuestionnaireHasNew(false);
                } else {
                    mView.showQuestionnaireHasNew(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                LoggerUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.checkIsHaveNewQuestionaire(observer, id);
        subscribe(observer);
    }


}
