/*
 * Fetches the learn-star list for its view. loadData hands a fresh observer to ApiManager and
 * keeps it in a CompositeDisposable. On a result the observer shows the list and stops the
 * spinner; on an error it logs and stops the spinner.
 */
package com.daltelor.communityedu.module.learnstar;

import android.support.annotation.NonNull;

import com.daltelor.communityedu.entity.LearnStarModel;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class LearnStarPresenter implements LearnStarContract.Presenter {

    @NonNull
    private final LearnStarContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    public LearnStarPresenter(@NonNull LearnStarContract.View view) {
        mCompositeDisposable = new CompositeDisposable();
        this.mView = view;
        // Registering here is how the fragment receives its presenter.
        mView.setPresenter(this);
    }


    @Override
    public void loadData() {
        DisposableObserver<List<LearnStarModel>> observer = new DisposableObserver<List<LearnStarModel>>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<LearnStarModel> learnStarModels) {
                mView.showData(learnStarModels);
                mView.showLoading(false);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
                mView.showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        ApiManager.getLearnStar(observer);
        // The observer is tracked after the request starts, so unsubscribe can dispose it if the
        // view goes away first.
        subscribe(observer);
    }


    @Override
    public void subscribe(DisposableObserver observer) {
        mCompositeDisposable.add(observer);
    }

    @Override
    public void unsubscribe() {
        // clear disposes the tracked observers but leaves the container usable, so loads started
        // after the view is recreated are still tracked.
        mCompositeDisposable.clear();
    }
}
