package com.daltelor.communityedu.base;

import io.reactivex.observers.DisposableObserver;

public interface BasePresenter {
    /**
     * Keeps a request's observer so unsubscribe can dispose it.
     */
    void subscribe(DisposableObserver observer);

    /**
     * Disposes every request kept by subscribe.
     */
    void unsubscribe();
}
