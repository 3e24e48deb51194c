/*
 * Presenter for the news screen. It registers itself with the view on construction and keeps a
 * CompositeDisposable of observers added through subscribe. unsubscribe disposes them all at once
 * and leaves the composite open for new ones.
 */
package com.daltelor.communityedu.module.learnnews;

import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 新闻Presenter
 */

public class LearnNewsPresenter implements LearnNewsContract.Presenter {
    private CompositeDisposable mCompositeDisposable;
    @NonNull
    private final LearnNewsContract.View mView;

    public LearnNewsPresenter(@NonNull LearnNewsContract.View view) {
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
    public void loadData() {

    }
}
