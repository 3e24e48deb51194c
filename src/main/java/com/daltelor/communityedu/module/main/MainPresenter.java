/*
 * Presenter for the main contract that registers itself with its view on construction and collects
 * observers in a CompositeDisposable so that unsubscribe can cancel them together.
 */
package com.daltelor.communityedu.module.main;

import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 功能：main presenter.<br/>
 */
public class MainPresenter implements MainContract.Presenter {
    @NonNull
    private final MainContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Instantiates a new Main presenter.
     *
     * @param view the view
     */
    public MainPresenter(@NonNull MainContract.View view) {
        mCompositeDisposable = new CompositeDisposable();
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void subscribe(DisposableObserver observer) {
        mCompositeDisposable.add(observer);
    }

    @Override
    public void unsubscribe() {
        // clear disposes the current observers but keeps the composite open for later subscribe
        // calls.
        mCompositeDisposable.clear();
    }

    @Override
    public void loadData() {

    }
}
